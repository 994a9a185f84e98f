package com.torlarix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torlarix.database.DatabaseHelper;

import java.util.ArrayList;

public class MediaStoreHelper {
    /**
     * Clears the stored image directories, then adds the paths
     * of all detected bucket names
     *
     * @param context
     */
    public static void purgeBuckets(Context context) {
        // Names are collected before anything is cleared.
        ArrayList bucketNames = queryBucketNames(context);
        ArrayList bucketPaths;

        DatabaseHelper db = new DatabaseHelper(context);
        // Cleared first, so afterwards the table holds only directories for buckets present now.
        db.clearImageDirectories();
        for (Object o : bucketNames) {
            // One bucket name can map to several folder paths, and each one is stored.
            bucketPaths = db.getFolderPaths((String) o);
            for (Object path : bucketPaths) {
                db.addImageDirectory((String) path);
            }
        }
    }

    /**
     * Gets the names of all available image directories on the phone
     *
     * @param context
     * @return Returns an array list of the names of the locations which hold images
     * on the phone
     */
    private static ArrayList queryBucketNames(Context context) {
        ArrayList images = new ArrayList();
        final String colName = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

        String[] projection = {colName};
        final Uri mediaStore = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        // Only the bucket name column is projected. With no selection, every external image row is
        // visited.
        Cursor cu = cr.query(mediaStore, projection, null, null, null);

        // A null cursor or an empty result gives an empty list.
        if (cu != null && cu.moveToFirst()) {
            int index = cu.getColumnIndex(colName);
            do {
                String name = cu.getString(index);

                // The contains() check keeps names unique at the cost of a linear scan per row.
                if (!images.contains(name)) {
                    images.add(name);
                }
            } while (cu.moveToNext());
        }
        if (cu != null) {
            cu.close();
        }
        return images;
    }
}
