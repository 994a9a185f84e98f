package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileItem;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    private MainActivity mainActivity;

    MainItemClickListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem file = (FileItem) parent.getItemAtPosition(position);
        // Taps are ignored while the custom menu is open.
        if (!mainActivity.customMenu.isOpen()) {
            // Folders open in place, while every other type opens as a file. getFileType must not be
            // null.
            if (file.getFileType().equals("folder")) {
                mainActivity.menuController.openFolder(file.getPath(), view);
            } else {
                mainActivity.menuController.openFile(file, view);
            }
        }
    }
}
