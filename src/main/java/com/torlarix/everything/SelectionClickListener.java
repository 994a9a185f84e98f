/*
 * Handles taps on the Music list. In selection mode a tap toggles the row's checkbox, keeps the
 * selected array and selectedCount in step with it, and refreshes option visibility. Outside
 * selection mode the tap opens the tapped AudioItem's file.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.torlarix.model.AudioItem;

class SelectionClickListener implements AdapterView.OnItemClickListener {
    final Music music;

    SelectionClickListener(Music music) {
        this.music = music;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (music.selectionMode) {
            // selected is indexed by list position, so it needs an entry for every row in the
            // adapter.
            CheckBox box = (CheckBox) view.findViewById(R.id.selectionBox);
            if (box.getVisibility() != View.VISIBLE) {
                box.setVisibility(View.VISIBLE);
            }
            if (box.isChecked()) { //if item is already checked, then they have chosen to deselect
                box.setChecked(false);
                music.selected[pos] = false;
                music.selectedCount--;
            } else {
                box.setChecked(true);
                music.selected[pos] = true;
                music.selectedCount++;
            }
            music.updateOptionsVisibility();
        } else {
            // Outside selection mode, the adapter's items must be AudioItem objects for this cast
            // to succeed.
            AudioItem item = (AudioItem) adapterView.getItemAtPosition(pos);
            String filePath = item.getPath();
            music.openFile(filePath);
        }
    }
}
