/*
 * Lists video files read from a DatabaseHelper and lets the user open one, or long-press to enter
 * a multi-select mode whose options share, delete or clear the selection. Selection state sits in
 * selectionMode, selectedFlags and selectedCount, which the item listeners change directly and
 * loadVideos resets. A delete runs from the options dialog through a confirmation dialog to
 * VideosDeleteTask, which drives the progress dialog and finally calls reloadList. The options
 * menu item is visible only while selectedCount is above zero.
 */
package com.torlarix.everything;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.model.FileInfoWithType;
import com.torlarix.ui.SongAdapter;

import java.io.File;
import java.util.ArrayList;

public class Videos extends AppCompatActivity {

    private DatabaseHelper videoStore;
    private ListView videoList;

    private SongAdapter videoAdapter;
    private MenuItem optionsMenuItem;
    private ProgressDialog progressDialog;

    private AdRequest adRequest;
    private ActionBar actionBar;

    /**
     * True while taps toggle selection instead of opening files; set by a long press and cleared
     * by back, reloadList or the reset option.
     */
    boolean selectionMode;
    /**
     * One flag per list position; loadVideos reallocates it so its length matches the list passed
     * in.
     */
    boolean[] selectedFlags;
    /**
     * Count of rows marked in selectedFlags, kept in step by the item listeners and shown in the
     * options title and the first progress message.
     */
    int selectedCount;

    private String getStringById(int id) {
        return getResources().getString(id);
    }

    private void loadVideos(ArrayList<FileInfoWithType> videos) {
        // A new array starts all false, which also drops any earlier selection.
        selectedFlags = new boolean[videos.size()];
        selectedCount = 0;

        videoAdapter = new SongAdapter(this, R.layout.video_view, videos);
        videoList.setAdapter(videoAdapter);
        refreshAdapter();

        videoList.setOnItemClickListener(new VideosItemClickListener(this));
        videoList.setOnItemLongClickListener(new VideosItemLongClickListener(this));
    }

    private void refreshAdapter() {
        videoAdapter.notifyDataSetChanged();
    }

