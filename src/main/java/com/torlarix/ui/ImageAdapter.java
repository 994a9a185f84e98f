package com.torlarix.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torlarix.everything.R;
import com.torlarix.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Square thumbnails of images, each with a checkbox that stays hidden until it is checked. A
 * selected flag is kept per position, so the selection survives rows being recycled.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private final Context context;
    private final ArrayList<ImageItem> images;
    private final boolean[] selected;

    public ImageAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
        // Sized from the list at construction; callers build a new adapter for every new list.
        this.selected = new boolean[images.size()];
    }

    /**
     * Sets one position's flag. The adapter's own array is returned, so the caller sees later
     * changes too.
     */
    public boolean[] setSelected(int position, boolean state) {
        selected[position] = state;
        return selected;
    }

    /**
     * Flag i belongs to the i-th image of the list this adapter was built with.
     */
    public boolean[] getSelectedFlags() {
        return selected;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Glide.with(context)
                .load(Uri.fromFile(new File(images.get(position).getPath())))
                .into(holder.thumbnail);
        // The new listener is set before setChecked below, so restoring a reused box writes this
        // row's flag and not the flag of the row it showed before.
        holder.checkBox.setOnCheckedChangeListener(new ImageCheckListener(this, position));
        holder.checkBox.setChecked(selected[position]);
        // Checked cells keep the box visible; unchecked cells hide it.
        holder.checkBox.setVisibility(selected[position] ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
