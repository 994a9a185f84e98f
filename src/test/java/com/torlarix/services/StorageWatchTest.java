/*
 * Tests the services that keep the index in step with storage. SelfDestructiveService starts
 * StorageChangeObserver unless one is running, then stops itself. The observer, and also
 * StorageChangeObserverService, builds a FileWatcher per stored directory, leaving null for a
 * missing one. Each watcher scans its tree in the background into a list of child observers.
 * Private fields are read through reflection. Each wait polls 250 times at 20 ms, about 5 s,
 * because file events and scans run off the test thread.
 */
package com.torlarix.services;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.MediaStore;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.everything.MainActivity;
import com.torlarix.model.AudioItem;
import com.torlarix.stubs.MediaImagesProvider;
import com.torlarix.watcher.FileWatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageWatchTest {
	private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private Application app;
	private DatabaseHelper db;
	private File root, sub;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHelper(app);
		// docs is the stored directory; pics inside it gives the watcher a child folder.
		root = new File(Environment.getExternalStorageDirectory(), "docs");
		sub = new File(root, "pics");
		sub.mkdirs();
		db.addDirectory(root.getPath());
	}

	@Test
	public void mainActivityStartsObserverThroughSelfDestructiveService() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent intent = null;
		// Keeps the last matching intent among all started services.
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if (started.getComponent().getClassName().equals(SelfDestructiveService.class.getName())) {
				intent = started;
			}
		}
		assertNotNull(intent);
		// Clears the queue, so the next started service is the one this service starts.
		shadowOf(app).clearStartedServices();
		SelfDestructiveService service = Robolectric.buildService(SelfDestructiveService.class, intent).create().get();
		assertEquals(StorageChangeObserver.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void selfDestructiveServiceStartsNoSecondObserver() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, StorageChangeObserver.class);
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The observer is reported as already running, so nothing new is started.
		shadowOf(manager).setServices(Collections.singletonList(running));
		SelfDestructiveService service = Robolectric.buildService(SelfDestructiveService.class).create().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** Robolectric's FileObserver reports CREATE and DELETE itself; moves are delivered here. */
	@Test
	public void observerKeepsIndexInStepWithWatchedFolders() throws Exception {
		File doc = new File(root, "a.txt");
		File song = new File(sub, "song.mp3");
		File old = new File(root, "old.txt");
		doc.createNewFile();
		song.createNewFile();
		old.createNewFile();
		db.addFile(old);
		// Moves the file out of the watched tree while its row stays, so only the MOVED_FROM event
		// below can remove it.
		old.renameTo(new File(root.getParentFile(), "old.txt"));
		ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		ServiceController<StorageChangeObserver> observer = Robolectric.buildService(StorageChangeObserver.class).create();
		// Index 0 is the watcher for docs, the only stored directory.
		FileWatcher watcher = ((FileWatcher[]) field(observer.get(), "directoryWatchers"))[0];
		List<?> children = scanned(watcher);
		// One observer per folder of the tree, docs and pics; a new folder raises this to three in
		// a later test.
		assertEquals(2, children.size());

		watcher.onEvent(FileObserver.CREATE, doc.getPath());
		// A repeated CREATE for the same path leaves a single row.
		watcher.onEvent(FileObserver.CREATE, doc.getPath());
		assertEquals(1, db.searchFiles("a.txt").size());
		for (Object child : children) {
			if (sub.getPath().equals(field(child, "path"))) {
				((FileObserver) child).onEvent(FileObserver.MOVED_TO, "song.mp3");
			}
		}
		assertEquals(song.getPath(), ((AudioItem) db.getAudioFiles().get(0)).getPath());
		// 65000 ms is 65 s, expected as "1:05".
		assertEquals("1:05", ((AudioItem) db.getAudioFiles().get(0)).getDuration());
		watcher.onEvent(FileObserver.MOVED_FROM, old.getPath());
		assertFalse(db.fileExists(old.getPath()));
		// Android marks folder events with IN_ISDIR; the folder lies outside the watched tree, so
		// Robolectric reports nothing of its own
		File dir = new File(root.getParentFile(), "new");
		dir.mkdir();
		watcher.onEvent(FileObserver.CREATE | 0x40000000, dir.getPath());
		assertTrue(db.fileExists(dir.getPath()));
		dir.delete();
		watcher.onEvent(FileObserver.DELETE | 0x40000000, dir.getPath());
		assertFalse(db.fileExists(dir.getPath()));

		// This delete is real, so Robolectric's observer reports it on its own thread; the loop
		// polls for the row to go.
		doc.delete();
		for (int i = 0; i < 250 && db.fileExists(doc.getPath()); i++) {
			Thread.sleep(20);
		}
		assertFalse(db.fileExists(doc.getPath()));
		// a create reported for a file that is already gone adds nothing
		watcher.onEvent(FileObserver.CREATE, doc.getPath());
		assertFalse(db.fileExists(doc.getPath()));
		// Stops the watchers so their threads do not outlive the test.
		observer.destroy();
	}

	@Test
	public void mediaChangeRefreshesImageFolders() throws Exception {
		Robolectric.setupContentProvider(KeptCursorProvider.class, "media");
		new File(sub, "p.jpg").createNewFile();
		// The pics folder is stored as a row, and "/stale" as an image folder; after the update
		// only pics is expected.
		db.addFile(sub);
		db.addImageDirectory("/stale");
		ServiceController<StorageChangeObserver> observer = Robolectric.buildService(StorageChangeObserver.class).create();
		// The change on the images URI reaches the observer's content observer on the main looper,
		// which starts ImageDirectoryUpdaterSD.
		app.getContentResolver().notifyChange(IMAGES, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ImageDirectoryUpdaterSD.class.getName(), intent.getComponent().getClassName());
		ImageDirectoryUpdaterSD updater = Robolectric.buildService(ImageDirectoryUpdaterSD.class, intent)
				.create().startCommand(0, 1).get();
		assertTrue(shadowOf(updater).isStoppedBySelf());
		List<String> expected = Collections.singletonList(sub.getPath());
		// The updater fills the list in the background, so the test polls for it.
		for (int i = 0; i < 250 && !expected.equals(Arrays.asList(db.getImageDirectories())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(expected, Arrays.asList(db.getImageDirectories()));
		// The updater must close the cursor it queried.
		assertTrue(KeptCursorProvider.last.isClosed());
		observer.destroy();
	}

	/** Keeps the last cursor it hands out, so a test can see that the caller closed it. */
	public static class KeptCursorProvider extends MediaImagesProvider {
		/**
		 * Static, so the test can reach the instance Robolectric creates; it holds the cursor from
		 * the latest query only.
		 */
		static Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return last = super.query(uri, projection, selection, selectionArgs, sortOrder);
		}
	}

	@Test
	public void observerStopsWatchersAndMediaObserverOnDestroy() throws Exception {
		// A stored folder that does not exist gets a null watcher at its index.
		db.addDirectory(new File(root, "missing").getPath());
		ServiceController<StorageChangeObserver> observer = Robolectric.buildService(StorageChangeObserver.class).create();
		FileWatcher[] watchers = (FileWatcher[]) field(observer.get(), "directoryWatchers");
		assertNull(watchers[1]);
		// Waits for the scan, so destroy has child watchers to stop.
		scanned(watchers[0]);
		// Exactly one content observer is registered on the images URI, and destroy removes it.
		assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(IMAGES).size());
		observer.destroy();
		assertStopped(watchers[0]);
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(IMAGES).isEmpty());
	}

	@Test
	public void storageChangeObserverServiceWatchesAndStops() throws Exception {
		File late = new File(root, "late");
		db.addDirectory(late.getPath());
		ServiceController<StorageChangeObserverService> service =
				Robolectric.buildService(StorageChangeObserverService.class).create();
		// This service keeps its watchers in a field named watchers, not directoryWatchers.
		FileWatcher[] watchers = (FileWatcher[]) field(service.get(), "watchers");
		assertEquals(2, scanned(watchers[0]).size());
		File doc = new File(sub, "b.txt");
		doc.createNewFile();
		for (int i = 0; i < 250 && !db.fileExists(doc.getPath()); i++) {
			Thread.sleep(20);
		}
		assertTrue(db.fileExists(doc.getPath()));
		// a folder made while watching is watched too
		File made = new File(sub, "made");
		made.mkdir();
		// The count reaching 3 shows that the new folder got its own observer.
		for (int i = 0; i < 250 && scanned(watchers[0]).size() < 3; i++) {
			Thread.sleep(20);
		}
		File inside = new File(made, "c.txt");
		inside.createNewFile();
		for (int i = 0; i < 250 && !db.fileExists(inside.getPath()); i++) {
			Thread.sleep(20);
		}
		assertTrue(db.fileExists(inside.getPath()));
		// a stored folder that appears after the start has no watcher to stop
		late.mkdirs();
		// Destroy must succeed even though late now exists without a watcher.
		service.destroy();
		assertStopped(watchers[0]);
	}

	/**
	 * getDeclaredField looks only at the object's own class; a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Waits for the watcher's ScanTask, which holds the watcher's lock while it scans. */
	private static List<?> scanned(FileWatcher watcher) throws Exception {
		for (int i = 0; i < 250; i++) {
			// Taking the same lock means the list is read only while no scan holds it. Failing
			// after about 5 s raises an AssertionError.
			synchronized (watcher) {
				if (field(watcher, "observers") != null) {
					return (List<?>) field(watcher, "observers");
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("folders not scanned");
	}

	/** Waits for the watcher's StopTask to stop and drop its child watchers. */
	private static void assertStopped(FileWatcher watcher) throws Exception {
		// Polls without the lock, until the stop task has cleared both the child list and the
		// thread.
		for (int i = 0; i < 250 && field(watcher, "observers") != null; i++) {
			Thread.sleep(20);
		}
		assertNull(field(watcher, "observers"));
		assertNull(field(watcher, "thread"));
	}
}
