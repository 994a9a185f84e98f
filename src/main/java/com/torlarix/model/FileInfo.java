/*
 * Holds the name, path and type of one file; the constructor sets all three, and the class only
 * reads them after that, with no setters.
 */
package com.torlarix.model;

/**
 * Model Holding info of selected file
 */
public class FileInfo {

    private String name;
    private String path;
    private String type;

    public FileInfo(String name, String path, String type){
        this.name = name;
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getType(){return type;}

}
