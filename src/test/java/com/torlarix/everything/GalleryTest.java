/*
 * Robolectric tests for the Gallery screen, built on the file tree and database from
 * ImageGalleryTest.index and its static gesture and dialog helpers. The screen starts on an album
 * page and opens an album on a tap. Its back key and home button return to the albums. The tests
 * cover album covers and counts, the backdrop picker, the collapsing toolbar title, refresh,
 * opening the viewer, and sharing or deleting a selection inside an album. The subtitle shows the
 * current page's total.
 */
package com.torlarix.everything;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlarix.database.DatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.torlarix.everything.ImageGalleryTest.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	File cam, old, newest;
	DatabaseHelper db;
	Gallery g;

	@Before
	public void setUp() throws Exception {
		// In this tree a.jpg is older than b.jpg, so old and newest name those two Camera images.
		db = index();
		cam = new File(Environment.getExternalStorageDirectory(), "Camera");
		old = new File(cam, "a.jpg");
		newest = new File(cam, "b.jpg");
	}

	Gallery start() {
		return g = Robolectric.buildActivity(Gallery.class).setup().get();
	}

	String subtitle() {
		// Appending an empty string turns a null subtitle into the text null rather than throwing.
		return g.getSupportActionBar().getSubtitle() + "";
	}

	/** What Glide was asked to show in the view. */
	static Object glideModel(ImageView v) throws Exception {
		// Reads the private field model, by reflection, from the request object Glide keeps as the
		// view's tag. It throws if the tag's class has no field by that name.
		Field f = v.getTag().getClass().getDeclaredField("model");
		f.setAccessible(true);
		return f.get(v.getTag());
	}

	void openCamera() {
		// Cell 0 of the album page is Camera, as the first test checks.
		cell(list(g), 0).performClick();
		idle();
	}

	/** The colour at the middle of what the view draws. */
	static int drawnColour(ImageView v) {
		// The view must already be laid out with a nonzero size; createBitmap rejects a width or
		// height of zero.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	/**
	 * Native graphics mode, so decoding and drawing the PNG produce real pixels that can be read
	 * back.
	 */
	@Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imagesButtonListsAlbumsWithNewestCover() throws Exception {
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Only the newest Camera image gets real red content, so a red cover proves the album
		// shows its newest image.
		try (FileOutputStream out = new FileOutputStream(newest)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.images).performClick();
		// Advances the main looper 300 ms, so the click's start of the gallery is recorded and can
		// be replayed.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
		g = Robolectric.buildActivity(Gallery.class, shadowOf(main).getNextStartedActivity()).setup().get();
		RecyclerView r = list(g);
		assertEquals(2, r.getAdapter().getItemCount());
		assertEquals("Camera", ((TextView) cell(r, 0).findViewById(R.id.albumName)).getText() + "");
		ImageView cover = cell(r, 0).findViewById(R.id.albumCover);
		// The cover loads asynchronously, so this polls until a drawable is set.
		await(() -> cover.getDrawable() != null);
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Color.RED, drawnColour(cover));
		assertEquals("Pics", ((TextView) cell(r, 1).findViewById(R.id.albumName)).getText() + "");
		assertEquals("Image Gallery", g.buildTitleSpan() + "");
		assertEquals("total 2 albums", subtitle());
		// index registers Empty as an image directory, yet it holds no image; after the albums
		// load it is no longer among the directories, and only two albums are counted.
		assertFalse(Arrays.asList(db.getImageDirectories()).contains(cam.getParent() + "/Empty"));
	}

	@Test
	public void albumOpensAndBackOrHomeReturns() {
		start();
		openCamera();
		assertEquals("Camera", g.buildTitleSpan() + "");
		assertEquals("total 2 pictures", subtitle());
		assertEquals(2, list(g).getAdapter().getItemCount());
		// Back on an album page returns to the albums instead of finishing the activity.
		g.onBackPressed();
		idle();
		assertEquals("total 2 albums", subtitle());
		assertFalse(g.isFinishing());
		openCamera();
		// The home button does the same and sets the page back to 0.
		shadowOf(g).clickMenuItem(android.R.id.home);
		idle();
		assertEquals("total 2 albums", subtitle());
		assertEquals(0, g.currentPage);
	}

	void chooseBackdrop(int item) {
		g.findViewById(R.id.backdrop_button).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getListView().performItemClick(null, item, item);
		idle();
	}

	@Test
	public void backdropPickedImageIsStoredAndDefaultRestores() throws Exception {
		start();
		ImageView backdrop = g.findViewById(R.id.backdrop);
		assertEquals(R.drawable.backdrop_default, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
		chooseBackdrop(0);
		Intent pick = shadowOf(g).getNextStartedActivityForResult().intent;
		// A cancelled pick leaves the stored backdrop at default.
		shadowOf(g).receiveResult(pick, Gallery.RESULT_CANCELED, null);
		assertEquals("default", g.settingsStore.getCoverImage());
		chooseBackdrop(0);
		pick = shadowOf(g).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.fromFile(old);
		shadowOf(g).receiveResult(pick, Gallery.RESULT_OK, new Intent().setData(image));
		assertEquals(image + "", g.settingsStore.getCoverImage());
		// The picked image's URI is stored in settings and also passed to Glide as the backdrop's
		// model.
		assertEquals(image + "", glideModel(backdrop));
		// Option 1 restores the default backdrop, both in settings and on screen.
		chooseBackdrop(1);
		assertEquals("default", g.settingsStore.getCoverImage());
		assertEquals(R.drawable.backdrop_default, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void collapsedBarShowsTitleAndRefreshReloadsPage() throws Exception {
		start();
		AppBarLayout bar = g.findViewById(R.id.appbar);
		// Collapsed without animation, the toolbar shows the gallery title; expanded, the title is
		// a single space.
		bar.setExpanded(false, false);
		idle();
		assertEquals("Image Gallery", g.collapsingToolbar.getTitle() + "");
		bar.setExpanded(true, false);
		idle();
		assertEquals(" ", g.collapsingToolbar.getTitle() + "");
		openCamera();
		// A new image is added to the database while the Camera album is open, and refresh reloads
		// that page: two pictures become three.
		File added = new File(cam, "c.jpg");
		added.createNewFile();
		db.addFile(added);
		g.findViewById(R.id.refresh).performClick();
		idle();
		assertEquals("total 3 pictures", subtitle());
	}

	@Test
	public void albumTapOpensViewerAtThatImage() {
		start();
		openCamera();
		// Taps the second cell. The viewer intent carries the album path as rootpath and opens on
		// that image, one of two.
		touch(list(g), 1, false);
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(cam.getPath(), i.getStringExtra("rootpath"));
		viewerShows(i, 2, 1);
	}

	@Test
	public void albumOptionsAskForSelectionThenShare() {
		start();
		openCamera();
		RecyclerView r = list(g);
		// A long press on cell 0 selects it and a tap unselects it again. With nothing selected,
		// the options dialog offers only the ask-to-select entry.
		touch(r, 0, true);
		touch(r, 0, false);
		AlertDialog d = options(g, -1);
		assertEquals(g.getString(R.string.selectfew), d.getListView().getAdapter().getItem(0));
		d.dismiss();
		// Cell 0 is the newest image, so sharing the one-cell selection sends only b.jpg.
		touch(r, 0, false);
		options(g, 0);
		assertEquals(Arrays.asList(Uri.fromFile(newest)), shared(g));
	}

	@Test
	public void albumDeleteAfterConfirmRemovesFilesAndReloads() throws Exception {
		start();
		openCamera();
		RecyclerView r = list(g);
		touch(r, 0, true);
		// Cells 0 and 1 are both selected, so the delete removes both Camera images.
		touch(r, 1, false);
		options(g, 1);
		// The negative button cancels, so the files stay.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(old.exists());
		options(g, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The delete runs behind a progress dialog; this waits for its toast, then checks that the
		// dialog has closed and the files are gone.
		await(() -> "Deleted!!".equals(ShadowToast.getTextOfLatestToast()));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing() || old.exists() || newest.exists());
		assertEquals(0, db.searchImages(cam.getPath()).size());
		// The database and the reloaded page both show the album as empty.
		assertEquals("total 0 pictures", subtitle());
	}
}
