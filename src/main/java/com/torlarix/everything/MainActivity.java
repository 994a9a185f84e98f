/*
 * Hosts the main search screen. It loads every indexed file from DatabaseHelper into a ListCache
 * keyed by search text and shows the matching list in a ListView, rebuilding it when a search runs
 * or a refresh is pending. onCreate wires the views, ads, custom menu and background services in
 * an order that later calls rely on: setFileList needs fileList, and loadInterstitialAd needs the
 * AdRequest. Navigation buttons toggle the custom menu and open the other screens after a short
 * delay. Back closes the menu first, then needs a second press to exit, showing the interstitial
 * ad if it is loaded.
 */
package com.torlarix.everything;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torlarix.cache.ListCache;
import com.torlarix.callback.Callback;
import com.torlarix.customlayouts.AnimatedLinearLayout;
import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.links.StoreLinks;
import com.torlarix.preferences.Prefs;
import com.torlarix.services.FileSearcherPartialSD;
import com.torlarix.services.SelfDestructiveService;
import com.torlarix.settings.AppFlags;
import com.torlarix.ui.BookmarkListAdapter;
import com.torlarix.util.FileActions;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Callback
{ 
	/**
	 * Built once in onCreate by buildAdRequest and reused by both the banner and the interstitial;
	 * it is null until then.
	 */
	AdRequest adRequest;
	private EditText searchField;
	private ListView fileList;
	/**
	 * Adapter which is set to fileList.
	 */
	private BookmarkListAdapter adapter;
	/**
	 * ListCache to keep file lists by search text, the empty key
	 * holding the full list.
	 */
	ListCache fileIndex;
	/**
	 * Gives access to the indexed files.
	 */
	DatabaseHelper fileRepository;
	
	/**
	 * A ProgressDialog to show deletion of files. 
	 */
	ProgressDialog progressDialog;
	
	/**
	 * boolean to check if app is going to exit and ensure double back press
	 */
	boolean exitPressed;
	/** 
	 * PREFS to keep initial preferences
	 */
	private Prefs preferences;
	
	/**
	 * Created in initMenu with a MainTaskCallback that receives this activity.
	 */
	FileActions menuController;

	private ActionBar actionBar;
	
	/** 
	 * SWEEP MenuItem to show to clear the SEARCHFIELD
	 */
	MenuItem sweepItem;

	/**
	 * Slide-in navigation menu; init registers this activity as its Callback, so open and close
	 * changes reach onChanged.
	 */
	AnimatedLinearLayout customMenu;
	/**
	 * InterstitialAd to be shown at the end when app is closing
	 */
	private InterstitialAd interstitialAd = null;
	
	/**
	 * Gets a MainActionClickListener in onCreate; onChanged re-enables it when the menu closes.
	 */
	LinearLayout child2Layout;
	
	/**
	 * Connected in onStart and disconnected in onStop, around the app indexing start and end
	 * calls.
	 */
	private GoogleApiClient apiClient;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableFastScroll() {
		// The TargetApi annotation only affects lint checks; it adds no runtime version guard.
		fileList.setFastScrollEnabled(true);
	}
	
	
	/**
	 * Starts the background service
	 */
	private void startSearchService() {
		// Runs on every onCreate; starting a service that is already running delivers another
		// start request rather than a second instance.
		Intent serviceIntent = new Intent(this, SelfDestructiveService.class);
		startService(serviceIntent);
	}
	
	/**
	 * A method to load interstitial ad
	 */
	private void loadInterstitialAd() {
		// Uses the shared adRequest, so buildAdRequest must run first or a null request is passed.
		interstitialAd.loadAd(getAdRequest());
	}
	
	public void showSnackbar(View view,String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_LONG)
				.setAction("Action", null).show();
	}
	
	/**
	 * Sets file list to adapter and 
	 * binds it to listener with {@link MainItemClickListener} and {@link MainItemLongClickListener} object
	 */
	public void setFileList(ArrayList files) {
		// A fresh adapter replaces any earlier one on each call, so the list starts over from the
		// given files.
		adapter = new BookmarkListAdapter(this, files);
		fileList.setAdapter(adapter);
		// Calling onResume here repeats its AppFlags.isRefreshPending check, so setting a list can
		// also schedule a DeferredRefresh.
		this.onResume();
		notifyAdapterChanged();
		// New click and long-click listeners are attached for each list, each given this activity.
		fileList.setOnItemClickListener(new MainItemClickListener(this));
		fileList.setOnItemLongClickListener(new MainItemLongClickListener(this));
	}
	
	@Override
	public void onChanged(boolean menuOpen) {
		// When menuOpen is true only the search field is disabled; child2Layout is enabled in the
		// false branch and never disabled here.
		if (menuOpen) {
			searchField.setEnabled(false);
		} else {
			searchField.setEnabled(true);
			child2Layout.setEnabled(true);
		}
	}

	public void startActivityDelayed(Intent intent) {
		// The launch runs 200 ms later on a Handler on the main thread, after the menu toggle that
		// onClick starts just before.
		new Handler().postDelayed(new IntentLauncher(this,intent), 200);
	}

	public void initMenu() {
		menuController = new FileActions(this, 
				new MainTaskCallback(this));
	}
	
	/**
	 * returns action for Google Indexing
	 * @return
     */
    public Action createAppIndexAction() {
		// Builds a new Action on each call; onStart and onStop each build one with the same name,
		// description and store URL.
		Thing object = new Thing.Builder()
		.setName("Everything - Smart Search")
		.setDescription("Search Everything using Everything Smart Search. Everything - Smart Search is an " +
				"android application to search fast and instant internal files and folders. " +
				"Everything works like a local search engine. By using this application, " +
				"a user can get desired files faster, can open, share, bookmark and delete.")
		.setUrl(StoreLinks.playStoreUri).build();
		return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

	public void initSearchWatcher() {
		searchField.addTextChangedListener(new SearchTextWatcher(this));
	}

	public void bindNavButtons() {
	  ImageButton fileLists = (ImageButton) findViewById(R.id.fileLists);
	  assert fileLists != null;
	  fileLists.setOnClickListener(this);
	  
	  // The remaining buttons are optional in the layout; each one is wired only if found, and all
	  // route to onClick.
	  ImageButton musics = (ImageButton) findViewById(R.id.musics);
	  if (musics != null) {
		  musics.setOnClickListener(this);		  
	  }

	  ImageButton images = (ImageButton) findViewById(R.id.images);
	  if (images != null) {
		  images.setOnClickListener(this);		  
	  }
	  
	  ImageButton applist = (ImageButton) findViewById(R.id.applist);
	  if (applist != null) {
		  applist.setOnClickListener(this);
	  }
	  
	  ImageButton bookmarks = (ImageButton) findViewById(R.id.bookmarks);
	  if (bookmarks != null) {
		  bookmarks.setOnClickListener(this);		  
	  }
	  
	  ImageButton setting = (ImageButton) findViewById(R.id.setting);
	  if (setting != null) {
		  setting.setOnClickListener(this);		  
	  }
	}
	
	public void setupToolbar() {
		// The calls below need getSupportActionBar to be non-null, which holds only when the theme
		// supplies an action bar.
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_hamburger);
	}

	public void setTitleText() {
		SpannableString string = new SpannableString(getResources().getString(R.string.app_name));
		// The span covers the whole title, from 0 to its length, with the app's default font.
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	public void scheduleRefresh() {
		// Posted 20 ms later on the main thread, so the refresh runs after the current callback
		// has returned.
		new Handler().postDelayed(new DeferredRefresh(this), 20);
	}

	public void performSearch() {
		// Drops every cached search list, then replaces the root list under the empty key with a
		// fresh read from the database.
		fileIndex.clearExceptRoot();
		fileIndex.removeList("");
		ArrayList files = fileRepository.getAllFiles();
		fileIndex.putList("", files);
		// Trimmed text chooses the branch: "  song " becomes "song", which is searched, shown and
		// cached under that key; blank or whitespace-only text shows the full list.
		String newText = searchField.getText().toString().trim();
		if (newText.length() > 0) {
			ArrayList searchResults = fileRepository.searchFiles(newText);
			setFileList(searchResults);
			fileIndex.putList(newText, searchResults);
		} else {
			setFileList(files);
		}
	}
	
	public void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Handles back-press when the custom menu is closed: the first press
	 * asks to press again, the second one shows the interstitial ad or finishes.
	 */
	protected void handleBackPress() {
		// On the second press the ad is shown if it has loaded; otherwise the activity finishes.
		if (exitPressed) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				finish();
			}
		} else {
			exitPressed = true;
			Toast.makeText(this, 
					getResources().getString(R.string.pressexit), 
					Toast.LENGTH_SHORT).show();
			// ResetFlagTask is posted to run 2000 ms after the first press.
			new Handler().postDelayed(new ResetFlagTask(this), 2000);
		}
	}

	public void initInterstitial() {
		// Loading starts as soon as the ad is created in onCreate, well before any exit press.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.banner_exit_ad_unit_id));
		interstitialAd.setAdListener(new MainAdListener(this));
		loadInterstitialAd();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// runs the partial file search once, guarded by a preference flag
		if (!preferences.isUpdatedV2()) {
			preferences.setUpdatedV2(true);
			Intent searchRefinement = new Intent(this, FileSearcherPartialSD.class);
			startService(searchRefinement);
		}
	}

	@Override
	public void onBackPressed() {
		// An open custom menu takes the back press, so exiting needs the menu closed first.
		if (customMenu.isOpen()) {
			customMenu.toggle();
		} else {
			handleBackPress();						
		}
	}

	@Override
	public void onClick(View v) {
		// Every click toggles the menu, and the matching screen then opens through
		// startActivityDelayed; the fileLists button opens Videos, and unknown ids only toggle the
		// menu.
		customMenu.toggle();
		switch (v.getId()) {
		case R.id.fileLists :
			Intent loadVideos = new Intent(this, Videos.class);
			startActivityDelayed(loadVideos);
			break;
		case R.id.applist :
			Intent appListIntent = new Intent(this, Apps.class);
			startActivityDelayed(appListIntent);
			break;
		case R.id.bookmarks :
			Intent loadBookmarks = new Intent(this, Bookmarks.class);
			startActivityDelayed(loadBookmarks);
			break;
		case R.id.images:
			Intent loadGallery = new Intent(this, Gallery.class);
			startActivityDelayed(loadGallery);
			break;
		case R.id.musics:
			Intent loadMusicIntent = new Intent(this, Music.class);
			startActivityDelayed(loadMusicIntent);
			break;
		case R.id.setting:
			startActivityDelayed(new Intent(this, Settings.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The toolbar comes first because setTitleText needs actionBar; buildAdRequest must
		// precede initInterstitial, which loads with that request.
		setupToolbar();
		bindNavButtons();
		buildAdRequest();
		initInterstitial();
		initMenu();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.deleting));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		searchField = (EditText) findViewById(R.id.search);
		initSearchWatcher();
		// fileList must be found before enableFastScroll and setFileList use it.
		fileList = (ListView) findViewById(R.id.filelist);
		enableFastScroll();
		customMenu = (AnimatedLinearLayout) findViewById(R.id.custommenu);
		if (customMenu != null) {
			customMenu.init(this, this);			
		}
		child2Layout = (LinearLayout) findViewById(R.id.child2);
		child2Layout.setOnClickListener(new MainActionClickListener(this));
		FloatingActionButton actionButton = (FloatingActionButton) findViewById(R.id.fab);
		if (actionButton != null) {
			actionButton.setOnClickListener(new MainClickListener(this));
		}
		preferences = new Prefs(this);
		fileRepository = new DatabaseHelper(this);
		// The cache is seeded with the full list. setFileList runs only when the cache is not
		// empty; otherwise no adapter is set and the empty view shows.
		ArrayList files = fileRepository.getAllFiles();
		fileIndex = new ListCache(files);
		if (!fileIndex.isEmpty()) {
			setFileList(files);
		} 
		fileList.setEmptyView(findViewById(android.R.id.empty));
		// With the keyboard preference off, the soft keyboard is kept hidden when the screen
		// opens.
		if (!preferences.isKeyboardOn()) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		AdView adView = (AdView) findViewById(R.id.adViewBanner);
		if (adView != null) {
			adView.loadAd(getAdRequest());
		}
		startSearchService();
		exitPressed = false;
		// Built here and connected in onStart, which runs after onCreate.
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		sweepItem = menu.findItem(R.id.sweep);
		// The sweep item starts hidden.
		sweepItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			// The home button toggles the custom menu instead of navigating up.
			customMenu.toggle();
		} else if (id == R.id.sweep) {
			// Clears cached searches but keeps the root list; clearing the text fires the
			// SearchTextWatcher added in initSearchWatcher.
			fileIndex.clearExceptRoot();
			searchField.getText().clear();
			sweepItem.setVisible(false);
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, and also from setFileList through its onResume call.
		if (AppFlags.isRefreshPending()) {
			scheduleRefresh();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
		AppIndex.AppIndexApi.start(apiClient, createAppIndexAction());
	}
	
	@Override
	protected void onStop() {
		// end runs before disconnect and before super.onStop, in reverse order of onStart.
		AppIndex.AppIndexApi.end(apiClient, createAppIndexAction());
		apiClient.disconnect();
		super.onStop();
	}

	public AdRequest getAdRequest() {
		return adRequest;
	}


	public void buildAdRequest() {
		adRequest = new AdRequest.Builder().build();
	}
}
