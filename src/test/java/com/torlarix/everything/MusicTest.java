/*
 * Runs the shared list-screen tests on Music with mp3 files and audio/mpeg, and adds checks for
 * the title and duration columns, cached search results and selection after a search.
 */
package com.torlarix.everything;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.torlarix.database.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest extends ListScreenBase {
	public MusicTest() {
		super(Music.class, R.id.listView, "mp3", "audio/mpeg");
	}

	/**
	 * Sets the query and advances the looper 10 ms so the delayed search runs.
	 */
	void search(String query) {
		((EditText) act.findViewById(R.id.search)).setText(query);
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
	}

	@Test
	public void listsTitlesAndDurations() {
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("rock.mp3", text(0, R.id.songTitle));
		assertEquals("3:25", text(0, R.id.duration));
		assertEquals("pop.mp3", text(1, R.id.songTitle));
		// pop has no stored duration, so its duration text is empty.
		assertEquals("", text(1, R.id.duration));
	}

	@Test
	public void searchFiltersFromCacheAndSweepClears() throws Exception {
		Music music = (Music) act;
		assertFalse(music.sweepItem.isVisible());
		search("rock");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("rockabilly.mp3", text(1, R.id.songTitle));
		// rock2.mp3 is indexed after "rock" was cached, so searching "rock" again still gives 2
		// rows from the cache; sweep clears the cache, and the next search reads the index and
		// finds 3.
		File more = new File(files[0].getParent(), "rock2.mp3");
		assertTrue(more.createNewFile());
		new DatabaseHelper(act).addFile(more);
		search("pop");
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(music.sweepItem.isVisible());
		search("rock");
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(act).clickMenuItem(R.id.sweep);
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		assertEquals("", ((EditText) act.findViewById(R.id.search)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(music.sweepItem.isVisible());
		search("rock");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void selectingAfterSearchActsOnShownFiles() {
		// After filtering to pop, row 0 is files[1]; share sends only that file, and reset (option
		// 2) keeps the one-row filtered list.
		search("pop");
		hold(0);
		choose(0);
		assertEquals(Collections.singletonList(Uri.fromFile(files[1])),
				chosen().getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		choose(2);
		assertEquals(1, list.getAdapter().getCount());
	}
}
