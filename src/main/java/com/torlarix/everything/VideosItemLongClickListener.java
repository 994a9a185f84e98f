/*
 * Enters selection mode on a long press, marking the pressed row as the first selected item and
 * showing the options menu item.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class VideosItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private Videos videos;

    VideosItemLongClickListener(Videos parent) {
        videos = parent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Once selection mode is on, further long presses change nothing; more rows are added by
        // tapping.
        if (!videos.selectionMode) {
            videos.selectionMode = true;
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.selectionBox);

            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }

            checkBox.setChecked(true);
            // position indexes selectedFlags, which loadVideos sized to the list length.
            videos.selectedFlags[position] = true;
            videos.selectedCount += 1;

            videos.updateOptionsVisibility();
        }

        // Returns true: the long press is consumed, so lifting the finger does not also tap the row.
        return true;
    }
}
