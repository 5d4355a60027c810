/*
 * Stand-in for the media-picker library (not served): one picked item, as a readable file path.
 */
package com.quexin.pickmedialib;

public class MediaModel {
    private final String path;

    MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
