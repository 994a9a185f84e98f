package com.torlarix.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Maps a file extension to one of "image", "video", "audio" or "file".
 */
public class FileTypes {

    private ArrayList imageExtensions;
    private ArrayList videoExtensions;
    private ArrayList audioExtensions;

    /**
     * Call all init methods responsible for loading
     * file extensions
     */
    public FileTypes(){
        initImageExtensions();
        initVideoExtensions();
        initAudioExtensions();
    }

    /**
     * Initiate a list of valid image extensions
     */
    private void initImageExtensions(){
        String[] list = {
                "jpeg",
                "jpg",
                "png",
                "gif",
                "bmp",
                "svg",
                "webp",
                "jeif",
                "ico",
                "exif",
                "tiff",
                "ppm",
                "pgm",
                "pbm",
                "pnm",
                "heif",
                "bpg",
                "cgm"
        };
        // Copied into an ArrayList, so contains() is a linear scan over the list.
        imageExtensions = new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Initiate a list of valid video extensions
     */
    private void initVideoExtensions(){
        String[] list = {
                "webm",
                "mkv",
                "flv",
                "vob",
                "ogv",
                "ogg",
                "drc",
                "mng",
                "avi",
                "mov",
                "qt",
                "wmv",
                "yuv",
                "rm",
                "rmvb",
                "asf",
                "mp4",
                "m4p",
                "m4v",
                "mpg",
                "mp2",
                "mpeg",
                "mpe",
                "mpv",
                "m2v",
                "svi",
                "3gp",
                "3g2"
        };
        videoExtensions = new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Initialize a list of valid audio extensions
     */
    private void initAudioExtensions(){
        String[] list = {
                "aa",
                "mp3",
                "aac",
                "aax",
                "act",
                "amr",
                "au",
                "gsm",
                "m4a",
                "m4b",
                "mmf",
                "mpc",
                "msv",
                "wav",
                "wv",
                "wma",
                "webm",
                "3ga"
        };
        audioExtensions = new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Function to facilitate classification of the file
     * @param type Type will use an extension to assign a place
     *             among the following types:
     *             {image, video, audio}
     * @return Return the type as a String, or "file"
     */
    public String classify(String type){

        // The extension must be non-null and has no dot; matching ignores case, so "JPG" gives
        // "image". Lists are checked image, then video, then audio. "webm" appears in both video
        // and audio, so it always classifies as "video". Anything unmatched, including an empty
        // string, gives "file".
        return imageExtensions.contains(type.toLowerCase()) ? "image" :
                videoExtensions.contains(type.toLowerCase()) ? "video" :
                        audioExtensions.contains(type.toLowerCase()) ? "audio" : "file";
    }
}
