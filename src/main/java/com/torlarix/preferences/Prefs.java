/*
 * Stores a few app settings and flags as keys in one private SharedPreferences file named
 * "everything", with one getter and one setter per key.
 */
package com.torlarix.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Prefs {

    private static String TAG = Prefs.class.getSimpleName();

    Context context;
    int mode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public Prefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(
                "everything", mode);
        // One editor is kept for the object's whole life; each setter puts one key and calls
        // apply, which updates the in-memory values at once and writes them to disk in the
        // background.
        editor = prefs.edit();
    }

    public void setCoverImage(String coverImage) {
        editor.putString("imagecover", coverImage);
        editor.apply();
        Log.d(TAG, "Cover Image Updated");
    }

    public void setUpdatedV2(boolean b) {
        editor.putBoolean("updatev2", b);
        editor.apply();
        Log.d(TAG, "Updated to V2");
    }

    public boolean isInitiated() {
        return prefs.getBoolean("isInitiated", false);
    }

    public void setInitiated(boolean b) {
        editor.putBoolean("isInitiated", b);
        editor.apply();
        Log.d(TAG, "User Session initial status Modified");
    }

    public boolean isKeyboardOn() {
        return prefs.getBoolean("keyboardon", false);
    }

    public void setKeyboardOn(boolean b) {
        editor.putBoolean("keyboardon", b);
        editor.apply();
        Log.d(TAG, "Keyboard settings changed");
    }

    public boolean isUpdatedV2() {
        return prefs.getBoolean("updatev2", false);
    }

    public String getCoverImage() {
        // Returns "default" when no cover image was ever stored, just as the boolean getters above
        // return false for a key never set.
        return prefs.getString("imagecover", "default");
    }
}
