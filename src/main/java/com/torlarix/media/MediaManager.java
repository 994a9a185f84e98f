/*
 * Holds the Context, database, storage scanner and listener that MediaCleanupTask reads directly.
 * It also writes a formatted duration for every audio file in the database. updateDurations is
 * called by that task after indexing.
 */
package com.torlarix.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.model.AudioItem;
import com.torlarix.util.StorageScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MediaManager {
    Context context;
    DatabaseHelper database;
    public MediaListener listener;
    StorageScanner scanner;

    public MediaManager(Context context) {
        database = new DatabaseHelper(context);
        this.context = context;
        scanner=new StorageScanner(context);
    }

    /**
     * Converts a millisecond string to "m:ss" with unbounded minutes. For example, 125000 gives 2
     * minutes and 125 − 120 = 5 seconds, so "2:05". 3725000 gives "62:05", and null gives "0:00".
     * A non-numeric string throws NumberFormatException.
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(String durationInMillis) {
        Long millis=0L;
        if(durationInMillis!=null) millis=Long.parseLong(durationInMillis);
        return String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * One retriever is reused for all files. A failure on one file, including a bad duration
     * string, is printed and the loop moves on, so release is reached after the loop.
     */
    @SuppressWarnings("unchecked")
    final void updateDurations() throws IOException
    {
        ArrayList<AudioItem> audios=database.getAudioFiles();
        MediaMetadataRetriever mediaRetriever=new MediaMetadataRetriever();
        for(AudioItem audio: audios)
            try
            {
                mediaRetriever.setDataSource(audio.getPath());
                String duration = formatDuration(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                database.updateAudioDuration(audio.getPath(),duration);
            }
            catch(Exception e){e.printStackTrace();}
        mediaRetriever.release();}

    public void setListener(MediaListener listener)
    {
        this.listener=listener;
    }
}
