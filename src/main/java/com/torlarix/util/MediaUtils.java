package com.torlarix.util;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.TimeUnit;

public class MediaUtils {

    /**
     * Currently will only work for
     * Local files
     * @param path File path
     * @return Song duration as String
     */
    public static String getDuration(String path) {
        String durationStr = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Any failure, including a bad path or a non-numeric duration, is caught and logged.
            // The method then returns null. The retriever is released either way.
            try {
                mediaMetadataRetriever.setDataSource(path);
                durationStr = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationStr = formatDuration(durationStr);
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durationStr;
    }

    @SuppressLint("DefaultLocale")
    private static String formatDuration(String millis) {
        // A null duration formats as "0:00". Seconds are zero-padded, so 65000 ms gives "1:05".
        Long durationLong = 0L;
        if (millis != null) {
            durationLong = Long.parseLong(millis);
        }
        return String
                .format("%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(durationLong),
                        TimeUnit.MILLISECONDS.toSeconds(durationLong)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(durationLong)));
    }
}
