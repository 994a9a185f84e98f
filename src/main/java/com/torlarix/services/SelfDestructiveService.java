/*
 * Starts StorageChangeObserver if it is not already among the running services, then stops itself,
 * acting as a one-shot launcher.
 */
package com.torlarix.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SelfDestructiveService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Matches by fully qualified class name against every running service the system reports.
        if(!isServiceRunning(StorageChangeObserver.class))
            startService(new Intent(this, StorageChangeObserver.class));
        // Runs inside onCreate, so the service ends right after it is first created.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
