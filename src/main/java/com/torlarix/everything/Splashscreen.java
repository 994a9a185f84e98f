/*
 * Start-up screen. It checks storage permission on Android M and later, then either opens
 * MainActivity or, on the first run, sets default preferences, creates the app folder and starts
 * FileSearcherSD indexing. First-run setup also sets the updated flag that MainActivity checks, so
 * MainActivity does not start its partial search service on a fresh install. A
 * SplashWorkerRunnable thread starts at most once while permission is pending, and a
 * SplashDelayRunnable thread follows first-run setup. onRequestPermissionsResult picks up the flow
 * using request code 1.
 */
package com.torlarix.everything;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torlarix.customlayouts.RobotoTextView;
import com.torlarix.font.FontManager;
import com.torlarix.preferences.Prefs;
import com.torlarix.services.FileSearcherSD;

import java.io.File;

public class Splashscreen extends AppCompatActivity {

	private Prefs preferences;
	/**
	 * True until the worker starts; it is cleared so the thread starts at most once per instance.
	 */
	private boolean workerPending = true;
	
	private RobotoTextView statusText;
	
	private void startWorkerThread() {
		if (workerPending) {
			workerPending = false;
			new Thread(new SplashWorkerRunnable(this)).start();
		}
	}
	
	private void checkPermissions() {
		if (ContextCompat.checkSelfPermission(this, 
				Manifest.permission.READ_EXTERNAL_STORAGE) != 
				PackageManager.PERMISSION_GRANTED) {
			// The worker starts before the permission request, so it runs while the system dialog
			// is up; request code 1 is matched in onRequestPermissionsResult.
			startWorkerThread();
			ActivityCompat.requestPermissions(this,
					new String[] {
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					},	1);
		
		} else {
			initData();
		}
	}
	
	private void initData() {
		// Later launches skip setup and go straight to MainActivity.
		if (preferences.isInitiated()) {
			openMainActivity();
		} else {
			preferences.setInitiated(true);
			preferences.setKeyboardOn(true);
			// Setting this flag on the first run keeps MainActivity.onAttachedToWindow from
			// starting FileSearcherPartialSD.
			preferences.setUpdatedV2(true);
			statusText.setText(getResources().getString(R.string.waitabit));
			createAppFolder();
			startIndexService();
			new Thread(new SplashDelayRunnable(this)).start();
		}
	}
	
	/**
	 * This method creates app's folder in the storage
	 */
	private void createAppFolder() {
		String folderPath = Environment.getExternalStorageDirectory().toString();
		// Appends the folder name with exactly one separator: "/storage/emulated/0" and
		// "/storage/emulated/0/" both give "/storage/emulated/0/Everything/".
		if (folderPath.endsWith("/")) {
			folderPath += "Everything/";
		} else {
			folderPath += "/Everything/";
		}
		try {
			File everythingFolder = new File(folderPath);
			if (!everythingFolder.exists()) {
				// mkdir creates only the last level, its result is not checked, and any exception
				// is swallowed, so a failure leaves no folder and no error.
				everythingFolder.mkdir();
			}
		} catch (Exception e) {
		
		}
	}

	private void startIndexService() {
		Intent fileIndexer = new Intent(this, FileSearcherSD.class);
		startService(fileIndexer);
	}
	
	public void openMainActivity() {
		Intent loadNewActivity = new Intent(this, MainActivity.class);
		startActivity(loadNewActivity);
		// finish removes the splash from the back stack, so back from MainActivity does not return
		// here.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		TextView everything = (TextView) findViewById(R.id.everything);
		if (everything != null) {
			everything.setTypeface(FontManager.getDefaultFont(this));			
		}
		statusText = (RobotoTextView) findViewById(R.id.t1);
		preferences = new Prefs(this);
		// Before Android M, storage permission is granted at install, so setup runs at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			initData();
		} else {
			checkPermissions();
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	initData();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                		Manifest.permission.READ_EXTERNAL_STORAGE)) {
                	// When a rationale should be shown, permission is asked again; the worker does
                	// not start twice because workerPending is already false.
                	checkPermissions();
                } else {
                	// Once the user has chosen not to be asked again, a new request is refused at
                	// once, so the splash closes instead of asking without end.
                	finish();
                }
                return;
            }
        }
    }
}
