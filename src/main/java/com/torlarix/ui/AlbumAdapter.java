package com.torlarix.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torlarix.everything.R;
import com.torlarix.model.FileInfo;

import java.io.File;
import java.util.List;

/**
 * One card per album: its cover image and its name. Each FileInfo holds the folder's name, the
 * folder's path, and in its type the path of the cover image.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {
    private final Context context;
    private final List<FileInfo> albums;
    /**
     * Read by AlbumClickListener when a card is tapped; null until setAlbumListener.
     */
    AlbumListener listener;

    public AlbumAdapter(Context context, List<FileInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setAlbumListener(AlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        FileInfo album = albums.get(position);
        holder.name.setText(album.getName());
        Glide.with(context)
                .load(Uri.fromFile(new File(album.getType())))
                .into(holder.cover);
        // A reused card gets a new listener, so a tap reports the album it shows now.
        holder.itemView.setOnClickListener(new AlbumClickListener(this, album.getPath(), position));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
