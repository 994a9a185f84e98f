/*
 * Reloads the app list only when the number of installed apps differs from the count the Apps
 * screen last recorded.
 */
package com.torlarix.everything;

class AppsRefreshRunnable implements Runnable {
    private Apps apps;

    AppsRefreshRunnable(Apps parent) {
        apps = parent;
    }

    @Override
    public void run() {
        if (apps.getInstalledApps().length != apps.appCount) {
            apps.loadApps();
        }
    }
}
