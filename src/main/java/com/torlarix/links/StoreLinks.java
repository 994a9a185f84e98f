/*
 * Holds this app's store details page as a parsed Uri constant.
 */
package com.torlarix.links;

import android.net.Uri;

public class StoreLinks {
    public static final Uri playStoreUri= Uri.parse("https://play.google.com/store/apps/details?id=com.torlarix.everything");
}
