/*
 * Robolectric tests for the Apps screen. setUp installs two fake packages that share one
 * three-byte APK file, gives only one of them a launcher activity, then starts the screen. The row
 * and choose helpers find an app's row, tap it and pick an option from the dialog that opens, by
 * index. From the tests, 0 launches, 1 shares, 2 saves, 3 opens the store page and 4 uninstalls.
 * The tests check the listing, removal on resume, each option's intent, and the toasts and
 * snackbars shown when an action cannot be done.
 */
package com.torlarix.everything;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.R.id;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
	private ShadowPackageManager pm;
	private File apk;
	private ActivityController<Apps> controller;

	@Before
	public void setUp() throws Exception {
		// The save tests copy the APK into a folder under the external storage directory, so
		// storage must report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "z.apk");
		// Three known bytes, so a saved copy can be compared byte for byte.
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		install("z.z", "Zed");
		install("b.b", "Bee");
		// Only b.b resolves to a launcher activity, so launching z.z starts nothing and falls back
		// to a snackbar.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("b.b");
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = "b.b";
		ri.activityInfo.name = "b.b.Main";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		pm.addResolveInfoForIntent(main, ri);
		controller = Robolectric.buildActivity(Apps.class).setup();
	}

	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// Both paths point at the one test file, so sharing and saving either app read the same
		// three bytes.
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		pm.installPackage(info);
	}

	private int row(String pkg) {
		ListView list = controller.get().findViewById(R.id.listView);
		// Answers -1 when the list has no adapter yet or no row holds the package.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			if (((ApplicationInfo) list.getItemAtPosition(i)).packageName.equals(pkg)) return i;
		}
		return -1;
	}

	private Intent choose(String pkg, int option) {
		ListView list = controller.get().findViewById(R.id.listView);
		int i = row(pkg);
		// The child index equals the position only while the list is unscrolled, which holds for
		// two rows. Clicking opens an options dialog, and the chosen option's started activity is
		// returned, or null if none started.
		list.performItemClick(list.getChildAt(i), i, i);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, option, option);
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void listsInstalledAppsWithIconAndLabel() {
		ListView list = controller.get().findViewById(R.id.listView);
		View row = list.getChildAt(row("z.z"));
		assertEquals("Zed", ((TextView) row.findViewById(R.id.app_label)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
	}

	@Test
	public void removedAppLeavesTheListOnReturn() {
		pm.deletePackage("z.z");
		// Pausing and resuming makes the screen read the app list again; idling the looper lets
		// that posted work finish before the rows are checked.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, row("z.z"));
		assertTrue(row("b.b") >= 0);
	}

	@Test
	public void launchStartsLaunchIntentOrShowsSnackbar() {
		assertEquals("b.b", choose("b.b", 0).getComponent().getPackageName());
		// z.z has no launcher activity, so nothing starts and a snackbar is shown instead.
		assertNull(choose("z.z", 0));
		shadowOf(Looper.getMainLooper()).idle();
		TextView snack = controller.get().findViewById(id.snackbar_text);
		assertEquals(controller.get().getString(R.string.snack_nolauncher), snack.getText().toString());
	}

	@Test
	public void shareStoreAndUninstallIntents() {
		// Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying the APK
		// file.
		Intent send = choose("z.z", 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(Uri.parse("market://details?id=z.z"), choose("z.z", 3).getData());
		Intent delete = choose("z.z", 4);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:z.z"), delete.getData());
	}

	@Test
	public void storePageWithoutStoreShowsToast() {
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// store option shows the no-app toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(choose("z.z", 3));
		assertEquals(controller.get().getString(R.string.noapp_for_action), ShadowToast.getTextOfLatestToast());
	}

	private String save(String pkg) throws Exception {
		choose(pkg, 2);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// Polls up to 250 times, 20 ms apart (about five seconds), for the progress dialog to
		// close.
		for (int i = 0; i < 250 && progress.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertFalse(progress.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void saveApkCopiesWithNumberedNames() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Everything");
		String saved = controller.get().getString(R.string.toast_apksaved) + " at: ";
		assertEquals(saved + new File(dir, "Zed.apk"), save("z.z"));
		// Zed.apk already exists from the first save, so the second copy of the same app gets the
		// (1) suffix.
		assertEquals(saved + new File(dir, "Zed(1).apk"), save("z.z"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "Zed(1).apk").toPath()));
	}

	@Test
	public void saveOfMissingApkReportsFailure() throws Exception {
		// Deleting the source APK makes the copy fail, so the failure toast is shown.
		assertTrue(apk.delete());
		assertEquals(controller.get().getString(R.string.toast_apksavedfailed), save("z.z"));
	}
}
