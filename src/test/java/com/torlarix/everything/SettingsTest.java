/*
 * Checks the Settings screen with indexing marked as not running before each test. The keyboard
 * switch stores keyboardon in the "everything" preferences and changes the soft-input state that
 * MainActivity and Music open with. Refresh empties the index and starts FileSearcherSD only while
 * no indexing is flagged. One row opens a store page, and the home arrow finishes the screen.
 */
package com.torlarix.everything;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager.LayoutParams;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.services.FileSearcherSD;
import com.torlarix.settings.AppFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Settings screen;

	@Before
	public void setUp() {
		// AppFlags.setIndexing(false) puts the indexing flag in its idle state, so every test's
		// first refresh is treated as a new run.
		AppFlags.setIndexing(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen = Robolectric.buildActivity(Settings.class).setup().get();
	}

	private static boolean keyboardHidden(Class<? extends Activity> type) {
		// Builds a fresh activity and keeps only the state bits of softInputMode; hidden means the
		// keyboard is not shown when that screen opens.
		int mode = Robolectric.buildActivity(type).setup().get().getWindow().getAttributes().softInputMode;
		return (mode & LayoutParams.SOFT_INPUT_MASK_STATE) == LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	}

	@Test
	public void keyboardSwitchStoresPreference() {
		assertTrue(keyboardHidden(MainActivity.class) && keyboardHidden(Music.class));
		SwitchCompat box = screen.findViewById(R.id.keyboardset);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(screen.getSharedPreferences("everything", 0).getBoolean("keyboardon", false));
		assertFalse(keyboardHidden(MainActivity.class) || keyboardHidden(Music.class));

		// A new Settings instance reads the stored value, so the switch starts checked; clicking
		// it again stores false.
		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		box = again.findViewById(R.id.keyboardset);
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(again.getSharedPreferences("everything", 0).getBoolean("keyboardon", true));
	}

	@Test
	public void refreshClearsIndexStartsIndexerOnce() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "a.txt");
		assertTrue(file.createNewFile());
		DatabaseHelper db = new DatabaseHelper(screen);
		db.addFile(file);
		// The first refresh clears the index, shows the refresh toast and starts the indexer
		// service.
		screen.findViewById(R.id.refresh).performClick();
		assertTrue(db.getAllFiles().isEmpty());
		assertEquals(screen.getString(R.string.refresh), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FileSearcherSD.class.getName(), started.getComponent().getClassName());

		// A second click while that run is still flagged shows the running toast and starts no
		// second service.
		screen.findViewById(R.id.refresh).performClick();
		assertEquals(screen.getString(R.string.refresh_running), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void easyBlockRowOpensStorePage() {
		screen.findViewById(R.id.easyblock).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store URI is the details path followed by the package name from
		// easyblock_packagename.
		assertEquals(Uri.parse("market://details?id=" + screen.getString(R.string.easyblock_packagename)),
				store.getData());
	}

	@Test
	public void homeArrowGoesBack() {
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		assertTrue(screen.isFinishing());
	}
}
