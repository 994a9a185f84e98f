/*
 * Shows one album's images in a grid, taking the folder path from the Gallery activity and the
 * image list from DatabaseHelper.searchImages. Taps reach ImageClickListener through a
 * RecyclerHost touch listener, which sets the selection state. The options item opens a share or
 * delete dialog for the selected paths. Delete goes through confirmDelete, DeleteConfirmListener
 * and DeleteImagesTask, which shows the progress dialog and then calls refresh. The
 * package-private fields are read and written by those listener classes.
 */
package com.torlarix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.everything.Gallery;
import com.torlarix.everything.ImageViewer;
import com.torlarix.everything.R;
import com.torlarix.model.ImageItem;
import com.torlarix.ui.ImageAdapter;
import com.torlarix.ui.RecyclerHost;

import java.io.File;
import java.util.ArrayList;

public class ImageGalleryFragment extends Fragment {

    /**
     * Set in onCreateView; used for the image query, the toolbar title and the viewer extras.
     */
    private String                rootPath;
    private RecyclerView          recyclerView;
    /**
     * Both fields are written by ImageClickListener and reset to off and zero by refresh and
     * resetAdapter.
     */
    boolean                       selectionMode;
    private ImageAdapter          adapter;
    ArrayList                     images;
    int                           selectedCount;
    /**
     * Index i refers to images.get(i); filled from the adapter in getSelectedPaths.
     */
    private boolean[]             selected;
    private RecyclerHost touchHelper;
    private ProgressDialog        progressDialog;
    DatabaseHelper          albumStore;

    /**
     * The viewer gets the grid position and the album path, so it can rebuild the same list and
     * start at that image.
     */
    void openImage(int position) {
        Intent intent = new Intent(getActivity().getApplicationContext(), ImageViewer.class);
        intent.putExtra("pos", position);
        intent.putExtra("rootpath", rootPath);
        startActivity(intent);
    }

    String getResourceString(int r) {
        return getResources().getString(r);
    }

    private ArrayList loadImages() {
        return albumStore.searchImages(rootPath);
    }

    private void updateTitle() {
        File f = new File(rootPath);
        ((Gallery) getActivity()).setToolbarTitle(f.getName());
        ((Gallery) getActivity()).setToolbarSubtitle("total " + images.size() + " pictures");
    }

    /*
     * Calculate no of columns for RecyclerView grid layout on the fly
     */
    private int calcColumns() {
        // Integer division gives one column per full 300px of width: 1080px gives 3, while 480px
        // gives 1, which is raised to the minimum of 2.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int columns = metrics.widthPixels / 300;
        if (columns < 2)
            return 2;
        return columns;
    }

    /*
     * get paths of the images which are selected
     */
    private String[] getSelectedPaths() {
        // Paths come from the adapter's flags, not from selectedCount, and each flag index i is
        // matched to images.get(i).
        selected = adapter.getSelectedFlags();
        String[] selectedPath = new String[0];
        ArrayList paths = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i])
                paths.add(((ImageItem) images.get(i)).getPath());
        }
        // Passing a zero-length array makes toArray return a new String array sized to the list.
        return (String[]) paths.toArray(selectedPath);
    }

    /*
     * Show alert when no image was selected & user clicked on options
     */
    private void showSelectFewDialog() {
        CharSequence[] items = {
            getResourceString(R.string.selectfew)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // SelectFewListener takes no action on the dialog's single item, so the list dialog only
        // informs and then closes.
        builder.setItems(items, new SelectFewListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /*
     * Show the confirmation dialog to confirm delete or share & onClick share/delete
     */
    private void showShareDeleteDialog() {
        CharSequence[] items = {
                getResourceString(R.string.final_doshare), getResourceString(R.string.dialog_delete)
        };

        // The paths are fixed when the dialog opens and handed to the listener, so later taps do
        // not change what is shared or deleted.
        final String[] selectedImages = getSelectedPaths();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The selected count is prefixed to the resource text.
        builder.setTitle(selectedCount + getResourceString(R.string.selected_images));
        // Item index 0 shares and index 1 deletes, matching the order of the items array above.
        builder.setItems(items, new ShareDeleteChoiceListener(this,selectedImages));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Builds a fresh adapter from images, which drops any flags the old one held. It also attaches
     * touchHelper, so the caller must detach it first, as refresh does, and initTouchHelper must
     * have run, as onCreateView ensures.
     */
    public void resetAdapter() {
        selectedCount = 0;
        selected = new boolean[images.size()];
        recyclerView.addOnItemTouchListener(touchHelper); // adding touch listener
        adapter = new ImageAdapter(getActivity(), images);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends every path as a file Uri in a single multi-item send intent with a wildcard type, then
     * lets the user pick the target app.
     */
    public void shareImages(String[] shares) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();

        for (String path : shares) {
            imageUris.add(Uri.fromFile(new File(path)));
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareIntent, getResourceString(R.string.share_via)));

    }

    public void initTouchHelper() {
        touchHelper = new RecyclerHost(getActivity().getApplicationContext(), recyclerView, new ImageClickListener(this));
    }

    /**
     * "Yes" starts deletion through DeleteConfirmListener; "No" only dismisses the dialog.
     */
    public void confirmDelete(String[] selImages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResourceString(R.string.dialog_delete));
        builder.setMessage(getResourceString(R.string.multi_delete));

        builder.setPositiveButton("Yes", new DeleteConfirmListener(this,selImages));
        builder.setNegativeButton("No", new CancelListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * DeleteImagesTask calls this after deleting and removing store entries, so reloading reflects
     * the deletion. Removing the touch listener before resetAdapter adds it again keeps a single
     * instance attached.
     */
    public void refresh() {
        onResume();
        selectionMode = false;
        selectedCount = 0;
        images = loadImages();
        recyclerView.removeOnItemTouchListener(touchHelper); // disable touch listener
        resetAdapter();
        updateTitle();
    }

    /**
     * progressDialog is created in onCreateView, so calling this or hideProgress before then
     * throws NullPointerException.
     */
    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /*
     * Fragment override methods
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.images, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_image_gallery, container, false);

        // The activity must be a Gallery; any other host fails this cast.
        rootPath = ((Gallery) getActivity()).getRootPath();
        albumStore = new DatabaseHelper(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The column count is computed once here and is not recalculated when the width changes
        // later.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), calcColumns());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // images must be loaded before resetAdapter and updateTitle, which size from it;
        // initTouchHelper must run before resetAdapter attaches the helper.
        images = loadImages();
        selectionMode = false;
        selectedCount = 0;

        // Initial setup
        initTouchHelper();
        resetAdapter();
        updateTitle();

        // Setup custom menu for activity
        setHasOptionsMenu(true);

        // progress dialog
        progressDialog = new ProgressDialog(getActivity());
        // Not cancellable, so the dialog stays until DeleteImagesTask calls hideProgress.
        progressDialog.setMessage("Deleting images....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is reported as handled without further action. For the options item, the dialog
        // shown depends on whether anything is selected, and control then falls through to the
        // superclass call.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                return true;
            case R.id.options:
                if (selectedCount > 0) {
                    showShareDeleteDialog();
                } else {
                    showSelectFewDialog();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
