package com.torlarix.everything;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.View;

import java.io.File;

class AppsOptionsClickListener implements DialogInterface.OnClickListener {
    private Apps apps;
    private File file;
    private String path;
    private View view;
    private String apkName;
    private ApplicationInfo info;

    AppsOptionsClickListener(Apps parent, String p, View v, File f, ApplicationInfo i, String n) {
        apps = parent;
        path = p;
        file = f;
        view = v;
        info = i;
        apkName = n;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each index runs one action on the chosen app. Any other index just closes the dialog.
        switch (which) {
            case 0:
                apps.launchApp(path, view); break;
            case 1:
                apps.shareApk(file); break;
            case 2:
                // The dialog is closed first so the save task's progress can show.
                dialog.dismiss();
                // The source is the app's public APK path. The copy is saved under apkName.
                new ApkSaveTask(apps).execute(info.publicSourceDir, apkName); break;
            case 3:
                apps.openInPlayStore(path); break;
            case 4:
                apps.uninstallApp(path); break;
            default:
                dialog.dismiss(); break;
        }
    }
}
