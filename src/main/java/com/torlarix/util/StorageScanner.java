/*
 * Adds the root path of each storage device reported by Environment3 to the database as a
 * directory row.
 */
package com.torlarix.util;

import android.content.Context;

import com.faraji.environment3.Device;
import com.faraji.environment3.Environment3;
import com.torlarix.database.DatabaseHelper;

import java.io.File;

/**
 * Finds all devices connected to it and saves their
 * paths into database
 */
public class StorageScanner {

    private DatabaseHelper db;

    public StorageScanner(Context context){
        this.db = new DatabaseHelper(context);
    }

    public void scanStorages(){
        // Nothing is cleared first, so each scan passes the same paths to addDirectory again.
        Device[] devices = Environment3.getDevices(null, true, true, false);
        for (Device device : devices) {
            File file = device.getFile();
            db.addDirectory(file.getPath());
        }
    }
}
