/*
 * Runs a LibraryCleaner pass as a started, unbound service and reports its progress through
 * notifications. onCreate attaches a PartialUpgradeListener, launches a LibraryCleanupTask, then
 * posts an ongoing progress notification with id 3. The listener later calls cancelNotification to
 * remove id 3 and showCompletedNotification to post a separate entry with id 4, then stopSelf.
 * notificationManager is shared by these methods and is first assigned in
 * showProgressNotification.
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
import com.torlarix.media.LibraryCleaner;
import com.torlarix.media.LibraryCleanupTask;

/**
 * Runs a mini upgrade in the background. Shows progress and completion notifications.
 */
public class FileSearcherPartialSD extends Service {

    private NotificationManager notificationManager;
    //Notification Builder
    NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //launch the upgrade task
        LibraryCleaner cleaner = new LibraryCleaner(this);
        cleaner.setListener(new PartialUpgradeListener(this));
        // The listener is set before execute so that callbacks from the task reach this service.
        new LibraryCleanupTask(cleaner).execute();

        showProgressNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showProgressNotification() {
        //Create Notification Builder
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Everything")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText("Running a mini upgrade...")
                .setAutoCancel(false)
                .setOngoing(true);

        Notification notification = notificationBuilder.build();
        // These two flags stop the user from clearing the progress entry, so it stays until
        // cancelNotification removes id 3.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(3, notification);
    }


    final void showCompletedNotification() {
        //Create Notification Builder
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("Everything")
                .setContentText("Mini upgrade completed")
                .setSmallIcon(R.drawable.ic_notification);


        Notification notification = notificationBuilder.build();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 4 differs from the progress id 3, so cancelling the progress entry leaves this one
        // visible, and the user can dismiss it because no ongoing flags are set.
        notificationManager.notify(4, notification);
    }

    final void cancelNotification(){
        try {
            // Any exception from the cancel is printed and swallowed, so the listener callback
            // still goes on to showCompletedNotification.
            notificationManager.cancel(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
