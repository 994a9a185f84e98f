/*
 * Lists the indexed audio files from DatabaseHelper in a ListView, filtered by a search field
 * through a TrackedListCache that tracks which key's list is on screen. Selection listeners fill
 * the selected array and selectedCount, and the options item then offers share, delete and reset
 * for the chosen files. Deletion reports progress in a ProgressDialog, and afterDelete reloads the
 * root list before leaving selection mode through onBackPressed. The selected array is indexed by
 * row position in the shown list, so setFileList rebuilds it with every new list.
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torlarix.cache.TrackedListCache;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.model.AudioItem;
import com.torlarix.preferences.Prefs;
import com.torlarix.ui.MusicAdapter;

import java.io.File;
import java.util.ArrayList;

public class Music extends AppCompatActivity implements View.OnClickListener {

	/**
	 * OBJECTS
	 */
	MenuItem sweepItem;
	/**
	 * Found in onCreateOptionsMenu; updateOptionsVisibility and onBackPressed both use it, so they
	 * expect the menu to exist.
	 */
	private MenuItem optionsItem;
	/** 
	 * LAYOUT ELEMENTS
	 */
	private EditText searchField;
	private ListView fileList;
	DatabaseHelper fileRepository;
	/**
	 * Holds the root audio list under the empty key and search results under their text;
	 * getCurrentKey names the list on screen.
	 */
	TrackedListCache musicIndex;
	private ProgressDialog progressDialog;
	private Prefs preferences;
	private MusicAdapter adapter;
	/**
	 * DATA TYPES
	 */
	boolean[] selected;
	/**
	 * Number of true entries in selected; it is reset to 0 for each new list and by onBackPressed.
	 */
	int selectedCount;
	/**
	 * True while rows are being picked; onBackPressed clears it and rebuilds the list.
	 */
	boolean selectionMode;
	private ActionBar actionBar;
	/**
	 * MESSAGES
	 */
	// to get string by ID
	private String getStringById(int resId) {
		return getResources().getString(resId);
	}
	/**
	 * ADS
	 */
	private AdRequest adRequest;

	void setFileList(ArrayList<AudioItem> files) {
		// Each new list gets an all-false selection array of its own size, so positions in
		// selected match rows.
		selected = new boolean[files.size()];
		selectedCount = 0;
		adapter = new MusicAdapter(this,
				R.layout.music_list_layout_for_adapter, files);
		fileList.setAdapter(adapter);
		refreshAdapter();
		fileList.setOnItemClickListener(new SelectionClickListener(this));
		fileList.setOnItemLongClickListener(new SelectionLongClickListener(this));
	}

	private String getMimeType(String url) {
		String type = null;
		try {
			// The extension is the text after the last dot: "/music/a.b/track.mp3" splits into
			// "/music/a", "b/track" and "mp3", giving "mp3". With no dot the whole path is looked
			// up, and any exception leaves the type null.
			String extension = url.split("\\.")[url.split("\\.").length - 1];
			if (extension != null) {
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				type = mime.getMimeTypeFromExtension(extension);
			}
		} catch (Exception e) {

		}
		return type;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableFastScroll() {
		fileList.setFastScrollEnabled(true);
	}

	/**
	 * SETS MESSAGE & SHOWS PROGRESS DIALOG
	 */
	final void updateProgressMessage() {
		// Starts at none done, e.g. 3 selected gives the message plus "0/3"; updateDeleteProgress
		// later replaces it with "index/size".
		progressDialog.setMessage(getStringById(R.string.deleting_extended) + "0/" + selectedCount);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * UPDATES THE VISIBILITY OF OPTIONS MENU
	 */
	final void updateOptionsVisibility() {
		// Shows the options item once at least one row is selected and hides it at zero;
		// setVisible is called only when the state changes.
		if (selectedCount > 0) {
			if (!optionsItem.isVisible()) {
				optionsItem.setVisible(true);
			}
		} else if (optionsItem.isVisible()) {
			optionsItem.setVisible(false);
		}
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private String[] getSelectedPaths() {
		// The empty array only gives toArray its element type; a correctly sized array is
		// returned.
		String[] paths = new String[]{};
		ArrayList<String> pathStack = new ArrayList<>();
		String currentKey = musicIndex.getCurrentKey();
		// Positions in selected refer to the list under the current key, so the loop walks that
		// list; for example, selected = [false, true, true] yields the paths of rows 1 and 2.
		ArrayList<AudioItem> files = musicIndex.selectList(currentKey);
		for (int i = 0; i < files.size(); i++) {
			if (selected[i]) {
				pathStack.add(files.get(i).getPath());
			}
		}
		paths = pathStack.toArray(paths);
		return paths;
	}

	private void showActionMenu() {
		String share = getStringById(R.string.final_doshare);
		String delete = getStringById(R.string.dialog_delete);
		String reset = getStringById(R.string.reset_multi);

		// Paths are captured when the dialog opens and handed to DialogClickListener, with the
		// options in the order share, delete, reset.
		final String[] paths = getSelectedPaths();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title is the count followed by the selected string, so 3 chosen files give "3" plus
		// that text.
		builder.setTitle(selectedCount + getStringById(R.string.selected));
		CharSequence[] options = new CharSequence[]{share, delete, reset};
		builder.setItems(options, new DialogClickListener(this, paths));

		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void updateDeleteProgress(int index, int size) {
		// Calls that arrive after the dialog is dismissed are ignored; they only ever change the
		// message.
		if (progressDialog.isShowing()) {
			progressDialog.setMessage(getStringById(R.string.deleting_extended) + index + "/" + size);
		}
	}

	public void openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getMimeType may return null for an unknown extension, and the intent then carries no
		// type.
		intent.setDataAndType(Uri.fromFile(new File(path)), this.getMimeType(path));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			startActivity(Intent.createChooser(intent, getStringById(R.string.open_with)));
		} catch (ActivityNotFoundException anf) {
			Toast.makeText(this, getStringById(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}

	public void shareFiles(String[] paths) {
		Intent shareFiles = new Intent();
		shareFiles.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareFiles.putExtra(Intent.EXTRA_SUBJECT,
				getStringById(R.string.share_via));
		// The wildcard type lets the chooser offer apps for mixed file kinds in one share.
		shareFiles.setType("*/*"); 
		shareFiles.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		ArrayList<Uri> list = new ArrayList<>();
		// Each path becomes a file URI in the EXTRA_STREAM list, keeping the order of paths.
		for (String pathElement : paths) {
			list.add(Uri.fromFile(new File(pathElement)));
		}

		shareFiles.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);

		startActivity(Intent.createChooser(
				shareFiles, getStringById(R.string.share_via)));
	}

	public void confirmDelete(String[] paths) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getStringById(R.string.dialog_delete));
		builder.setMessage(getStringById(R.string.multi_delete));
		// Yes hands the paths to MusicDeleteConfirmListener; No goes to MusicDismissListener.
		builder.setPositiveButton("Yes", new MusicDeleteConfirmListener(this, paths));
		builder.setNegativeButton("No", new MusicDismissListener(this));
		builder.create().show();
	}

	public void initAd() {
		adRequest = new AdRequest.Builder().build();
	}

	public void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void initSearchWatcher() {
		searchField.addTextChangedListener(new MusicSearchWatcher(this));
	}

	public void setupToolbar() {
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
	}

	public void setTitleText() {
		SpannableString string = new SpannableString(getStringById(R.string.title_activity_music));
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	public void afterDelete() {
		// The root list is reloaded and every cached search dropped, so deleted files leave all
		// lists; onBackPressed then leaves selection mode or closes the screen.
		ArrayList<AudioItem> audioFiles = fileRepository.getAudioFiles();
		musicIndex.clearExceptRoot();
		musicIndex.removeList("");
		musicIndex.putList("", audioFiles);
		onBackPressed();
	}

	public void showDeletedToast() {
		Toast.makeText(this, getStringById(R.string.deleted), Toast.LENGTH_SHORT).show();
	}

	/**
	 * BACK HANDLER TO HANDLE UNSELECT OPERATION BY CLICKING BACK BUTTON
	 */
	@Override
	public void onBackPressed() {
		// In selection mode, back clears the selection and redraws the current list instead of
		// leaving the screen.
		if (this.selectionMode) {
			selectionMode = false;
			selectedCount = 0;
			updateOptionsVisibility();
			String currentKey = musicIndex.getCurrentKey();
			if (optionsItem.isVisible()) {
				optionsItem.setVisible(false);
			}
			// setFileList rebuilds selected, so every row comes back unselected.
			setFileList(musicIndex.selectList(currentKey));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * ONCREATE METHOD FOR INITIATING THE THINGS
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		setupToolbar();
		initAd();
		fileRepository = new DatabaseHelper(this);
		preferences = new Prefs(this);
		fileList = (ListView)findViewById(R.id.listView);
		enableFastScroll();
		searchField = (EditText) findViewById(R.id.search);
		initSearchWatcher();
		fileList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ArrayList<AudioItem> files = fileRepository.getAudioFiles();
		// The cache starts with the full audio list as its root before the first setFileList.
		musicIndex = new TrackedListCache(files);
		setFileList(files);
		if (!preferences.isKeyboardOn()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		selectionMode = false;
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.deleting));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		AdView adView = (AdView) findViewById(R.id.adViewBanner);
		adView.loadAd(adRequest);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.music, menu);
		sweepItem = menu.findItem(R.id.sweep);
		optionsItem = menu.findItem(R.id.options);
		sweepItem.setVisible(false);
		optionsItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		boolean didOperationFinish = false;
		if (id == android.R.id.home) {
			// Home acts like back and returns true without calling super; other items fall through
			// to super.
			didOperationFinish = true;
			onBackPressed();
		} else if (id == R.id.sweep) {
			// Sweep keeps the root list, drops cached searches and empties the field, which fires
			// MusicSearchWatcher.
			musicIndex.clearExceptRoot();
			searchField.getText().clear();
			sweepItem.setVisible(false);
		} else if (id == R.id.options) {
			showActionMenu();
		}

		return (didOperationFinish ? true : super.onOptionsItemSelected(item));
	}
}
