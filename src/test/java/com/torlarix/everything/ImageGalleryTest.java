/*
 * Robolectric tests for the ImageGallery screen, plus static helpers that GalleryTest and
 * BookmarksTest reuse. index builds a fixed file tree and database, touch and finger send real
 * touch events through a view, options and answer drive the menu dialogs, and shared and
 * viewerShows check what was started. The tests cover tapping an image to open the viewer,
 * selecting and sharing images, clearing the selection, the back key, and deleting after
 * confirmation.
 */
package com.torlarix.everything;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.stubs.MediaImagesProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {
	/** Camera: a.jpg (older), b.jpg (newer), notes.txt (newest); Pics: c.png; Empty: no image. */
	static DatabaseHelper index() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the stub MediaImagesProvider under the authority media for the screens under
		// test.
		Robolectric.setupContentProvider(MediaImagesProvider.class, "media");
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Each file is stamped one million ms after the one before it, in array order: a.jpg
		// 2,000,000, b.jpg 3,000,000, notes.txt 4,000,000, x.txt 5,000,000, c.png 6,000,000. So
		// c.png is the newest image.
		long t = 1000000;
		for (String p : new String[] {"Camera/a.jpg", "Camera/b.jpg", "Camera/notes.txt", "Empty/x.txt", "Pics/c.png"}) {
			File f = new File(Environment.getExternalStorageDirectory(), p);
			f.getParentFile().mkdirs();
			f.createNewFile();
			f.setLastModified(t += 1000000);
			// Every parent folder is recorded as an image directory, Empty included, but the .txt
			// files are never added as files.
			db.addImageDirectory(f.getParent());
			if (!p.endsWith("txt")) db.addFile(f);
		}
		return db;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Polls up to 250 times, 20 ms apart (about five seconds), then fails if the condition
		// still does not hold.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static RecyclerView list(Activity a) {
		return a.findViewById(R.id.recycler_view);
	}

	static View cell(RecyclerView r, int i) {
		// A RecyclerView has no child views until it is measured and laid out, so cell does both
		// at 320 by 480 before picking the child.
		r.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		r.layout(0, 0, 320, 480);
		return r.getChildAt(i);
	}

	/** A tap, or a long press, on the i-th cell, through the grid's touch listener. */
	static void touch(RecyclerView r, int i, boolean hold) {
		finger(r, cell(r, i), hold);
	}

	/** A finger on child: down, held past the long-press time when hold, then lifted. */
	static void finger(ViewGroup parent, View child, boolean hold) {
		long t = SystemClock.uptimeMillis();
		// Down and up land on the same point, 10 px inside the child's top-left corner, so no move
		// is seen.
		float x = child.getLeft() + 10, y = child.getTop() + 10;
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holds past the tap timeout plus the long-press timeout, with 100 ms to spare, so the
		// detector reports a long press before the finger lifts.
		if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// One second of idling after the lift lets tap callbacks and any posted work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static AlertDialog options(Activity a, int item) {
		shadowOf(a).clickMenuItem(R.id.options);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// A negative item opens the dialog and leaves it unanswered.
		if (item >= 0) d.getListView().performItemClick(null, item, item);
		idle();
		return d;
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	static Object shared(Activity a) {
		// Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND_MULTIPLE carrying the
		// image URIs.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	static void viewerShows(Intent i, int count, int pos) {
		// Starts the viewer with the given intent and checks its page count and current page.
		ViewPager p = Robolectric.buildActivity(ImageViewer.class, i).setup().get().findViewById(R.id.pager);
		assertEquals(count, p.getAdapter().getCount());
		assertEquals(pos, p.getCurrentItem());
	}

	File c;
	DatabaseHelper db;
	ImageGallery a;
	RecyclerView r;

	@Before
	public void setUp() throws Exception {
		db = index();
		c = new File(Environment.getExternalStorageDirectory(), "Pics/c.png");
		a = Robolectric.buildActivity(ImageGallery.class).setup().get();
		r = list(a);
	}

	@Test
	public void tapOpensViewerOnAllImages() {
		// Three images: a.jpg, b.jpg and c.png; the .txt files were never added.
		assertEquals(3, r.getAdapter().getItemCount());
		touch(r, 2, false);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertFalse(i.hasExtra("rootpath"));
		// With no rootpath, the viewer pages over all three images and opens on the tapped one.
		viewerShows(i, 3, 2);
	}

	@Test
	public void selectionTogglesSharesClearsAndBackLeavesIt() {
		// A long press on cell 0 enters selection mode and checks it. Two taps on cell 1 check it
		// and then uncheck it, so only cell 0, c.png, stays selected.
		touch(r, 0, true);
		touch(r, 1, false);
		touch(r, 1, false);
		assertTrue(((CheckBox) cell(r, 0).findViewById(R.id.checkbox)).isChecked());
		assertEquals("1 images selected", ((TextView) options(a, 0).findViewById(R.id.alertTitle)).getText() + "");
		assertEquals(Arrays.asList(Uri.fromFile(c)), shared(a));
		// Option 2 clears every check and leaves selection mode.
		options(a, 2);
		assertFalse(a.selectionMode);
		assertFalse(((CheckBox) cell(r, 0).findViewById(R.id.checkbox)).isChecked());
		touch(r, 0, true);
		// Unchecking the only selected cell also leaves selection mode.
		touch(r, 0, false);
		assertFalse(a.selectionMode);
		touch(r, 0, true);
		// The first back key only leaves selection mode; the second finishes the activity.
		a.onBackPressed();
		assertFalse(a.selectionMode || a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void deleteAfterConfirmRemovesFilesAndRows() {
		touch(r, 0, true);
		// Selects c.png and b.jpg, so only a.jpg remains after the confirmed delete.
		touch(r, 1, false);
		options(a, 1);
		// The negative button cancels, so the file stays.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(c.exists());
		options(a, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(c.exists());
		assertEquals(1, db.searchImages("").size());
		assertEquals(1, list(a).getAdapter().getItemCount());
		assertFalse(a.selectionMode);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}
}
