/*
 * Adds a type string to the name and path passed on to ImageItem.
 */
package com.torlarix.model;

/**
 * Model Holding info of selected file
 */
public class FileInfoWithType extends ImageItem {

    private String type;

    public FileInfoWithType(String name, String path, String type) {
        super(name, path);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
