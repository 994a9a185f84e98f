/*
 * Shows the stored images in a grid and lets the user pick several of them to share, delete or
 * reset. The list comes from repository.searchImages with an empty query and is handed to
 * ImageAdapter, while RecyclerHost turns touches into clicks and long clicks. A tap opens
 * ImageViewer at that position, and a long press enters selection mode, after which taps toggle
 * checkboxes and keep selectedCount and the adapter's flags in step. The options item shows only
 * while something is selected and opens a dialog whose choice goes to ShareListener with the
 * selected paths; back or up leaves selection mode by reloading the list and rebuilding the
 * adapter.
 */
package com.torlarix.everything;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.torlarix.ui.ImageAdapter;
import com.torlarix.ui.RecyclerHost;
import com.torlarix.ui.ImageListener;
import com.torlarix.font.FontManager;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGallery extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ActionBar actionBar;
    /**
     * Raw list from searchImages; its positions are the ones passed to the touch callbacks and to
     * openViewer.
     */
    ArrayList items;
    /**
     * Per-position selection flags as returned by the adapter; refreshed on every toggle and again
     * just before paths are read.
     */
    private boolean[] selected;
    private ImageAdapter adapter;
    private MenuItem optionsItem;
    /**
     * True from a long press until exitSelectionMode; decides whether a tap opens the viewer or
     * toggles a checkbox.
     */
    boolean selectionMode;
    /**
     * Kept by hand rather than counted from the flags, so each toggle must change it by exactly
     * one.
     */
    int selectedCount;
    private DatabaseHelper repository;
    private RecyclerHost touchListener;
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        setupActionBar();
        this.repository = new DatabaseHelper(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The column count is fixed once here from the screen width; see computeColumnCount.
        GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), this.computeColumnCount());
        this.recyclerView.setLayoutManager(lm);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.items = this.repository.searchImages("");
        selectionMode = false;
        selectedCount = 0;
        lastPosition = 0;
        // The touch listener must exist before setupAdapter, which registers it on the
        // RecyclerView.
        setupTouchListener();
        setupAdapter();
    }

    /**
     * Builds a new adapter over the current items, so earlier selection flags are dropped and the
     * count restarts at zero.
     */
    public void setupAdapter() {
        selectedCount = 0;
        this.adapter = new ImageAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Adds the listener on every call; exitSelectionMode removes it first so only one stays
        // attached, and any new caller must do the same.
        recyclerView.addOnItemTouchListener(this.touchListener);
    }

    public void setupTouchListener() {
        this.touchListener = new RecyclerHost(this, recyclerView, new ImageListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press while already selecting is ignored; the long-pressed item becomes
                // the only selected one.
                if (!selectionMode) {
                    selectionMode = true;
                    selectedCount = 1;
                    selected = adapter.setSelected(position, true);
                    updateMenuVisibility();
                    adapter.notifyDataSetChanged();
                    onResume();
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (!selectionMode) {
                    openViewer(position);
                } else {
                    // noinspection ConstantConditions
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    // The checkbox in the cell decides the new state: a checked box becomes
                    // unchecked and lowers the count, an unchecked one raises it.
                    boolean newState = !checkBox.isChecked();
                    checkBox.setChecked(newState);
                    selectedCount += newState ? 1 : -1;
                    // Unchecking the last item, count 1 to 0, leaves selection mode at once.
                    if (selectedCount == 0)
                        exitSelectionMode();
                    selected = adapter.setSelected(position, newState);
                    updateMenuVisibility();
                }
            }
        });
    }

    /**
     * Reloads items so the grid matches stored data, and takes the touch listener off before
     * setupAdapter adds it back.
     */
    public void exitSelectionMode() {
        onResume();
        selectionMode = false;
        selectedCount = 0;
        updateMenuVisibility();
        items = repository.searchImages("");
        recyclerView.removeOnItemTouchListener(this.touchListener);
        setupAdapter();
    }

    /**
     * Relies on optionsItem from onCreateOptionsMenu; shown for a count of one or more, hidden at
     * zero.
     */
    public void updateMenuVisibility() {
        if (selectedCount > 0) {
            if (!optionsItem.isVisible()) optionsItem.setVisible(true);
        } else if (optionsItem.isVisible()) optionsItem.setVisible(false);
    }

    public void setupActionBar() {
        this.actionBar = getSupportActionBar();
        setupTitle();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
    }

    public void setupTitle() {
        SpannableString s = new SpannableString(resolveString(R.string.title_activity_images));
        // The span runs from 0 to the full length, so every character of the title uses the
        // default font.
        s.setSpan(FontManager.getDefaultFont(this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.actionBar.setTitle(s);
    }

    @Override
    public void onBackPressed() {
        // Back while selecting only clears the selection; the activity closes only when not
        // selecting.
        if (this.selectionMode) {
            this.exitSelectionMode();
        } else super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.images, menu);
        optionsItem = menu.findItem(R.id.options);
        // Stays hidden until the first selection makes updateMenuVisibility show it.
        optionsItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow takes the same path as back, so in selection mode it clears the selection
        // instead of leaving.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.options) {
            showActionDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showActionDialog() {
        String shareString = resolveString(R.string.final_doshare);
        String deleteString = resolveString(R.string.dialog_delete);
        String resetString = resolveString(R.string.reset_multi);
        // Paths are gathered before the dialog opens, so ShareListener gets the selection as it
        // was when the item was pressed.
        String[] paths = getSelectedPaths();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The count is placed directly in front of the resource text, e.g. 3 selected gives "3"
        // followed by that string.
        builder.setTitle(selectedCount + resolveString(R.string.selected_images));
        // The index the listener receives follows this order: 0 share, 1 delete, 2 reset.
        builder.setItems(new CharSequence[]{shareString, deleteString, resetString}, new ShareListener(this, paths));
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    private String[] getSelectedPaths() {
        // Selection flags are indexed by position in a fresh repository.searchImages("") list. That
        // list must match the adapter's items in order and length.
        selected = adapter.getSelectedFlags();
        String[] noItems = new String[]{};
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<ImageItem> imageItems = repository.searchImages("");
        int c = imageItems.size();
        for (int i = 0; i < c; i++) {
            if (selected[i])
                pathList.add(imageItems.get(i).getPath());
        }
        // toArray with a zero-length array returns a new array sized to the list, so with nothing
        // selected the result is empty.
        return pathList.toArray(noItems);
    }

    private int computeColumnCount() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For 1080 pixels wide, 1080/300 gives 3 columns; for 480, the result 1 is raised to the
        // minimum of 2.
        int colCount = dm.widthPixels / 300;
        colCount = colCount < 2 ? 2 : colCount;
        return colCount;
    }

    @Override
    protected void onResume() {
        // lastPosition returns to 0 on every resume, including the direct onResume calls from the
        // touch callbacks.
        lastPosition = 0;
        super.onResume();
    }

    private void openViewer(int pos) {
        Intent fullImageView = new Intent(ImageGallery.this, ImageViewer.class);
        Log.d("TAG", resolveString(R.string.imageviewcalled));
        // ImageViewer receives the tapped grid position under the key "pos".
        fullImageView.putExtra("pos", pos);
        startActivity(fullImageView);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private String resolveString(int id) {
        return this.getResources().getString(id);
    }

    public void shareFiles(String[] paths) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type sets no limit on file kind, as the paths are sent without checking
        // what they hold.
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> uris = new ArrayList<>();

        for (String file : paths) {
            // Each path becomes a file Uri, and all of them are sent together under EXTRA_STREAM.
            uris.add(Uri.fromFile(new File(file)));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, resolveString(R.string.share_via)));
    }


    public void confirmDelete(final String[] paths) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resolveString(R.string.dialog_delete));
        builder.setMessage(resolveString(R.string.multi_delete));
        // Yes passes the paths to DeleteConfirmListener, while No goes to DeleteCancelListener,
        // which gets only the activity.
        builder.setPositiveButton("Yes", new DeleteConfirmListener(this, paths));
        builder.setNegativeButton("No", new DeleteCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }
}
