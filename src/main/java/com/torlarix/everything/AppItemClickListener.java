/*
 * Opens the action menu for a tapped app row, handing the row's ApplicationInfo and the tapped
 * view to the owning Apps screen; the adapter must hold ApplicationInfo items.
 */
package com.torlarix.everything;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    private Apps apps;

    AppItemClickListener(Apps parent) {
        apps = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationInfo appInfo = (ApplicationInfo) parent.getItemAtPosition(position);
        apps.showAppMenu(appInfo, view);
    }
}
