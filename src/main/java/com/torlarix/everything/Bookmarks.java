package com.torlarix.everything;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.model.FileItem;
import com.torlarix.ui.BookmarkListAdapter;
import com.torlarix.util.ActionCallback;
import com.torlarix.util.FileActions;

import java.util.ArrayList;

/**
 * Lists the bookmarked files. A tap opens the file and a long press removes its bookmark.
 */
public class Bookmarks extends AppCompatActivity implements ActionCallback {

	/**
	 * Gives access to the indexed files and their bookmark flags.
	 */
	DatabaseHelper bookmarkStore;
	private ListView fileList;
	/**
	 * The FileItem rows shown by fileList.
	 */
	private ArrayList bookmarkedFiles;
	private FileActions fileActions;
	private ActionBar actionBar;

	String loadString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Reads the bookmarked files again and shows them.
	 */
	public void loadBookmarks() {
		bookmarkedFiles = bookmarkStore.getBookmarkedFiles();
		fileList.setAdapter(new BookmarkListAdapter(this, bookmarkedFiles));
	}

	/**
	 * Opens the listed file at path the way FileActions does: a chooser, or a snackbar on view when
	 * no app opens it.
	 */
	public void openFile(String path, View view) {
		for (Object entry : bookmarkedFiles) {
			FileItem file = (FileItem) entry;
			if (file.getPath().equals(path)) {
				fileActions.openFile(file, view);
				return;
			}
		}
	}

	@Override
	public void showSnackbar(View view, String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDeleteResult(boolean result) {
		// A deleted file leaves the index, so the list is read again.
		if (result) {
			loadBookmarks();
		}
	}

	@Override
	public void onDeleteConfirmed() {
		// Bookmarks offers no delete, so there is no progress to show.
	}

	public void setupToolbar() {
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
	}

	public void setTitleText() {
		SpannableString string = new SpannableString(loadString(R.string.bookmarks_title));
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmarks);
		setupToolbar();
		bookmarkStore = new DatabaseHelper(this);
		fileActions = new FileActions(this, this);
		fileList = (ListView) findViewById(R.id.listView);
		fileList.setEmptyView(findViewById(android.R.id.empty));
		fileList.setOnItemClickListener(new BookmarksItemClickListener(this));
		fileList.setOnItemLongClickListener(new BookmarksItemLongClickListener(this));
		loadBookmarks();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
