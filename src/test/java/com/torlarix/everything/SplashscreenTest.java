/*
 * Tests the launch screen's permission flow. On first launch it requests both storage permissions
 * with request code 1 while a worker creates the index tables. Only a granted answer sets the
 * preferences, creates the Everything folder, starts FileSearcherSD and opens MainActivity after a
 * delay. A refused or cancelled answer asks again while a rationale is due and finishes the screen
 * once it is not; when Prefs already marks the app initiated and storage is granted, MainActivity
 * opens at once.
 */
package com.torlarix.everything;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.torlarix.preferences.Prefs;
import com.torlarix.services.FileSearcherSD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the started class name, or null when nothing was started.
	 */
	private static String started(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Answers the pending storage request as the system's permission screen does. */
	private static void answer(Splashscreen splash, int... results) {
		// The answer goes back through the result of the ACTION_REQUEST_PERMISSIONS intent
		// Robolectric recorded; an empty results array is sent as RESULT_CANCELED with no data.
		Intent request = shadowOf(splash).getNextStartedActivity();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		shadowOf(splash).receiveResult(request, results.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				results.length > 0 ? data : null);
	}

	@Test
	public void firstLaunchAsksForStorageWhileTheWorkerCreatesTheIndexTables() throws Exception {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
		int tables = 0;
		// The tables are made on a worker thread, so the loop polls the database up to 250 × 20
		// ms; an exception from opening or querying too early counts as not yet.
		for (int i = 0; i < 250 && tables < 3; i++) {
			Thread.sleep(20);
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("everything").getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
					Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN "
							+ "('filelist','directorylist','imgdirectorylist')", null)) {
				tables = c.getCount();
			} catch (RuntimeException notYet) {
			}
		}
		assertEquals(3, tables);
		// Before permission is answered, nothing is marked initiated and no indexer starts.
		assertFalse(new Prefs(app).isInitiated());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void refusedOrCancelledRequestAsksAgainUntilTheUserChoosesNotToBeAsked() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// While a rationale is due, both a denial and a cancel lead to a new request with the same
		// code.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		answer(splash, PERMISSION_DENIED, PERMISSION_DENIED);
		answer(splash);
		assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
		// Once no rationale is due, a denial makes no new request and finishes the screen.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		answer(splash, PERMISSION_DENIED, PERMISSION_DENIED);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		assertFalse(new Prefs(app).isInitiated());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void grantedFirstRunSetsUpIndexesAndOpensMainAfterTheDelay() throws Exception {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		// Permissions are granted in the shadow application before answering, so checks made in
		// the callback see them.
		shadowOf(app).grantPermissions(STORAGE);
		answer(splash, PERMISSION_GRANTED, PERMISSION_GRANTED);
		Prefs prefs = new Prefs(app);
		assertTrue(prefs.isInitiated() && prefs.isKeyboardOn() && prefs.isUpdatedV2());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Everything").isDirectory());
		assertEquals(app.getString(R.string.waitabit), ((TextView) splash.findViewById(R.id.t1)).getText().toString());
		assertEquals(FileSearcherSD.class.getName(), started(shadowOf(app).getNextStartedService()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent main = null;
		// MainActivity opens after a real-time delay, so the loop sleeps, idles and polls up to
		// 400 × 20 ms = 8 s.
		for (int i = 0; i < 400 && main == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			main = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), started(main));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchOpensMainAtOnce() {
		new Prefs(app).setInitiated(true);
		shadowOf(app).grantPermissions(STORAGE);
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		assertEquals(MainActivity.class.getName(), started(shadowOf(splash).getNextStartedActivity()));
		assertTrue(splash.isFinishing());
		// This path makes no permission request and starts no indexer.
		assertNull(shadowOf(splash).getLastRequestedPermission());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
