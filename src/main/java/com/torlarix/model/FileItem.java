package com.torlarix.model;

/**
 * Model holding one indexed file or folder, as stored in the filelist table
 */
public class FileItem {

    private String name;
    private String path;
    private String size;
    private String type;
    private String lastModified;
    private String canRead;
    private String canWrite;
    private String isBookmarked;

    /**
     * Every value is the stored text of its column, so the flags read "true" or "false" and the
     * size reads like "12 kb". There are no setters, so an instance never changes after
     * construction.
     */
    public FileItem(String name, String path, String size, String type, String lastModified,
                    String canRead, String canWrite, String isBookmarked) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
        this.lastModified = lastModified;
        this.canRead = canRead;
        this.canWrite = canWrite;
        this.isBookmarked = isBookmarked;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    /**
     * "folder" for a directory, else the class FileTypes gave its extension (e.g. "image").
     */
    public String getFileType() {
        return type;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String canRead() {
        return canRead;
    }

    public String canWrite() {
        return canWrite;
    }

    /**
     * The stored text, "true" or "false", which is what DatabaseHelper.updateBookmark expects.
     */
    public String isBookmarked() {
        return isBookmarked;
    }

}
