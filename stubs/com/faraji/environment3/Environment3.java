/*
 * Stand-in for the environment3 storage-device finder (that library is not served): a small working
 * replacement that lists the storage roots really present on this device.
 */
package com.faraji.environment3;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class Environment3 {

	private Environment3() {
	}

	/**
	 * Returns a Device for the primary external storage when it is mounted, and for each folder named
	 * in SECONDARY_STORAGE (':'-separated) that exists. The context and flags are not needed here, and
	 * the context may be null.
	 */
	public static Device[] getDevices(Context context, boolean b1, boolean b2, boolean b3) {
		ArrayList<File> roots = new ArrayList<File>();
		File primary = Environment.getExternalStorageDirectory();
		if (primary != null && primary.isDirectory()
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			roots.add(primary);
		}
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(":")) {
				File root = new File(path);
				if (!path.isEmpty() && root.isDirectory() && !roots.contains(root)) {
					roots.add(root);
				}
			}
		}
		Device[] devices = new Device[roots.size()];
		for (int i = 0; i < devices.length; i++) {
			devices[i] = new Device(roots.get(i));
		}
		return devices;
	}
}
