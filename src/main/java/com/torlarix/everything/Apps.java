package com.torlarix.everything;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torlarix.font.FontManager;
import com.torlarix.ui.AppListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the apps the user installed. A tap opens a menu to launch the app, share or save its APK,
 * open its store page or uninstall it.
 */
public class Apps extends AppCompatActivity {

	private ListView appList;
	private ActionBar actionBar;
	/**
	 * Shown while ApkSaveTask copies an APK.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Number of apps listed by the last loadApps, compared by AppsRefreshRunnable.
	 */
	int appCount;

	String loadString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Apps installed by the user, sorted by label. System apps cannot be uninstalled, so they are
	 * left out.
	 */
	public ApplicationInfo[] getInstalledApps() {
		PackageManager packageManager = getPackageManager();
		ArrayList<ApplicationInfo> userApps = new ArrayList<>();
		for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userApps.add(info);
			}
		}
		ApplicationInfo[] apps = userApps.toArray(new ApplicationInfo[userApps.size()]);
		Arrays.sort(apps, new ApplicationInfo.DisplayNameComparator(packageManager));
		return apps;
	}

	/**
	 * Rebuilds the list from the installed apps and remembers their count.
	 */
	public void loadApps() {
		ApplicationInfo[] apps = getInstalledApps();
		appCount = apps.length;
		appList.setAdapter(new AppListAdapter(this, apps));
	}

	/**
	 * Offers the actions for one app. The item order is the contract with AppsOptionsClickListener:
	 * 0 launch, 1 share APK, 2 save APK, 3 store page, 4 uninstall.
	 */
	public void showAppMenu(ApplicationInfo info, View view) {
		String label = info.loadLabel(getPackageManager()).toString();
		CharSequence[] options = new CharSequence[] {
				loadString(R.string.app_launch),
				loadString(R.string.app_share),
				loadString(R.string.app_save),
				loadString(R.string.app_store),
				loadString(R.string.app_uninstall)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(label);
		// The label also names the saved copy of the APK.
		builder.setItems(options, new AppsOptionsClickListener(this, info.packageName, view,
				new File(info.publicSourceDir), info, label));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void launchApp(String packageName, View view) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		// Apps without a launcher activity give no intent.
		if (launchIntent != null) {
			startActivity(launchIntent);
		} else {
			showSnackbar(view, loadString(R.string.snack_nolauncher));
		}
	}

	public void shareApk(File apk) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("application/vnd.android.package-archive");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apk));
		startActivity(Intent.createChooser(shareIntent, loadString(R.string.share_via)));
	}

	public void openInPlayStore(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, loadString(R.string.noapp_for_action), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the system to uninstall the package. The list drops the app in onResume once it is gone.
	 */
	public void uninstallApp(String packageName) {
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}

	public void showProgress() {
		progressDialog.show();
	}

	/**
	 * Ends the progress of a save and shows its outcome.
	 */
	public void showMessage(String message) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showSnackbar(View view, String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
	}

	public void setupToolbar() {
		actionBar = getSupportActionBar();
		setTitleText();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_white_24dp);
	}

	public void setTitleText() {
		SpannableString string = new SpannableString(loadString(R.string.apps_title));
		string.setSpan(FontManager.getDefaultFont(this), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		setupToolbar();
		appList = (ListView) findViewById(R.id.listView);
		appList.setOnItemClickListener(new AppItemClickListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(loadString(R.string.apk_saving));
		// Stays up until ApkSaveTask reports through showMessage.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		loadApps();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from an uninstall, the list is reloaded once the app count has changed.
		new Handler().post(new AppsRefreshRunnable(this));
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
