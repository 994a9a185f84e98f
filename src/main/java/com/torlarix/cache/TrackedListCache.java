package com.torlarix.cache;

import java.util.ArrayList;

/**
 * A ListCache that also remembers the key of the list on screen, so selection indexes can be
 * matched against that same list.
 */
public class TrackedListCache extends ListCache {

    private String currentKey;

    /**
     * The full list, under "", starts as the current one.
     */
    public TrackedListCache(ArrayList fullList) {
        super(fullList);
        currentKey = "";
    }

    /**
     * Returns the list kept under the key and makes that key the current one.
     */
    public ArrayList selectList(String key) {
        currentKey = key;
        return get(key);
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Only the "" list survives, so any other current key goes back to "".
     */
    @Override
    public void clearExceptRoot() {
        super.clearExceptRoot();
        currentKey = "";
    }

}