    // Derives the MIME type from the text after the last dot; null if unknown.
    private String getMimeType(String url) {
        String type = null;
        try {
            // Takes the last dot-separated piece, so "clip.final.mp4" yields "mp4"; a path without
            // a dot yields the whole path, and a null path throws inside the try and ends as a
            // null result.
            String extension = url.split("\\.")[url.split("\\.").length - 1];
            if (extension != null) type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } catch (Exception ignored) {}

        return type;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setFastScroll() {
        videoList.setFastScrollEnabled(true);
    }

    final void showDeleteProgress() {
        // Starts the message at 0 of the current selection count before the task reports; the
        // dialog is shown only if it is not already open.
        progressDialog.setMessage(getStringById(R.string.deleting_extended) + "0/" + selectedCount);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    final void updateOptionsVisibility() {
        if (selectedCount > 0) {
            if (!optionsMenuItem.isVisible()) optionsMenuItem.setVisible(true);
        } else {
            if (optionsMenuItem.isVisible()) optionsMenuItem.setVisible(false);
        }
    }

    /**
     * Called from the delete task's progress updates; with 3 and 5 the message becomes the
     * deleting text followed by "3/5", and nothing changes while the dialog is closed.
     */
    public void updateDeleteProgress(int progress, int total) {
        if (progressDialog.isShowing())
            progressDialog.setMessage(getStringById(R.string.deleting_extended) + progress + "/" + total);
    }

    public void openFile(String filePath) {
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // The type comes from the file extension and is null when getMimeType cannot map it.
        openIntent.setDataAndType(Uri.fromFile(new File(filePath)), getMimeType(filePath));
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser lets the user pick a player; if none can be started, only an error toast
            // appears.
            startActivity(Intent.createChooser(openIntent, getStringById(R.string.open_with)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, getStringById(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showOptionsDialog() {
        String optionShare = getStringById(R.string.final_doshare);
        String optionDelete = getStringById(R.string.dialog_delete);
        String optionReset = getStringById(R.string.reset_multi);
        // Paths are gathered before the dialog opens, so each option acts on the selection as it
        // stood then.
        String[] selectedPaths = getSelectedPaths();

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(selectedCount + getStringById(R.string.selected_video));
        // This item order fixes the indices VideosOptionsClickListener switches on: share 0,
        // delete 1, reset 2.
        alertBuilder.setItems(new CharSequence[] {optionShare, optionDelete, optionReset}, new VideosOptionsClickListener(this, selectedPaths));

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void shareFiles(String[] selectedPaths) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getStringById(R.string.share_via));
        // The wildcard type lets any receiving app offer itself whatever the video formats.
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ArrayList<Uri> shareFiles = new ArrayList<>();
        for (String path : selectedPaths) {
            shareFiles.add(Uri.fromFile(new File(path)));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareFiles);
        startActivity(Intent.createChooser(shareIntent, getStringById(R.string.share_via)));
    }

    private String[] getSelectedPaths() {
        // The zero-length array only tells toArray the element type; toArray allocates a
        // right-sized array when any path is selected.
        String[] paths = new String[0];
        ArrayList<String> selectedPaths = new ArrayList<>();
        // Flags are matched to rows by index, so this fresh read must return the same list order
        // and length the flags were sized for.
        ArrayList<FileInfoWithType> allPaths = videoStore.getVideoFiles();
        for (int position = 0; position < allPaths.size(); position++) {
            if (selectedFlags[position]) {
                selectedPaths.add(allPaths.get(position).getPath());
            }
        }
        return selectedPaths.toArray(paths);
    }

    public void confirmDelete(final String[] selectedPaths) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getStringById(R.string.dialog_delete));
        alertBuilder.setMessage(getStringById(R.string.multi_delete));
        // The positive button starts the delete task with these paths; the negative one only
        // closes the dialog.
        alertBuilder.setPositiveButton("Yes", new VideosDeleteConfirmListener(this, selectedPaths));
        alertBuilder.setNegativeButton("No", new VideosDeleteCancelListener(this));
        alertBuilder.create().show();
    }

    public void initAds() {
        // onCreate passes this request to the banner, so it has to be built before the banner
        // loads.
        adRequest = new AdRequest.Builder().build();
    }

    public void hideDeleteProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void setupActionBar() {
        actionBar = getSupportActionBar();

        // setupTitle writes through the actionBar field, so the field is assigned first.
        setupTitle();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
    }

    public void setupTitle() {
        SpannableString title = new SpannableString(getStringById(R.string.title_activity_videos));
        // The font span covers the whole title, from index 0 to its length.
        title.setSpan(FontManager.getDefaultFont(this), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
    }

    public void showDeletedToast() {
        Toast.makeText(this, getStringById(R.string.deleted), Toast.LENGTH_SHORT).show();
    }

    public void reloadList() {
        // Together with the reset inside loadVideos, this leaves no selection behind after a
        // delete.
        selectionMode = false;
        ArrayList<FileInfoWithType> videos = videoStore.getVideoFiles();
        loadVideos(videos);
        // Runs after loadVideos has set selectedCount to 0, so the options item ends up hidden.
        updateOptionsVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        setupActionBar();
        initAds();

        // The store must exist and videoList must be found before loadVideos, which reads neither
        // itself but sets the list's adapter.
        videoStore = new DatabaseHelper(this);
        ArrayList<FileInfoWithType> videos = videoStore.getVideoFiles();
        videoList = (ListView) findViewById(R.id.video_list);

        setFastScroll();
        loadVideos(videos);
        selectionMode = false;

        // Created after the first list load; it is needed only once a delete starts.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.deleting));
        // Not cancelable, so it stays up until the delete task hides it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        ((AdView) findViewById(R.id.adViewBanner)).loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.videos, menu);

        optionsMenuItem = menu.findItem(R.id.options);
        // Starts hidden because nothing is selected when the menu is built;
        // updateOptionsVisibility shows it later.
        optionsMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like back, so in selection mode it only clears the selection.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.options) {
            showOptionsDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and only a press outside selection mode closes the
        // screen.
        if (selectionMode) {
            selectionMode = false;
            selectedCount = 0;

            updateOptionsVisibility();
            if (optionsMenuItem.isVisible()) optionsMenuItem.setVisible(false);

            // Rebuilding the adapter reallocates selectedFlags, which clears every flag.
            ArrayList<FileInfoWithType> videos = videoStore.getVideoFiles();
            loadVideos(videos);
        } else {
            super.onBackPressed();
        }
    }
}
