/*
 * Keeps the file database in step with a directory tree by watching every folder under a root
 * path. startWatching starts a background HandlerThread and posts ScanTask, which makes one
 * ChildWatcher per folder. Each ChildWatcher forwards its events with full paths to onEvent here,
 * which adds files created or moved in, removes files deleted or moved out and starts watchers for
 * new folders. stopWatching posts StopTask to the same thread to stop the children and end that
 * thread.
 */
package com.torlarix.watcher;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.torlarix.database.DatabaseHelper;
import com.torlarix.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides file watcher functionality that reports to onEvent(int event, String path)
 */
public class FileWatcher extends FileObserver {

    String rootPath;
    int mask;
    String tag = FileWatcher.class.getSimpleName();
    /**
     * Raw list holding one ChildWatcher per watched directory. ScanTask builds it, onEvent adds
     * folders made later and StopTask empties it, all while holding this watcher's lock.
     */
    ArrayList observers;
    HandlerThread thread;
    Handler handler;

    private DatabaseHelper db;

    public FileWatcher(Context context, String path) {
        this(context, path, FileObserver.ALL_EVENTS);
    }

    public FileWatcher(Context context, String path, int mask) {
        // This object's own observer is never started, since startWatching here does not call
        // super; the root is watched by the ChildWatcher that ScanTask makes for rootPath.
        super(path, mask);
        this.rootPath = path;
        this.mask = mask;

        db = new DatabaseHelper(context);
    }

    @Override
    public void onEvent(int event, String path) {
        File event_file = new File(path);
        // Masking with ALL_EVENTS drops flag bits such as the directory bit, so a folder event
        // matches the same case as a file event.
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.ACCESS:
                break;
            case FileObserver.CLOSE_NOWRITE:
                break;
            case FileObserver.MODIFY:
                break;
            case FileObserver.OPEN:
                break;
            case FileObserver.CLOSE_WRITE:
                break;
            case FileObserver.MOVED_FROM:
                // A move out of a watched folder is handled like a delete of the old path.
                db.removeFile(path);
                break;
            case FileObserver.MOVED_TO:
                // Checked again because the file may be gone by the time the event is handled; an
                // existing row is left as it is, so a repeated event adds nothing.
                if (event_file.exists()) {
                    if (!db.fileExists(path)) {
                        db.addFile(event_file);
                        // Audio files also get their duration stored; getDuration returns null
                        // when it cannot read one.
                        if (db.getFileType(path).equals("audio")) {
                            db.updateAudioDuration(path,
                                    MediaUtils.getDuration(path));
                        }
                    }
                }
                break;
            case FileObserver.CREATE:
                if (event_file.exists()) {
                    if (!db.fileExists(path)) {
                        db.addFile(event_file);
                        if (db.getFileType(path).equals("audio")) {
                            db.updateAudioDuration(path,
                                    MediaUtils.getDuration(path));
                        }
                    }
                    // A folder made while watching gets its own ChildWatcher, so what is added
                    // inside it is indexed too.
                    synchronized (this) {
                        // observers is null before ScanTask has run and after StopTask, so no
                        // child starts then; only CREATE reaches this branch, so a folder moved in
                        // gets no watcher.
                        if (event_file.isDirectory() && observers != null) {
                            ChildWatcher child = new ChildWatcher(this, path, mask);
                            observers.add(child);
                            child.startWatching();
                        }
                    }
                }
                break;
            case FileObserver.DELETE:
                db.removeFile(path);
                break;
            case FileObserver.DELETE_SELF:
                break;
            case FileObserver.MOVE_SELF:
                break;
        }
    }

    @Override
    public void startWatching() {
        tag = FileWatcher.class.getSimpleName();
        // A second call while the thread is alive does nothing, so only one ScanTask is posted per
        // thread.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(tag,
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
            // The tree walk runs on the background thread, not on the caller's.
            handler.post(new ScanTask(this));
        }
    }

    @Override
    public void stopWatching() {
        if (handler != null && thread != null && thread.isAlive()) {
            // Stopping the child observers is queued on the same thread that started them, and
            // StopTask then ends that thread.
            handler.post(new StopTask(this));
        }
        // References are dropped at once, so a later startWatching builds a fresh thread even
        // before StopTask has ended the old one.
        handler = null;
        thread = null;
    }
}
