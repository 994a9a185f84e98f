/*
 * Runs the indexing services on Robolectric against files written under the emulated storage root,
 * then reads the results back through DatabaseHelper. AsyncTask work goes to a paused executor, so
 * a service's task runs only when finish() calls runAll. Progress is observed through
 * notifications: id n while working, then n+1 once done. index() runs a full scan, rows() maps
 * stored rows by path, and partialStarted() picks out the partial search from the queue of started
 * services.
 */
package com.torlarix.services;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.everything.MainActivity;
import com.torlarix.everything.R;
import com.torlarix.model.AudioItem;
import com.torlarix.model.FileItem;
import com.torlarix.preferences.Prefs;
import com.torlarix.settings.AppFlags;
import com.torlarix.stubs.MediaImagesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds AsyncTask work until runAll, so a test can check state while the task is pending.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();
	private final File root = Environment.getExternalStorageDirectory();
	private ShadowNotificationManager notices;
	private DatabaseHelper db;

	@Before
	public void setUp() {
		// Must run before any service starts its task.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Robolectric.setupContentProvider(MediaImagesProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		db = new DatabaseHelper(app);
	}

	/**
	 * Writes bytes zeros, creating parent folders; the byte count decides the size text.
	 */
	private File write(String path, int bytes) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[bytes]);
		return file;
	}

	/** Lets the service's task run to its end; checks the notifications swap and the service stops. */
	private void finish(Service service, int progressId) {
		assertNotNull(notices.getNotification(progressId));
		tasks.runAll();
		// Work posted to the main looper after the task ends runs only on idle; the notification
		// swap is checked after it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notices.getNotification(progressId));
		assertNotNull(notices.getNotification(progressId + 1));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private void index() {
		// create() alone starts indexing; no startCommand is sent.
		Service service = Robolectric.buildService(FileSearcherSD.class).create().get();
		assertTrue(AppFlags.isIndexing());
		finish(service, 1);
		assertFalse(AppFlags.isIndexing());
	}

	private Map<String, FileItem> rows() {
		Map<String, FileItem> rows = new HashMap<>();
		for (Object row : db.getAllFiles()) {
			rows.put(((FileItem) row).getPath(), (FileItem) row);
		}
		// Equal sizes mean no two rows share a path, since a duplicate path would collapse in the
		// map.
		assertEquals(rows.size(), db.getAllFiles().size());
		return rows;
	}

	@Test
	public void fileSearcherIndexesEveryFileAndFolderBelowTheStorageRoots() throws Exception {
		// A row for a file deleted before indexing; the count of 10 below shows that it is
		// dropped.
		File gone = write("gone.txt", 1);
		db.addFile(gone);
		gone.delete();
		File song = write("Music/O'Neil.mp3", 10);
		File broken = write("Music/broken.mp3", 10);
		File picture = write("Pictures/a.jpg", 10);
		File video = write("Movies/v.mp4", 10);
		File text = write("Docs/notes.txt", 2600);
		// 125000 ms is 125 s, that is 2 min 5 s, expected as "2:05".
		ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
		// The retriever throws for this file; it is still typed audio, and its duration reads as
		// the text "null".
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new RuntimeException());
		index();
		Map<String, FileItem> rows = rows();
		// 10 = the root, four folders (Music, Pictures, Movies, Docs) and five files.
		assertEquals(10, rows.size());
		// Parallel to files: each index pairs a path with its expected type.
		String[] types = {"folder", "folder", "folder", "audio", "audio", "image", "video", "file"};
		File[] files = {root, text.getParentFile(), song.getParentFile(), song, broken, picture, video, text};
		for (int i = 0; i < files.length; i++) {
			FileItem row = rows.get(files[i].getPath());
			assertEquals(files[i].getName(), row.getName());
			assertEquals(types[i], row.getFileType());
		}
		FileItem notes = rows.get(text.getPath());
		// 2600 bytes is expected to show as "2 kb".
		assertEquals("2 kb", notes.getSize());
		assertEquals(new Date(text.lastModified()).toString(), notes.getLastModified());
		assertEquals("true true false", notes.canRead() + " " + notes.canWrite() + " " + notes.isBookmarked());
		Map<String, String> durations = new HashMap<>();
		for (Object audio : db.getAudioFiles()) {
			durations.put(((AudioItem) audio).getPath(), ((AudioItem) audio).getDuration());
		}
		assertEquals("2:05", durations.get(song.getPath()));
		assertEquals("null", durations.get(broken.getPath()));
		// Pictures is the only folder holding an image.
		assertArrayEquals(new String[] {picture.getParent()}, db.getImageDirectories());
		// Only the storage root is stored as a directory.
		assertArrayEquals(new String[] {root.getPath()}, db.getDirectories());
	}

	@Test
	public void withNoMountedStorageTheIndexIsEmptiedAndTheServiceStillEnds() throws Exception {
		db.addFile(write("old.txt", 1));
		db.addDirectory(root.getPath());
		// With storage unmounted, the earlier file and directory rows are expected to be cleared,
		// and the notifications and stop still come.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		index();
		assertEquals(0, db.getAllFiles().size());
		assertEquals(0, db.getDirectories().length);
	}

	@Test
	public void aNameWithAQuoteIsFoundByTheMainSearch() throws Exception {
		File song = write("Music/O'Neil.mp3", 10);
		write("Music/other.mp3", 10);
		index();
		// In the last test, once this flag is set, a second MainActivity starts no partial search.
		new Prefs(app).setUpdatedV2(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.search)).setText("O'Neil");
		// Runs main-looper tasks due within 10 ms of the text change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		ListAdapter shown = ((ListView) main.findViewById(R.id.filelist)).getAdapter();
		assertEquals(1, shown.getCount());
		assertEquals(song.getPath(), ((FileItem) shown.getItem(0)).getPath());
	}

	/**
	 * Drains started services in order and returns the first partial-search intent, or null.
	 * Intents it passes over are consumed.
	 */
	private Intent partialStarted() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(FileSearcherPartialSD.class.getName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void mainRunsThePartialSearchOnceOnAVersion1IndexAndItAddsTheFolders() throws Exception {
		File picture = write("Pictures/a.jpg", 10);
		File deep = write("A/B/c.txt", 10);
		// Builds by hand a version-1 database named "everything", holding one stored directory,
		// for MainActivity to meet at setup.
		try (SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("everything"), null)) {
			v1.execSQL("CREATE TABLE filelist(id INTEGER PRIMARY KEY,filename TEXT,type TEXT,size TEXT,"
					+ "lastmodified TEXT,filepath TEXT,canread TEXT,canwrite TEXT,isBookMarked TEXT, audioduration TEXT)");
			v1.execSQL("CREATE TABLE directorylist(id INTEGER PRIMARY KEY,directoryname TEXT)");
			v1.execSQL("INSERT INTO directorylist(directoryname) VALUES(?)", new Object[] {root.getPath()});
			v1.setVersion(1);
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent partial = partialStarted();
		// Setting up MainActivity on this index is expected to both start the partial search and
		// set the flag.
		assertTrue(new Prefs(app).isUpdatedV2());
		Service service = Robolectric.buildService(FileSearcherPartialSD.class, partial).create().get();
		// The partial search uses notification ids 3 and 4.
		finish(service, 3);
		Map<String, FileItem> rows = rows();
		// Nested folders A and A/B become folder rows as well.
		for (File folder : new File[] {root, picture.getParentFile(), deep.getParentFile(), deep.getParentFile().getParentFile()}) {
			assertEquals("folder", rows.get(folder.getPath()).getFileType());
		}
		assertArrayEquals(new String[] {picture.getParent()}, db.getImageDirectories());
		Robolectric.buildActivity(MainActivity.class).setup();
		// A second launch starts no partial search, so it runs once.
		assertNull(partialStarted());
	}
}
