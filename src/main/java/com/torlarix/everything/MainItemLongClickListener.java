package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileItem;

class MainItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private MainActivity mainActivity;

    MainItemLongClickListener(MainActivity parent) {
        mainActivity = parent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem file = (FileItem) parent.getItemAtPosition(position);
        // Long presses are ignored while the custom menu is open.
        if (!mainActivity.customMenu.isOpen()) {
            mainActivity.menuController.showMenu(file);
        }
        // Returns true: the long press is consumed, so lifting the finger does not also tap the row.
        return true;
    }
}
