/*
 * Exercises the main search screen under Robolectric. index() creates a file or folder on mocked
 * external storage and adds it to DatabaseHelper, and start() launches MainActivity afterwards, so
 * each test indexes first and starts second. tap() always clicks position 0, and press()
 * long-presses a row to open its menu, whose items 0 to 3 are bookmark, share, delete and
 * properties. The looper is idled for explicit durations because searches, refresh and screen
 * launches only take effect after scheduled main-looper delays.
 */
package com.torlarix.everything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.services.SelfDestructiveService;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity act;
	ListView list;

	@Before public void storage() { ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); }

	/**
	 * A name containing a dot becomes an empty file and any other name a directory, so "dir/c.txt"
	 * relies on "dir" having been indexed first.
	 */
	static File index(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		if (name.contains(".")) f.createNewFile(); else f.mkdirs();
		new DatabaseHelper(RuntimeEnvironment.getApplication()).addFile(f);
		return f;
	}

	void start() {
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
		list = act.findViewById(R.id.filelist);
	}

	/**
	 * idleFor advances the paused looper's clock by ms and runs the tasks that are due by then;
	 * idle(0) runs only tasks already due.
	 */
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	/**
	 * Returns 0 when no adapter has been set yet.
	 */
	int rows() { return list.getAdapter() == null ? 0 : list.getAdapter().getCount(); }

	String s(int id) { return act.getString(id); }

	Intent started() { return shadowOf(act).getNextStartedActivity(); }

	ShadowAlertDialog menu() { return menu(0); }

	/**
	 * Idles so the rows exist, then long-presses the row and asserts that no activity was started.
	 */
	void press(int row) {
		idle(0);
		ImageGalleryTest.finger(list, list.getChildAt(row), true);
		assertNull(started());
	}

	/**
	 * Returns the latest alert dialog, which is the row menu when the press opened one.
	 */
	ShadowAlertDialog menu(int row) {
		press(row);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Idles before the click so the list is laid out and after it so the click's posted work runs.
	 */
	void tap() { idle(0); shadowOf(list).performItemClick(0); idle(0); }

	/**
	 * Depth-first search of the view tree for a TextView with exactly this text; used to find
	 * snackbar text under the content view.
	 */
	boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * Registers a fake activity whose VIEW filter matches this MIME type with the file scheme, so
	 * such intents resolve; type.hashCode() in the class name gives each type its own component.
	 */
	void viewer(String type) throws Exception {
		ComponentName c = new ComponentName("org.viewer", "org.viewer.V" + type.hashCode());
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addDataType(type);
		f.addDataScheme("file");
		f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	@Test public void searchShowsMatchesCachesAndSweeps() throws Exception {
		index("song.mp3"); index("notes.txt"); index("songbook.pdf");
		start();
		assertEquals(3, rows());
		EditText field = act.findViewById(R.id.search);
		field.setText("n");
		field.setText("song");
		// "n" and then "song" are typed before a single idle, so only the last query runs: "n" is
		// never cached, while "song" matches song.mp3 and songbook.pdf and is cached under its
		// query.
		idle(5);
		assertEquals(2, rows());
		assertEquals(2, act.fileIndex.get("song").size());
		assertFalse(act.fileIndex.containsKey("n"));
		assertTrue(act.sweepItem.isVisible());
		// Sweep empties the field, shows all three rows again and hides itself.
		shadowOf(act).clickMenuItem(R.id.sweep);
		idle(5);
		assertEquals("", field.getText().toString());
		assertEquals(3, rows());
		assertFalse(act.sweepItem.isVisible());
	}

	@Test public void refreshButtonRereadsIndexForTheShownSearch() throws Exception {
		index("a.txt");
		start();
		EditText field = act.findViewById(R.id.search);
		field.setText("b");
		idle(5);
		assertEquals(0, rows());
		// b.txt is indexed after the search ran, so only the refresh button can bring it into the
		// list; idle(20) gives the refresh time to finish.
		index("b.txt");
		act.findViewById(R.id.fab).performClick();
		idle(20);
		assertEquals(1, rows());
		field.setText("");
		idle(5);
		assertEquals(2, rows());
	}

	@Test public void emptyIndexShowsEmptyView() {
		start();
		assertEquals(0, rows());
		assertEquals(View.VISIBLE, act.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test public void tapFileOpensChooserOrSnackbar() throws Exception {
		File f = index("notes.txt");
		StrictMode.initVmDefaults(RuntimeEnvironment.getApplication().getApplicationInfo());
		start();
		// With no app registered for text/plain, the tap starts nothing and shows the
		// no-application snackbar.
		tap();
		assertNull(started());
		assertTrue(shows(act.findViewById(android.R.id.content), s(R.string.snack_noapplicationotopenfile)));
		viewer("text/plain");
		tap();
		Intent view = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(f), view.getData());
		assertEquals("text/plain", view.getType());
	}

	@Test public void tapFolderOpensChooserFileManagerOrSnackbar() throws Exception {
		index("docs");
		start();
		tap();
		assertNull(started());
		assertTrue(shows(act.findViewById(android.R.id.content), s(R.string.snack_noapplicationotopenfolder)));
		// With only the specific file-manager package installed, the folder intent names that
		// package; once a resource/folder viewer is also registered, the intent uses that type and
		// no package.
		PackageInfo fm = new PackageInfo();
		fm.packageName = "com.amaze.filemanager";
		shadowOf(act.getPackageManager()).installPackage(fm);
		tap();
		Intent open = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.amaze.filemanager", open.getPackage());
		viewer("resource/folder");
		tap();
		open = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("resource/folder", open.getType());
		assertNull(open.getPackage());
	}

	@Test public void menuBookmarkTogglesAndShares() throws Exception {
		File f = index("song.mp3");
		start();
		viewer("audio/mpeg");
		DatabaseHelper db = new DatabaseHelper(act);
		// Item 0 toggles the bookmark; once bookmarked, its label switches to the remove text.
		menu().clickOnItem(0);
		assertEquals(s(R.string.toast_bookmarked), ShadowToast.getTextOfLatestToast());
		assertTrue(db.isBookmarked(f.getPath()));
		ShadowAlertDialog m = menu();
		assertEquals(s(R.string.final_doremovebookmark), m.getItems()[0].toString());
		m.clickOnItem(0);
		assertEquals(s(R.string.snack_bookmarkremoved), ShadowToast.getTextOfLatestToast());
		assertFalse(db.isBookmarked(f.getPath()));
		menu().clickOnItem(1);
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test public void shareTypeFollowsFileTypeAndSkipsMissingFile() throws Exception {
		index("p.jpg"); index("v.mp4");
		File d = index("d.pdf");
		start();
		String[] types = {"image/*", "video/*", "*/*"};
		for (int i = 0; i < 3; i++) {
			menu(i).clickOnItem(1);
			assertEquals(types[i], ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		}
		// Once the file is gone from disk, share starts nothing.
		d.delete();
		menu(2).clickOnItem(1);
		assertNull(started());
	}

	@Test public void deleteOfFileGoneFromStorageKeepsRow() throws Exception {
		File f = index("gone.txt");
		start();
		// Deleting a file already missing from disk fails, so the not-deleted toast shows, the
		// progress dialog closes and the index keeps its entry.
		f.delete();
		menu().clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(s(R.string.notdeleted), ShadowToast.getTextOfLatestToast());
		assertFalse(act.progressDialog.isShowing());
		assertEquals(1, new DatabaseHelper(act).getAllFiles().size());
	}

	@Test public void rowsIgnoreTapsWhileMenuIsOpen() throws Exception {
		index("notes.txt");
		start();
		// With the side menu open, taps and long presses on rows are ignored: no activity, no
		// snackbar and no menu dialog.
		shadowOf(act).clickMenuItem(android.R.id.home);
		tap();
		assertNull(started());
		assertFalse(shows(act.findViewById(android.R.id.content), s(R.string.snack_noapplicationotopenfile)));
		press(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test public void menuDeleteAsksThenDeletesFolderRecursively() throws Exception {
		File d = index("dir");
		File c = index("dir/c.txt");
		start();
		menu().clickOnItem(2);
		// Cancelling keeps the child file and also reports not deleted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(c.exists());
		assertEquals(s(R.string.notdeleted), ShadowToast.getTextOfLatestToast());
		menu().clickOnItem(2);
		// Confirming removes the directory with its child, clears both index entries and empties
		// the list, after the progress dialog was shown and dismissed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(d.exists());
		assertEquals(s(R.string.toast_filedeleted), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().contains(act.progressDialog));
		assertFalse(act.progressDialog.isShowing());
		assertTrue(new DatabaseHelper(act).getAllFiles().isEmpty());
		assertEquals(0, rows());
	}

	@Test public void menuPropertiesShowsFileDetails() throws Exception {
		File f = index("a.txt");
		start();
		menu().clickOnItem(3);
		// Size is reported in kb, so an empty file shows 0 kb; the date is Date.toString of
		// lastModified.
		assertEquals("Name: a.txt\nType: file\nSize: 0 kb\nLast modified: " + new Date(f.lastModified())
				+ "\nPath: " + f.getPath() + "\nReadable: true\nWritable: true",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test public void menuButtonsOpenScreens200msLater() {
		start();
		// Parallel arrays: button i must open screens[i].
		int[] ids = {R.id.fileLists, R.id.musics, R.id.images, R.id.applist, R.id.bookmarks, R.id.setting};
		Class[] screens = {Videos.class, Music.class, Gallery.class, Apps.class, Bookmarks.class, Settings.class};
		for (int i = 0; i < ids.length; i++) {
			shadowOf(act).clickMenuItem(android.R.id.home);
			assertTrue(act.customMenu.isOpen());
			act.findViewById(ids[i]).performClick();
			assertFalse(act.customMenu.isOpen());
			assertNull(started());
			// Each click closes the menu and schedules the launch exactly 200 ms after the current
			// uptime; the activity starts only after idle(200).
			assertEquals(SystemClock.uptimeMillis() + 200,
					shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
			idle(200);
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
	}

	@Test public void backClosesMenuThenExitsOnSecondPressWithin2s() {
		start();
		shadowOf(act).clickMenuItem(android.R.id.home);
		// The first back only closes the menu, the second shows the exit toast, and after 2000 ms
		// that window has passed, so the third does not exit while a fourth right after it does.
		act.onBackPressed();
		assertFalse(act.customMenu.isOpen());
		assertNull(ShadowToast.getLatestToast());
		act.onBackPressed();
		assertEquals(s(R.string.pressexit), ShadowToast.getTextOfLatestToast());
		idle(2000);
		act.onBackPressed();
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertTrue(act.isFinishing());
	}

	@Test public void createStartsWatcherService() {
		// Creating the activity starts SelfDestructiveService; the controller is then run through
		// pause, stop and destroy.
		org.robolectric.android.controller.ActivityController<MainActivity> c =
				Robolectric.buildActivity(MainActivity.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SelfDestructiveService.class.getName(), service.getComponent().getClassName());
		c.pause().stop().destroy();
	}
}
