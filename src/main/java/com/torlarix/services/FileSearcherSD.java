/*
 * Runs a MediaManager indexing pass as a started, unbound service and reports it through
 * notifications. onCreate sets the indexing flag in AppFlags, attaches an SdUpgradeListener,
 * launches a MediaCleanupTask and posts an ongoing notification with id 1. When indexing ends, the
 * listener cancels id 1, posts a completion entry with id 2 and clears the flag. Its onFinish then
 * stops the service. Ids 1 and 2 do not overlap the 3 and 4 used by FileSearcherPartialSD, so
 * entries from both services can be shown at the same time.
 */
package com.torlarix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.torlarix.everything.R;
import com.torlarix.media.MediaCleanupTask;
import com.torlarix.media.MediaManager;
import com.torlarix.settings.AppFlags;

/**
 * Indexes the files on the storage. Shows progress and completion notifications.
 */
public class FileSearcherSD extends Service {

    private NotificationManager notificationManager;
    //Notification Builder
    NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //mark indexing as running
        AppFlags.setIndexing(true);

        //launch file indexing
        MediaManager mediaManager = new MediaManager(this);
        // The listener is attached before execute so that the task's callbacks reach this service.
        mediaManager.setListener(new SdUpgradeListener(this));
        new MediaCleanupTask(mediaManager).execute();

        showProgressNotification();
    }

    @Override
    public void onDestroy() {
        // Only the superclass runs here, so notifications and the indexing flag are left as they
        // are when the service is destroyed.
        super.onDestroy();
    }

    private void showProgressNotification() {
        //Create Notification Builder
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Everything")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText("File indexing is in progress...")
                .setAutoCancel(false)
                .setOngoing(true);

        Notification notification = notificationBuilder.build();
        // These flags keep the progress entry from being cleared by the user until
        // cancelNotification removes id 1.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }


    final void showCompletedNotification() {
        //Create Notification Builder
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Everything")
                .setContentText("File indexing completed!!")
                .setSmallIcon(R.drawable.ic_notification);


        Notification notification = notificationBuilder.build();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, notification);
    }

    final void cancelNotification() {
        try {
            // Exceptions are printed and swallowed, so SdUpgradeListener still goes on to post the
            // completion entry and clear the flag.
            notificationManager.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If Android kills the service, it recreates it and onCreate runs again. This starts a new
        // indexing pass and sets the indexing flag again.
        return START_STICKY;
    }
}
