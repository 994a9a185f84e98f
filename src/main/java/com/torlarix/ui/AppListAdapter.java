/*
 * Shows installed apps in a list, one row per app with its icon and label. Each row is filled from
 * the ApplicationInfo at its position through the package manager.
 */
package com.torlarix.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.everything.R;

/**
 * One app_row per app: its icon and label. The items stay ApplicationInfo, so a click listener
 * gets the app back from the list.
 */
public class AppListAdapter extends ArrayAdapter<ApplicationInfo> {
    private final PackageManager packageManager;

    public AppListAdapter(Context context, ApplicationInfo[] apps) {
        super(context, R.layout.app_row, apps);
        // Fetched once here and reused by every getView call to load each app's icon and label.
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; both the icon and the label are always rewritten, so the
        // row never keeps the previous app's content.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.app_row, parent, false);
        }
        ApplicationInfo app = getItem(position);
        ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
        ((RobotoTextView) view.findViewById(R.id.app_label)).setText(app.loadLabel(packageManager));
        return view;
    }
}
