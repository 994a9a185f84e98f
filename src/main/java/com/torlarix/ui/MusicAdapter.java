package com.torlarix.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.everything.R;
import com.torlarix.model.AudioItem;
import com.torlarix.util.RandomColor;

import java.util.ArrayList;

/**
 * Adapter for audio rows: title, duration and an icon tinted with a random colour, with a checked
 * flag per position that decides whether the row's checkbox is shown.
 */
public class MusicAdapter extends ArrayAdapter<AudioItem> {
    private final boolean[] checked;
    private final int[] iconColours;
    private final int layoutId;
    private final ArrayList<AudioItem> songs;
    private final RandomColor randomColor;
    private final Context context;

    public MusicAdapter(Context context, int layoutId, ArrayList<AudioItem> songs) {
        super(context, layoutId, songs);
        this.context = context;
        this.layoutId = layoutId;
        this.songs = songs;
        this.randomColor = new RandomColor();
        // Both arrays are sized from the list at construction; Music builds a new adapter for
        // every list it shows, so positions always stay below that count.
        this.checked = new boolean[songs.size()];
        this.iconColours = new int[songs.size()];
    }

    final void setChecked(int position, boolean set) {
        checked[position] = set;
    }

    /**
     * Picks a colour the first time a position is shown and keeps it, so a row does not change
     * colour when it is scrolled away and back. Zero means no colour picked yet.
     */
    private int getIconColour(int position) {
        if (iconColours[position] == 0) {
            iconColours[position] = ContextCompat.getColor(context,
                    randomColor.getColorRes(randomColor.randomIndex()));
        }
        return iconColours[position];
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a new view stores its holder as the tag, and a reused view takes that
        // holder back.
        MusicViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new MusicViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.songIcon);
            holder.title = (RobotoTextView) view.findViewById(R.id.songTitle);
            holder.duration = (RobotoTextView) view.findViewById(R.id.duration);
            holder.checkBox = (CheckBox) view.findViewById(R.id.selectionBox);
            view.setTag(holder);
        } else {
            holder = (MusicViewHolder) view.getTag();
        }

        AudioItem song = songs.get(position);
        holder.title.setText(song.getTitle());
        // The duration column holds the text "null" until the durations have been read; such rows
        // show no duration.
        String duration = song.getDuration();
        holder.duration.setText("null".equals(duration) ? "" : duration);
        holder.icon.setColorFilter(getIconColour(position));
        // The new listener is set before setChecked below, so restoring a reused box writes this
        // row's flag and not the flag of the row it showed before.
        holder.checkBox.setOnCheckedChangeListener(new MusicCheckListener(this, position));
        // Checked rows keep the box visible; unchecked rows hide it.
        if (checked[position]) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
