/*
 * Carries out the actions of a file's long-press menu: showMenu lists bookmark, share, delete and
 * properties, and MenuClickListener sends the tapped index back to toggleBookmark, shareFile,
 * confirmDelete or showProperties. Deletion runs through three dialog listeners that share the
 * package-private deleted flag and callback, where DeleteClickListener sets the flag and
 * DismissListener reports and resets it. openFile and openFolder hand the path to other apps
 * through a chooser and fall back to a snackbar when no app can take it. Deletions and bookmark
 * changes are mirrored in the database through DatabaseHelper.
 */
package com.torlarix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.everything.R;
import com.torlarix.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActions {

    private static final String TAG = FileActions.class.getSimpleName();
    private DatabaseHelper db;
    private Context context;

    /**
     * Package-private so the dialog listeners in this package can show toasts and report delete
     * results through it.
     */
    ActionCallback callback;


    private String bookmarkLabel;
    private String removeBookmarkLabel;
    private String shareLabel;
    private String propertiesLabel;
    private String deleteLabel;

    /**
     * Result of the current delete dialog; confirmDelete resets it before each dialog and
     * DismissListener after reporting, so a past deletion is not reported twice.
     */
    boolean deleted;

    public FileActions(Context context, ActionCallback callback){
        this.context = context;
        this.db = new DatabaseHelper(context);
        this.callback = callback;

        // Labels are read once here, so the menu keeps the resource strings as they were when this
        // object was built.
        loadLabels();
    }

    private void loadLabels(){
        bookmarkLabel = getString(R.string.final_dobookmark);
        removeBookmarkLabel = getString(R.string.final_doremovebookmark);
        shareLabel = getString(R.string.final_doshare);
        propertiesLabel = getString(R.string.final_properties);
        deleteLabel = getString(R.string.dialog_delete);
    }

    void shareFile(String path, String filetype) {
        File sharefile = new File(path);
        // A path that no longer exists is skipped silently, with no toast or callback.
        if (sharefile.exists()) {
            Uri filepath = Uri.parse("file://" + sharefile.getPath());
            Log.i(TAG, "FilePath " + filepath.toString());
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            // Append file and send Intent
            switch (filetype) {
                case "image":
                    intentShareFile.setType("image/*");
                    break;
                case "audio":
                    intentShareFile.setType("audio/*");
                    break;
                case "video":
                    intentShareFile.setType("video/*");
                    break;
                case "file":
                    intentShareFile.setType("*/*");
                    break;
                default:
                    intentShareFile.setType("*/*");
                    break;
            }

            intentShareFile.putExtra(Intent.EXTRA_STREAM, filepath);
            context.startActivity(Intent.createChooser(intentShareFile,
                    getString(R.string.share_via)));
        }
    }

    boolean deleteRecursive(File fileOrDirectory) {
        boolean success = false;
        // A path that does not exist returns false and leaves the database untouched.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory; listFiles
                // gives null for an unreadable directory, and then only the directory itself is
                // tried.
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (File child : files) {
                        if (deleteRecursive(child)) {
                            // A child's database row is dropped only when its own delete
                            // succeeded, so rows for files left on disk stay.
                            db.removeFile(child.getPath());
                        }
                    }
                }
            }
            // success covers only this entry: a folder holding one file that cannot be deleted
            // stays on disk and returns false, even though its other children are gone.
            success = fileOrDirectory.delete();
            if (success) {
                db.removeFile(fileOrDirectory.getPath());
            }
        }
        return success;
    }

    private String findFileManager() {
        // Preference-ordered list of file manager package names
        String[] fileMgrPrefs = {
                "com.speedsoftware.rootexplorer",
                "com.estrongs.android.pop",
                "com.afollestad.cabinet",
                "com.amaze.filemanager",
                "com.asus.filemanager",
                "com.ballerapps.slidingexplorer",
                "pl.solidexplorer2",
                "jp.main.brits.android.filer.free",
                "com.ghisler.android.TotalCommander"
        };

        // Returns the first installed package in the list's order, or null when none of them is
        // installed.
        String packageName = null;
        for (String pkg : fileMgrPrefs) {
            if (isPackageInstalled(pkg)) {
                packageName = pkg;
                break;
            }
        }
        return packageName;
    }

    private String getMimeType(String path) {
        String type = null;
        try {
            // The extension is the text after the last dot, e.g. "/sdcard/a.tar.gz" gives "gz",
            // but "/sdcard/my.dir/readme" gives "dir/readme"; any exception leaves type null.
            String[] name = path.split("\\.");
            String extension = name[name.length - 1];
            if (extension != null) {
                type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
            }
        } catch (Exception warn) {
        }
        return type;
    }

    private boolean isPackageInstalled(String targetPackage) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Provides file information in a dialog
     *
     * @param fileInfo
     */
    void showProperties(FileItem fileInfo) {
        final AlertDialog.Builder fileProperties = new AlertDialog.Builder(context);
        fileProperties.setTitle(getString(R.string.final_properties));
        // Each row pairs a bold resource label with a plain value ending in a newline; the last
        // row has none, so the message ends without a blank line.
        fileProperties.setMessage(
                TextUtils.concat(
                        boldLabel(getString(R.string.prop_name)),
                        normalLabel(fileInfo.getName() + "\n"),
                        boldLabel(getString(R.string.prop_filetype)),
                        normalLabel(fileInfo.getFileType() + "\n"),
                        boldLabel(getString(R.string.prop_size)),
                        normalLabel(fileInfo.getSize() + "\n"),
                        boldLabel(getString(R.string.prop_lastmod)),
                        normalLabel(fileInfo.getLastModified() + "\n"),
                        boldLabel(getString(R.string.prop_filepath)),
                        normalLabel(fileInfo.getPath() + "\n"),
                        boldLabel(getString(R.string.prop_canread)),
                        normalLabel(fileInfo.canRead() + "\n"),
                        boldLabel(getString(R.string.prop_canwrite)),
                        normalLabel(fileInfo.canWrite())));

        AlertDialog ad = fileProperties.create();
        ad.setCanceledOnTouchOutside(true);
        ad.show();
    }

    final void confirmDelete(String path) {
        // Reset before showing, so a dialog closed by No, back or an outside tap reports nothing
        // deleted.
        deleted = false;
        AlertDialog.Builder dialogDelete = new AlertDialog.Builder(context);

        dialogDelete.setTitle(getString(R.string.dialog_delete));
        dialogDelete.setMessage(getString(R.string.dialog_deletefile));
        // Whichever button is pressed, the dialog is dismissed, so DismissListener runs after
        // DeleteClickListener has set deleted and reads the final value.
        dialogDelete.setPositiveButton("OK", new DeleteClickListener(this, path));
        dialogDelete.setNegativeButton("No", new CancelClickListener(this));

        AlertDialog ad = dialogDelete.create();
        ad.setOnDismissListener(new DismissListener(this));
        ad.show();
    }

    final void toggleBookmark(String path) {

        // result holds the bookmark state before the change, as "true" or "false"; that earlier
        // state is what updateBookmark receives and what picks the toast, e.g. a bookmarked path
        // gives "true" and the removed toast.
        String result = "false";
        if (db.isBookmarked(path)) {
            result = "true";
        }

        db.updateBookmark(path, result);
        if (result.equals("true")) {
            callback.showToast(getString(R.string.snack_bookmarkremoved));
        } else {
            callback.showToast(getString(R.string.toast_bookmarked));
        }
    }

    String getString(int id){
        // Resolves through the context's resources, so the text follows the device's current
        // locale.
        return context.getResources().getString(id);
    }

    public SpannableString boldLabel(String stringToBold) {
        SpannableString boldLabel = new SpannableString(stringToBold);
        // The span covers the whole string; normalLabel below does the same with Typeface.NORMAL.
        boldLabel.setSpan(new StyleSpan(Typeface.BOLD), 0,
                stringToBold.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return boldLabel;
    }

    public SpannableString normalLabel(String stringToNormal) {
        SpannableString normalLabel = new SpannableString(stringToNormal);
        normalLabel.setSpan(new StyleSpan(Typeface.NORMAL), 0,
                stringToNormal.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return normalLabel;
    }

    /*
    Show dialog
     */
    public void showMenu(FileItem fileItem){
        String filepath = fileItem.getPath();

        final AlertDialog.Builder fileLongAction = new AlertDialog.Builder(context);

        // This order is the index contract with MenuClickListener: 0 bookmark, 1 share, 2 delete,
        // 3 properties.
        final CharSequence[] item = {
                bookmarkLabel,
                shareLabel,
                deleteLabel,
                propertiesLabel
        };

        // Only the first label changes, so a bookmarked file shows the remove label at the same
        // index and MenuClickListener still calls toggleBookmark.
        if (db.isBookmarked(filepath)) {
            item[0] = removeBookmarkLabel;
        }

        fileLongAction.setItems(item,
                new MenuClickListener(this, filepath, fileItem));
        AlertDialog ad = fileLongAction.create();
        ad.setCanceledOnTouchOutside(true);
        ad.show();
    }

    /**
     *  Will open for selected file
     * @param fileItem Item representing underlying file
     * @param view Caller
     */
    public void openFile(FileItem fileItem, View view){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is null when getMimeType finds no match, leaving the intent with a Uri and
        // no type.
        intent.setDataAndType(Uri.fromFile(new File(fileItem.getPath())),
                getMimeType(fileItem.getPath()));
        // NEW_TASK lets the activity start from a context that is not itself an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Resolved before starting, so a file that no app can open ends in a snackbar rather than
        // a start attempt.
        ActivityInfo activityInfo = intent.resolveActivityInfo(
                context.getPackageManager(), 0);

        if (activityInfo != null) {
            context.startActivity(Intent.createChooser(intent, "Open via.."));
        }else {
            callback.showSnackbar(view, getString(R.string.snack_noapplicationotopenfile));
        }
    }

    /**
     * Will open for selected folder
     * @param folderPath
     * @param view Caller
     */
    public void openFolder(String folderPath, View view){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // resource/folder is tried first; when no app claims that type, the preferred file manager
        // list is tried next.
        intent.setDataAndType(Uri.fromFile(new File(folderPath)), "resource/folder");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ActivityInfo activityInfo = intent.resolveActivityInfo(
                context.getPackageManager(), 0);

        if (activityInfo != null) {
            context.startActivity(Intent.createChooser(intent,
                    getString(R.string.openfolder)));
        }else {
            String appFile = findFileManager();
            if (appFile != null) {
                List<Intent> intentArray = new ArrayList<>();
                Intent filemanagerIntent = new Intent(Intent.ACTION_VIEW);
                filemanagerIntent.setDataAndType(Uri.fromFile(new File(folderPath)), "*/*");
                filemanagerIntent.setPackage(appFile);
                filemanagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentArray.add(filemanagerIntent);
                // The list holds only the file manager intent, which becomes the chooser's target,
                // so the initial-intents extra is an empty array.
                Intent chooserIntent = Intent.createChooser(intentArray.remove(0),
                        getString(R.string.openfolder));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentArray.toArray(new Parcelable[intentArray.size()]));
                context.startActivity(chooserIntent);
            } else {
                callback.showSnackbar(view, getString(R.string.snack_noapplicationotopenfolder));
            }
        }
    }
}
