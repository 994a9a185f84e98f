/*
 * Carries the details of one app into its action dialog and maps the chosen item index to an
 * action on the owning Apps screen.
 */
package com.torlarix.everything;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.View;

import java.io.File;

class AppsOptionsClickListener implements DialogInterface.OnClickListener {
    private Apps apps;
    private File file;
    private String packageName;
    private View view;
    private String apkName;
    private ApplicationInfo info;

    AppsOptionsClickListener(Apps parent, String packageName, View view, File file, ApplicationInfo info,
            String apkName) {
        apps = parent;
        this.packageName = packageName;
        this.file = file;
        this.view = view;
        this.info = info;
        this.apkName = apkName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indices follow the dialog's item order: 0 launches, 1 shares the APK file, 2 saves a
        // copy, 3 opens the store page, 4 uninstalls, and any other index only closes the dialog.
        switch (which) {
            case 0:
                apps.launchApp(packageName, view); break;
            case 1:
                apps.shareApk(file); break;
            case 2:
                dialog.dismiss();
                // The source path goes first and the file name second, the order
                // ApkSaveTask.doInBackground reads its parameters in.
                new ApkSaveTask(apps).execute(info.publicSourceDir, apkName); break;
            case 3:
                apps.openInPlayStore(packageName); break;
            case 4:
                apps.uninstallApp(packageName); break;
            default:
                dialog.dismiss(); break;
        }
    }
}
