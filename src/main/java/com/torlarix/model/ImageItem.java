package com.torlarix.model;

/**
 * Model holding the name and path of one image
 */
public class ImageItem {

    private String title;
    private String path;

    /**
     * The name is the file's name and is returned by getTitle; there are no setters.
     */
    public ImageItem(String name, String path) {
        this.title = name;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

}
