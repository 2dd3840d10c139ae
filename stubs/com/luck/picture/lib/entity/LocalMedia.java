// Stand-in for the image picker library's picked item: a local file path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;

    public LocalMedia() {}

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
