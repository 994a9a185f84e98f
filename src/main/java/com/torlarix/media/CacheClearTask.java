/*
 * Runs MediaStoreHelper.purgeBuckets off the main thread.
 */
package com.torlarix.media;

import android.content.Context;
import android.os.AsyncTask;

import com.torlarix.util.MediaStoreHelper;

public class CacheClearTask extends AsyncTask<Context, Void, Void> {
    /**
     * Only params[0] is used, so execute needs at least one Context.
     */
    protected Void clearInBackground(Context... params) {MediaStoreHelper.purgeBuckets(params[0]); return null;}
    @Override protected Void doInBackground(Context... params) {return clearInBackground(params);}
}
