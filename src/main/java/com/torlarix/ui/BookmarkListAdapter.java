/*
 * Shows the caller's FileItem list as rows, inflating bookmark_list_item and caching each row's
 * two text views in a BookmarkViewHolder kept in the view tag. The list is held, not copied, so
 * the rows follow whatever the caller's list holds.
 */
package com.torlarix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.everything.R;
import com.torlarix.model.FileItem;

import java.util.ArrayList;

/**
 * One row per file, showing its name and path. getItem returns the FileItem, so item listeners can
 * read it with getItemAtPosition.
 */
public class BookmarkListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FileItem> files;

    public BookmarkListAdapter(Context context, ArrayList<FileItem> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FileItem getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so after the list changes the same id can name a different
        // file.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BookmarkViewHolder holder;
        // A null view means no row to reuse; attachToRoot is false because the list adds the row
        // itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bookmark_list_item, parent, false);
            holder = new BookmarkViewHolder();
            holder.name = (RobotoTextView) view.findViewById(R.id.fileName);
            holder.path = (RobotoTextView) view.findViewById(R.id.filePath);
            view.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) view.getTag();
        }

        // Text is always reset, since a reused row still shows its previous file.
        FileItem file = files.get(position);
        holder.name.setText(file.getName());
        holder.path.setText(file.getPath());
        return view;
    }
}
