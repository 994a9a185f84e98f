/*
 * Handles taps on the video list: in selection mode a tap toggles the row's checkbox and its flag
 * in selectedFlags, and otherwise it opens the video file.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.torlarix.model.FileInfoWithType;

class VideosItemClickListener implements AdapterView.OnItemClickListener {
    private Videos videos;

    VideosItemClickListener(Videos parent) {
        videos = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (videos.selectionMode) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.selectionBox);

            if (checkBox.getVisibility() != View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
            }
            // The checkbox state decides the direction, so flags and selectedCount move together;
            // with 2 selected, unchecking a row leaves 1.
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                videos.selectedFlags[position] = false;
                videos.selectedCount -= 1;
            } else {
                checkBox.setChecked(true);
                videos.selectedFlags[position] = true;
                videos.selectedCount += 1;
            }

            // Hides the options item once the count reaches 0 and shows it while any row is
            // selected.
            videos.updateOptionsVisibility();
        } else {
            // Outside selection mode the adapter must hold FileInfoWithType items for this cast.
            FileInfoWithType singleVideo = (FileInfoWithType) parent.getItemAtPosition(position);
            String videoPath = singleVideo.getPath();
            videos.openFile(videoPath);
        }
    }
}
