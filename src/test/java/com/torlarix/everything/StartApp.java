/*
 * Launches the app end to end and prints what it lists. start() builds the splash screen and
 * grants storage access. It then pumps the main looper until two things have happened: the
 * indexing service has stopped itself, and the splash screen has started its next activity. That
 * captured intent then builds MainActivity, whose list adapter is read. copy() mirrors the source
 * folder tree into external storage before anything reads storage.
 */
package com.torlarix.everything;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlarix.model.FileItem;
import com.torlarix.services.FileSearcherSD;
import com.torlarix.stubs.MediaImagesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android would, with Robolectric as the host: the files of the folder named
 * by -Dstart.folder go into the emulated external storage, the user allows storage access, the
 * indexing service runs to its end, and the rows MainActivity lists are printed, one a line.
 * Run with: mvn -q test -Dtest=StartApp -Dstart.folder=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Storage is marked mounted first; Environment3.getDevices adds the primary root only when
		// the state is MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without -Dstart.folder, getProperty returns null and new File(null) throws a
		// NullPointerException.
		copy(new File(System.getProperty("start.folder")), Environment.getExternalStorageDirectory());
		// The provider lists images found under external storage each time it is queried.
		Robolectric.setupContentProvider(MediaImagesProvider.class, "media");
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// The shadow application is granted both permissions so later checks pass, and the
		// callback below then reports them granted in the same order.
		shadowOf(app).grantPermissions(permissions);
		splash.get().onRequestPermissionsResult(1, permissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// Passing the captured intent to buildService keeps whatever extras the splash screen put
		// on it.
		Intent indexer = shadowOf(app).getNextStartedService();
		// Flags 0 and start id 1.
		ServiceController<FileSearcherSD> service = Robolectric.buildService(FileSearcherSD.class, indexer)
				.create().startCommand(0, 1);
		Intent main = null;
		// The loop has no bound and ends only when both conditions hold. Each 50 ms sleep gives
		// background threads time to work.
		while (!shadowOf(service.get()).isStoppedBySelf() || main == null) {
			// Runs callbacks that background work has posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (main == null) {
				// getNextStartedActivity consumes the intent, so it is read only until one
				// arrives.
				main = shadowOf(splash.get()).getNextStartedActivity();
			}
			Thread.sleep(50);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Runs work posted during setup, so the list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.filelist)).getAdapter();
		// If the list has no adapter, nothing is printed.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			FileItem file = (FileItem) rows.getItem(i);
			System.out.println(file.getName() + "\t" + file.getFileType() + "\t" + file.getPath());
		}
	}

	/**
	 * Recurses into subfolders. listFiles returns null when from is not a readable folder, which
	 * makes the loop throw. Existing files are overwritten.
	 */
	private static void copy(File from, File to) throws Exception {
		for (File file : from.listFiles()) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				target.mkdirs();
				copy(file, target);
			} else {
				Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
