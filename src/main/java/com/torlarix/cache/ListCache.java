package com.torlarix.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps file lists by search text. The empty key "" holds the full list, and every other key the
 * results of that search.
 */
public class ListCache {

    private final HashMap<String, ArrayList> lists;

    /**
     * The full list goes in under the "" key.
     */
    public ListCache(ArrayList fullList) {
        lists = new HashMap<String, ArrayList>();
        lists.put("", fullList);
    }

    public boolean containsKey(String key) {
        return lists.containsKey(key);
    }

    /**
     * Null when no list is kept under the key.
     */
    public ArrayList get(String key) {
        return lists.get(key);
    }

    /**
     * Replaces any list already kept under the key.
     */
    public void putList(String key, ArrayList list) {
        lists.put(key, list);
    }

    public void removeList(String key) {
        lists.remove(key);
    }

    /**
     * Drops every search result and keeps only the full list under "".
     */
    public void clearExceptRoot() {
        Iterator<String> keys = lists.keySet().iterator();
        while (keys.hasNext()) {
            if (!keys.next().equals("")) {
                keys.remove();
            }
        }
    }

    /**
     * Number of lists held, the full list included; above 1 means at least one search is cached.
     */
    public int size() {
        return lists.size();
    }

    /**
     * True when there are no files: the full list is empty, or has been removed.
     */
    public boolean isEmpty() {
        ArrayList fullList = lists.get("");
        return fullList == null || fullList.isEmpty();
    }

}
