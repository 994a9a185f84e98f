/*
 * Starts selection mode on the Music list with a long press. The pressed row's checkbox is shown
 * and checked, the row is marked in selected and counted in selectedCount, and option visibility
 * is refreshed. A long press while already in selection mode changes nothing.
 */
package com.torlarix.everything;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class SelectionLongClickListener implements AdapterView.OnItemLongClickListener {
    final Music music;

    SelectionLongClickListener(Music music) {
        this.music = music;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        if (!music.selectionMode) {
            music.selectionMode = true;

            CheckBox box = (CheckBox) view.findViewById(R.id.selectionBox);
            if (box.getVisibility() != View.VISIBLE) {
                box.setVisibility(View.VISIBLE);
            }
            box.setChecked(true);

            music.selected[pos] = true;
            music.selectedCount++;
            music.updateOptionsVisibility();
        }
        // Returns true: the long press is consumed, so lifting the finger does not also tap the row.
        return true;
    }
}
