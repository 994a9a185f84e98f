/*
 * Provides shared Robolectric tests for two list screens: each subclass passes the activity class,
 * list view id, file extension and expected MIME type. The inherited @Before writes three
 * 2048-byte files to mocked external storage, indexes them in DatabaseHelper and launches the
 * screen. Every helper works by row position and idles the main looper before reading a row, so
 * queued adapter work has finished. Selection is started by hold and changed by tap. choose acts
 * on the selection by opening the options dialog and clicking an item by index, and chosen unwraps
 * the chooser intent the screen started.
 */
package com.torlarix.everything;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.torlarix.database.DatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs Music and Videos share, run on each screen by MusicTest and VideosTest. */
abstract class ListScreenBase {
	/**
	 * Activity under test; JUnit builds the subclass before each test, so the constructor has set
	 * this before start() launches it.
	 */
	final Class<? extends Activity> screen;
	final int listId;
	/**
	 * Extension added to each base name; for example "mp3" gives rock.mp3, pop.mp3 and
	 * rockabilly.mp3.
	 */
	final String ext;
	/**
	 * Type the view intent must carry when a row is tapped.
	 */
	final String mime;
	Activity act;
	ListView list;
	/**
	 * Filled by start() in the order rock, pop, rockabilly; tests compare row i with files[i], so
	 * they rely on the screen listing files in that order.
	 */
	File[] files;

	ListScreenBase(Class<? extends Activity> screen, int listId, String ext, String mime) {
		this.screen = screen;
		this.listId = listId;
		this.ext = ext;
		this.mime = mime;
	}

	@Before
	public void start() throws Exception {
		// Marks external storage as mounted before any file is created or the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		files = new File[3];
		String[] names = {"rock", "pop", "rockabilly"};
		for (int i = 0; i < 3; i++) {
			files[i] = new File(Environment.getExternalStorageDirectory(), names[i] + "." + ext);
			// Each file gets 2048 zero bytes so it has a non-zero size; try-with-resources closes
			// the stream before the file is indexed.
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				out.write(new byte[2048]);
			}
			db.addFile(files[i]);
		}
		// Only rock gets a duration, so the other rows cover the case with no stored duration.
		db.updateAudioDuration(files[0].getPath(), "3:25");
		// setup() drives the activity to resumed; idling afterwards runs any work it posted before
		// the ListView is looked up.
		act = Robolectric.buildActivity(screen).setup().get();
		idle();
		list = act.findViewById(listId);
	}

	static void idle() {
		// Runs every task queued on the paused main looper; tests call this after UI actions so
		// their results become visible.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so the list has laid out its current children; getChildAt counts visible
	 * children, which match adapter positions only while the list is unscrolled.
	 */
	View row(int i) {
		idle();
		return list.getChildAt(i);
	}

	String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	CheckBox box(int i) {
		return row(i).findViewById(R.id.selectionBox);
	}

	void tap(int i) {
		// Position and id are both i, so the click reports the same row to either kind of
		// listener.
		list.performItemClick(row(i), i, i);
		idle();
	}

	/**
	 * The press used to enter selection mode in longPressSelectsAndTapsToggle.
	 */
	void hold(int i) {
		ImageGalleryTest.finger(list, row(i), true);
	}

	boolean optionsShown() {
		// The toolbar is found in the decor view by the appcompat action_bar id; the visibility of
		// its options item shows whether selection mode is active.
		Toolbar bar = act.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
		return bar.getMenu().findItem(R.id.options).isVisible();
	}

	/**
	 * Opens the options dialog, clicks item `option` in its list, and returns the dialog shown
	 * afterwards if it is an AlertDialog (such as the delete confirmation), else null. The tests
	 * use 0 for share, 1 for delete and 2 for reset.
	 */
	AlertDialog choose(int option) {
		shadowOf(act).clickMenuItem(R.id.options);
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(null, option, option);
		idle();
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest instanceof AlertDialog ? (AlertDialog) latest : null;
	}

	Intent chosen() {
		// getNextStartedActivity removes the intent it returns, so each started intent can be read
		// only once.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void tapOpensFileOrShowsError() {
		tap(1);
		Intent view = chosen();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(files[1]), view.getData());
		assertEquals(mime, view.getType());
		// checkActivities(true) makes startActivity fail when no activity matches, so the second
		// tap must fall back to the error toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(1);
		assertEquals(act.getString(R.string.error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSelectsAndTapsToggle() {
		assertFalse(optionsShown());
		hold(0);
		assertTrue(box(0).isShown() && box(0).isChecked());
		assertTrue(optionsShown());
		// A long press while already selecting leaves row 2 unchecked, so long press only starts
		// selection.
		hold(2);
		assertFalse(box(2).isChecked());
		tap(1);
		assertTrue(box(1).isChecked());
		tap(0);
		assertFalse(box(0).isChecked());
		assertTrue(optionsShown());
		// Unchecking the last selected row ends selection mode and hides the options.
		tap(1);
		assertFalse(box(1).isChecked());
		assertFalse(optionsShown());
	}

	@Test
	public void shareSendsSelectedFiles() {
		hold(0);
		tap(2);
		choose(0);
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// Both selected files come back as one ACTION_SEND_MULTIPLE stream list in list order.
		assertEquals(Arrays.asList(Uri.fromFile(files[0]), Uri.fromFile(files[2])),
				send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAsksThenDeletesInBackground() throws Exception {
		hold(1);
		// Declining the confirmation keeps the file, the selection and the options.
		choose(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(files[1].exists() && box(1).isChecked() && optionsShown());
		choose(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String deleted = act.getString(R.string.deleted);
		// Deletion finishes off the main thread, so the loop idles and sleeps up to 250 × 20 ms =
		// 5 s waiting for the deleted toast.
		for (int i = 0; i < 250 && !deleted.equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
			Thread.sleep(20);
		}
		assertEquals(deleted, ShadowToast.getTextOfLatestToast());
		assertFalse(files[1].exists());
		assertTrue(files[0].exists() && files[2].exists());
		// The progress dialog must have been shown and then dismissed by the time the toast
		// appears.
		Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
		assertFalse(optionsShown());
		assertFalse(box(1).isShown());
	}

	@Test
	public void resetBackAndHomeLeaveSelectionFirst() {
		hold(0);
		choose(2);
		assertFalse(optionsShown());
		assertFalse(box(0).isShown());
		hold(0);
		// Back and the home arrow each leave selection mode first without finishing; only a home
		// press with nothing selected finishes the screen.
		act.onBackPressed();
		assertFalse(optionsShown() || box(0).isShown() || act.isFinishing());
		hold(0);
		shadowOf(act).clickMenuItem(android.R.id.home);
		assertFalse(optionsShown() || box(0).isShown() || act.isFinishing());
		shadowOf(act).clickMenuItem(android.R.id.home);
		assertTrue(act.isFinishing());
	}
}
