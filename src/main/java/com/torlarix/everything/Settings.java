/*
 * Settings screen. A switch stores whether the soft keyboard should show, the refresh button and
 * the easy-block entry delegate to their own click listeners, and resetIndex wipes the file table
 * and restarts indexing. Preferences and DatabaseHelper are created in onCreate before any
 * listener is attached, and the home button behaves like back.
 */
package com.torlarix.everything;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.preferences.Prefs;
import com.torlarix.services.FileSearcherSD;

public class Settings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	private ActionBar actionBar;
	private Prefs preferences;
	private DatabaseHelper fileRepository;
	String getStringById(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Opens the store page of the given package.
	 * @param packageName package to show
     */
	void openPlayStore(String packageName){
		// Opens the store app through the market scheme; with no app to handle it, the
		// ActivityNotFoundException is dropped and nothing opens.
		String url = "market://details?id=" + packageName;
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
		}
	}

	private void startIndexService() {
		Intent fileIndexer = new Intent(this, FileSearcherSD.class);
		startService(fileIndexer);
	}
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	public void resetIndex() {
		// Files are cleared before FileSearcherSD starts, so the index is rebuilt from an empty
		// table.
		fileRepository.clearFiles();
		startIndexService();
	}
	public void initToolbar() {
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
	}
	public void setTitleText() {
		SpannableString string = new SpannableString(getStringById(R.string.title_activity_settings));
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the keyboardset switch is handled, and its checked state is saved as-is to
		// preferences.
		switch (buttonView.getId()) {
		case R.id.keyboardset:
			if (isChecked) {
				preferences.setKeyboardOn(true);	
			} else {
				preferences.setKeyboardOn(false);
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initToolbar();
		// preferences must exist before the listener is attached, because setChecked below fires
		// onCheckedChanged, which writes to it.
		preferences = new Prefs(this);
		fileRepository = new DatabaseHelper(this);
		SwitchCompat keypadSwitch = (SwitchCompat) findViewById(R.id.keyboardset);
		if (keypadSwitch != null) {
			keypadSwitch.setOnCheckedChangeListener(this);					
		}
		// Only the on state is pushed to the switch; setChecked(true) then stores the same value
		// again through onCheckedChanged.
		if (preferences.isKeyboardOn()) {
			if (keypadSwitch != null) {
				keypadSwitch.setChecked(true);
			}			
		}
		ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
		if (refresh != null) {
			refresh.setOnClickListener(new SettingsRefreshClickListener(this));
		}

		LinearLayout easyBlockLayout = (LinearLayout) findViewById(R.id.easyblock);
		if (easyBlockLayout != null) {
			easyBlockLayout.setOnClickListener(new SettingsEasyBlockClickListener(this));
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean didOperationFinish = false;
		// Home returns true after acting as back; other items go to super.
		if (item.getItemId() == android.R.id.home) {
			didOperationFinish = true;
			onBackPressed();
		}
		return (didOperationFinish ? true : super.onOptionsItemSelected(item));
	}


}
