package com.torlarix.everything;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.font.FontManager;
import com.torlarix.ui.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * Pages through full-size images, starting at the extra "pos". The extra "rootpath" limits the
 * images to one folder; without it every indexed image is shown.
 */
public class ImageViewer extends AppCompatActivity {

	private ActionBar actionBar;

	public void setupToolbar() {
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
	}

	public void setTitleText() {
		SpannableString string = new SpannableString(getResources().getString(R.string.title_activity_images));
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);
		setupToolbar();
		String rootPath = getIntent().getStringExtra("rootpath");
		// "pos" indexes the caller's list, so the images are read the same way the caller read
		// them: one folder's, or all of them ("" matches every path).
		if (rootPath == null) {
			rootPath = "";
		}
		ArrayList images = new DatabaseHelper(this).searchImages(rootPath);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(this, images));
		pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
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
