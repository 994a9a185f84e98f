/*
 * List adapter for song rows. Each row shows a title, a Glide thumbnail from the file path and the
 * item's type text. A per-position boolean array remembers checked rows, and CheckChangeListener
 * writes to it as checkboxes change. Rows are recycled through SongViewHolder tags.
 */
package com.torlarix.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.everything.R;
import com.torlarix.model.FileInfoWithType;
import com.torlarix.util.RandomColor;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends ArrayAdapter{
    private SongViewHolder holder;
    /**
     * Sized once from the list given to the constructor, so only positions below that original
     * size are valid.
     */
    private final boolean[] checked;
    private int layoutId;
    private ArrayList songs = new ArrayList();
    private RandomColor randomColor;
    private final Context context;
    // constructor
    public SongAdapter(Context context, int layoutId, ArrayList songs) {
        super(context, layoutId, songs);
        this.layoutId=layoutId;
        this.context=context;
        this.songs = songs;
        this.randomColor=new RandomColor();
        this.checked=new boolean[songs.size()];
    }
    final void setChecked(int position,boolean set) {
        checked[position]=set;
    }
    private boolean isChecked(int position) {return checked[position];}

    // Override getView to specify how each list item is rendered
    @SuppressWarnings({"unchecked", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The holder field is reset on every call and points only at the current row's views.
        holder = null;
        if (view == null) {
            view = ((Activity)context).getLayoutInflater().inflate(layoutId, parent, false);
            holder = new SongViewHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.videopreview);
            holder.title = (RobotoTextView) view.findViewById(R.id.songTitle);
            holder.duration = (RobotoTextView) view.findViewById(R.id.duration);
            holder.checkBox=(CheckBox)view.findViewById(R.id.selectionBox);
            view.setTag(holder);
        } else {
            holder = (SongViewHolder) view.getTag();
        }

        try {
            // Any exception while binding, such as an element that isn't a FileInfoWithType, is
            // swallowed. The row is then returned partly bound.
            FileInfoWithType item = (FileInfoWithType) songs.get(position);
            holder.title.setText(item.getTitle());
            Glide.with(context)
                    .load(Uri.fromFile(new File(item.getPath())))
                    .into(holder.thumbnail);
            holder.duration.setText(item.getType());
            // The new listener is set before setChecked. On a recycled view, the old listener
            // would otherwise write this row's state into the previous row's position.
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,position));
            // Only checked rows show the checkbox, and unchecked rows hide it.
            if(isChecked(position)) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            }
            else{
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        catch (Exception ignored)
        {}
        return view;
    }
}
