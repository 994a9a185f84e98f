package com.torlarix.model;

/**
 * Model holding one audio file and its duration
 */
public class AudioItem {

    private String title;
    private String path;
    private String duration;

    /**
     * The duration is the stored text, like "3:25", or "null" until MediaManager has read it.
     */
    public AudioItem(String name, String path, String duration) {
        this.title = name;
        this.path = path;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

}
