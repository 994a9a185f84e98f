/*
 * Checks the Videos screen through a shared base that takes the screen, its list id, an extension
 * and a MIME type. Three rows are expected; the second row's title, size and preview tag are
 * checked.
 */
package com.torlarix.everything;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideosTest extends ListScreenBase {
	public VideosTest() {
		super(Videos.class, R.id.video_list, "mp4", "video/mp4");
	}

	@Test
	public void listsTitlesSizesAndThumbnails() {
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("pop.mp4", text(1, R.id.songTitle));
		assertEquals("2 kb", text(1, R.id.duration));
		assertNotNull(row(1).findViewById(R.id.videopreview).getTag());
	}
}
