/*
 * Stand-in for the environment3 storage-device finder's Device (that library is not served): one
 * storage root found by Environment3.
 */
package com.faraji.environment3;

import java.io.File;

public class Device {

	private final File root;

	Device(File root) {
		this.root = root;
	}

	/**
	 * The root folder of this storage.
	 */
	public File getFile() {
		return root;
	}
}
