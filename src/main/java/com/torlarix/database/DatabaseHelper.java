/*
 * Keeps a local SQLite index of files and folders (filelist), of directory names (directorylist)
 * and of image directory paths (imgdirectorylist), and turns query rows into FileItem, AudioItem,
 * ImageItem and FileInfoWithType objects. Nearly every method opens the writable database, runs
 * one statement or query and closes it again, so calls share no open connection or cursor. Flags,
 * sizes, dates and durations are all stored as text, with booleans as the strings "true" and
 * "false". Most lookups build SQL by concatenation after doubling single quotes in the path or
 * query, while searchImages binds its argument instead.
 */
package com.torlarix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torlarix.model.AudioItem;
import com.torlarix.model.FileInfoWithType;
import com.torlarix.model.FileItem;
import com.torlarix.model.ImageItem;
import com.torlarix.util.FileTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Opens the database file "everything" at schema version 2. A device holding an older version
     * is brought forward by onUpgrade, and a fresh install gets all three tables from onCreate.
     */
    public DatabaseHelper(Context context) {
        super(context, "everything", null, 2);
    }

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Every column but id is TEXT, so size is kept as a formatted "N kb" string and lastmodified
     * as a Date string, and neither sorts or compares numerically in SQL.
     */
    String createFilelistSql = "CREATE TABLE filelist(id INTEGER PRIMARY KEY,filename TEXT,type TEXT,size TEXT,lastmodified TEXT,filepath TEXT,canread TEXT,canwrite TEXT,isBookMarked TEXT, audioduration TEXT)";
    String createDirectoryListSql = "CREATE TABLE directorylist(id INTEGER PRIMARY KEY,directoryname TEXT)";
    /**
     * The same statement is run by both onCreate and onUpgrade, so a fresh install and an upgraded
     * one end with the same table.
     */
    String createImgDirectoryListSql = "CREATE TABLE imgdirectorylist(id INTEGER PRIMARY KEY,directorypath TEXT)";

    /**
     * The duration is written as given, and only the path has its single quotes doubled. Every row
     * with that filepath is updated.
     */
    public void updateAudioDuration(String filePath, String duration) {
        String sql = "UPDATE filelist SET audioduration='" + duration + "' WHERE filepath='" + filePath.replace("'","''") + "'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * All arguments are stored as text as given. audioduration starts as the four-letter string
     * "null", not SQL NULL, so readers see "null" until updateAudioDuration sets it. Duplicate
     * paths are not checked here; fileExists is the separate check.
     */
    public void insertFile(String fileName, String fileType, String fileSize, String lastModified, String filePath, String canRead, String canWrite, String isBookMarked) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("filename", fileName);
        vals.put("type", fileType);
        vals.put("size", fileSize);
        vals.put("lastmodified", lastModified);
        vals.put("filepath", filePath);
        vals.put("canread", canRead);
        vals.put("canwrite", canWrite);
        vals.put("isBookMarked", isBookMarked);
        vals.put("audioduration", "null");
        db.insert("filelist", null, vals);
        db.close();
    }

    /**
     * Builds one filelist row from a File: the type comes from FileTypes.classify on the
     * extension, and every new row starts unbookmarked. Any exception while reading the file or
     * inserting is swallowed, so the call then adds nothing.
     */
    public void addFile(File src) {
        FileTypes ftypes = new FileTypes();
        try {
            String fileName = src.getName();
            String fileSize = formatSize(src);
            String fileLastModified = new Date(src.lastModified()).toString();
            String filePath = src.getPath();
            String fileType = ftypes.classify(getExtension(filePath));
            // This is checked after classify, so a folder whose name contains a dot, e.g. "v1.2",
            // is still stored as "folder".
            if(src.isDirectory()){
                fileType = "folder";
            }
            String canread = boolToString(src.canRead());
            String canwrite = boolToString(src.canWrite());
            insertFile(fileName, fileType, fileSize, fileLastModified, filePath, canread, canwrite, "false");
        } catch (Exception e) {

        }

    }

    /**
     * Returns the text after the last dot, e.g. "/music/song.mp3" splits into "/music/song" and
     * "mp3" and gives "mp3". A path with no dot returns the whole path.
     */
    public String getExtension(String path) {
        String[] parts = path.split("\\.");
        return parts[parts.length - 1];
    }

    public String boolToString(boolean bool) {
        if (bool) {
            return "true";
        } else {
            return "false";
        }
    }

    public void addDirectory(String dir) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues vals = new ContentValues();
        vals.put("directoryname", dir);
        db.insert("directorylist", null, vals);
        db.close();

    }

    /**
     * Only the exact string "true" maps to "false"; any other value, including "false" or "", maps
     * to "true". A null argument throws NullPointerException.
     */
    public String toggleBoolean(String bool) {
        if (bool.equals("true")) {
            return "false";
        } else {
            return "true";
        }

    }

    /**
     * Returns directory names in cursor order, or an empty array when the table is empty. A row
     * whose read fails is logged and skipped.
     */
    public String[] getDirectories() {

        ArrayList<String> list = new ArrayList<String>();
        String dirs[] = {};
        String sql = "SELECT * FROM directorylist";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String name = c.getString(c.getColumnIndex("directoryname"));
                    list.add(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        // toArray allocates a new array of the list's size because the passed array has length
        // zero.
        dirs = list.toArray(dirs);
        return dirs;
    }

    public void clearImageDirectories() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM imgdirectorylist");
    }

    public void clearDirectories() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("directorylist", null, null);
        db.close();
    }

    /**
     * Integer division truncates to whole kilobytes: 1536 bytes gives "1 kb". Anything under 1024
     * bytes, including a File whose length() is 0, gives "0 kb".
     */
    public String formatSize(File src) {
        long tempSize = src.length() / 1024;
        String size = tempSize + " kb";
        return size;
    }

    /**
     * Removes every row with exactly this path; a path that is not in the table deletes nothing.
     */
    public void removeFile(String path) {
        String sql = "DELETE FROM filelist WHERE filepath='" + path.replace("'","''") + "'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * The stored value is the toggle of the argument, so callers pass the current flag: passing
     * "true" stores "false", and passing "false" stores "true".
     */
    public void updateBookmark(String filePath, String isBookMarked) {
        String escapedPath = filePath.replace("'","''");
        String sql = "UPDATE filelist SET isBookMarked='" + toggleBoolean(isBookMarked) + "' WHERE filepath='" + escapedPath + "'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * LIKE '%query%' matches the query anywhere in the file name, and SQLite's LIKE ignores ASCII
     * case by default. Because only quotes are escaped, a % or _ in the query still acts as a
     * wildcard. Rows whose columns fail to read are dropped silently.
     */
    public ArrayList searchFiles(String query) {
        String escapedQuery = query.replace("'","''");
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        String sql = "SELECT * FROM filelist WHERE filename LIKE '%" + escapedQuery + "%'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String fileSize = c.getString(c.getColumnIndex("size"));
                    String fileType = c.getString(c.getColumnIndex("type"));
                    String lastModifiedStr = c.getString(c.getColumnIndex("lastmodified"));
                    String canReadStr = c.getString(c.getColumnIndex("canread"));
                    String canWriteStr = c.getString(c.getColumnIndex("canwrite"));
                    String isBookmarked = c.getString(c.getColumnIndex("isBookMarked"));
                    // FileItem takes name, path, size, type, date, read flag, write flag and
                    // bookmark flag in that order. getAllFiles and getBookmarkedFiles build it the
                    // same way.
                    FileItem item = new FileItem(filenameStr, fileLocation, fileSize, fileType, lastModifiedStr, canReadStr, canWriteStr, isBookmarked);
                    list.add(item);
                } catch (Exception e) {

                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    public void clearFiles() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("filelist", null, null);
        db.close();
    }

    /**
     * Reads the whole filelist table, folders included, in the database's default order.
     */
    public ArrayList getAllFiles() {
        ArrayList<FileItem> list = new ArrayList<FileItem>();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM filelist", null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String fileSize = c.getString(c.getColumnIndex("size"));
                    String fileType = c.getString(c.getColumnIndex("type"));
                    String lastModifiedStr = c.getString(c.getColumnIndex("lastmodified"));
                    String canReadStr = c.getString(c.getColumnIndex("canread"));
                    String canWriteStr = c.getString(c.getColumnIndex("canwrite"));
                    String isBookmarked = c.getString(c.getColumnIndex("isBookMarked"));

                    FileItem nfi = new FileItem(filenameStr, fileLocation, fileSize, fileType, lastModifiedStr, canReadStr, canWriteStr, isBookmarked);
                    list.add(nfi);
                } catch (Exception e) {

                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Returns true when at least one row has this path and isBookMarked is the text "true".
     * getCount gives the full row count, so the result of moveToFirst is not needed.
     */
    public boolean isBookmarked(String filePath) {
        String escapedPath = filePath.replace("'","''");
        String sql = "SELECT * FROM filelist WHERE filepath='" + escapedPath + "' AND isBookMarked='true'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int totalBookmarked = c.getCount();
        db.close();
        c.close();
        if (totalBookmarked > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only rows whose flag is the exact text "true" are returned.
     */
    public ArrayList getBookmarkedFiles() {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        String sql = "SELECT * FROM filelist WHERE isBookMarked='true'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String fileSize = c.getString(c.getColumnIndex("size"));
                    String fileType = c.getString(c.getColumnIndex("type"));
                    String lastModifiedStr = c.getString(c.getColumnIndex("lastmodified"));
                    String canReadStr = c.getString(c.getColumnIndex("canread"));
                    String canWriteStr = c.getString(c.getColumnIndex("canwrite"));
                    String isBookmarked = c.getString(c.getColumnIndex("isBookMarked"));

                    FileItem fi = new FileItem(filenameStr, fileLocation, fileSize, fileType, lastModifiedStr, canReadStr, canWriteStr, isBookmarked);
                    list.add(fi);
                } catch (Exception e) {

                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Counts rows with this exact path; any count above zero, duplicates included, gives true.
     */
    public boolean fileExists(String filePath) {
        String escapedPath = filePath.replace("'","''");
        String sql = "SELECT * FROM filelist WHERE filepath='" + escapedPath + "'";
        int totalFiles;

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        totalFiles = c.getCount();
        db.close();
        c.close();

        if (totalFiles > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Selects rows classified as "audio". The duration is the stored text, which is "null" for
     * files not yet measured.
     */
    public ArrayList getAudioFiles() {
        ArrayList<AudioItem> list = new ArrayList<AudioItem>();
        String sql = "SELECT * FROM filelist WHERE type='audio'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String audioDuration = c.getString(c.getColumnIndex("audioduration"));
                    AudioItem item = new AudioItem(filenameStr, fileLocation, audioDuration);
                    list.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }



    /**
     * Returns the type of the last row with this path, or "" when no row matches, so callers can't
     * tell an unknown path from an empty stored type.
     */
    public String getFileType(String path) {
        String escapedPath = path.replace("'","''");
        String fileType = "";
        String sql = "SELECT * FROM filelist WHERE filepath='" + escapedPath + "'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        // Each row overwrites fileType, which is why the last match wins.
        if (c.moveToFirst()) {
            do {
                try {
                    fileType = c.getString(c.getColumnIndex("type"));
                } catch (Exception e) {

                }
            } while (c.moveToNext());
        }
        db.close();
        c.close();
        return fileType;
    }

    /**
     * Reads only filename, path and size for each "video" row.
     */
    public ArrayList getVideoFiles() {
        ArrayList<FileInfoWithType> list = new ArrayList<FileInfoWithType>();
        String sql = "SELECT * FROM filelist WHERE type='video'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String sizeStr = c.getString(c.getColumnIndex("size"));
                    FileInfoWithType item = new FileInfoWithType(filenameStr, fileLocation, sizeStr);
                    list.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Matches the name exactly and case-sensitively, restricted to folders. One name can return
     * several paths, e.g. two folders named "Music" under different parents.
     */
    public ArrayList getFolderPaths(String name){
        String escapedName = name.replace("'","''");
        ArrayList<String> list = new ArrayList<String>();
        String sql = "SELECT * FROM filelist WHERE filename ='"+escapedName+"'" +" AND type='folder'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    list.add(fileLocation);
                } catch (Exception e) {
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Follows the same pattern as getDirectories, reading directorypath from imgdirectorylist.
     */
    public String[] getImageDirectories(){
        ArrayList<String> list = new ArrayList<String>();
        String dirs[] = {};
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM imgdirectorylist",null);
        if (c.moveToFirst()) {
            do {
                try {
                    String name = c.getString(c.getColumnIndex("directorypath"));
                    list.add(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        dirs = list.toArray(dirs);
        return dirs;
    }

    /**
     * Prefix match on the full path up to a "/", so a directory path returns every image beneath
     * it and none of a sibling that shares the prefix, highest id first. % and _ match only
     * themselves.
     */
    public ArrayList searchImages(String query) {
        // Backslash is escaped first so that the backslashes added for % and _ are not doubled
        // again. For example, "/a_b" becomes "/a\_b" and is bound as "/a\_b/%".
        String escapedQuery = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        String sql = "SELECT * FROM filelist WHERE filepath LIKE ? ESCAPE '\\' AND type='image' ORDER BY id DESC";
        SQLiteDatabase db = getWritableDatabase();
        // The pattern is passed as a bound argument, so quotes in the path need no doubling here.
        Cursor c = db.rawQuery(sql, new String[] {escapedQuery + "/%"});
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    ImageItem nfi = new ImageItem(filenameStr, fileLocation);
                    list.add(nfi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Empties all three tables but keeps the tables themselves and the schema version.
     */
    public void clearAll(){
        clearFiles();
        clearImageDirectories();
        clearDirectories();
    }

    /**
     * Uses the same substring match as searchFiles, limited to type "audio", and returns name,
     * path and stored duration.
     */
    public ArrayList searchAudio(String query) {
        String escapedQuery = query.replace("'","''");
        ArrayList<AudioItem> list = new ArrayList<AudioItem>();
        String sql = "SELECT * FROM filelist WHERE type='audio' AND filename LIKE '%" + escapedQuery + "%'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            do {
                try {
                    String filenameStr = c.getString(c.getColumnIndex("filename"));
                    String fileLocation = c.getString(c.getColumnIndex("filepath"));
                    String audioDuration = c.getString(c.getColumnIndex("audioduration"));
                    AudioItem item = new AudioItem(filenameStr, fileLocation, audioDuration);
                    list.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Checks before inserting, so this method stores a path at most once. The check and the insert
     * use separate connections.
     */
    public void addImageDirectory(String imageDirectoryPath){
        boolean alreadyExists = imageDirectoryExists(imageDirectoryPath);
        if(!alreadyExists){
            SQLiteDatabase db = getWritableDatabase();
            ContentValues vals = new ContentValues();
            vals.put("directorypath",imageDirectoryPath);
            db.insert("imgdirectorylist",null,vals);
            db.close();
        }

    }

    /**
     * Deletes every row with exactly this path.
     */
    public void removeImageDirectory(String imageDirectoryPath){
        String escapedPath = imageDirectoryPath.replace("'","''");
        String sql = "DELETE FROM imgdirectorylist WHERE directorypath='"+escapedPath+"'";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * Returns true when at least one imgdirectorylist row has exactly this path.
     */
    public boolean imageDirectoryExists(String dir){
        int totalDirectories;
        String escapedPath = dir.replace("'","''");
        String sql = "SELECT * FROM imgdirectorylist WHERE directorypath='"+escapedPath+"'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        totalDirectories = c.getCount();
        db.close();
        c.close();
        if(totalDirectories > 0){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Walks each version from oldVersion up to newVersion and applies that step. An upgrade from 1
     * to 2 visits 1 (nothing) and then 2, which creates imgdirectorylist; filelist and
     * directorylist are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        while (oldVersion <= newVersion) {
            switch (oldVersion) {
                case 2:
                    db.execSQL(createImgDirectoryListSql);
                    break;
                default:
                    break;
            }
            oldVersion++;
        }

    }

    /**
     * Creates all three tables for a fresh install, so imgdirectorylist exists here without
     * passing through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFilelistSql);
        db.execSQL(createDirectoryListSql);
        db.execSQL(createImgDirectoryListSql);

        Log.d(TAG, "database tables created");
    }

}
