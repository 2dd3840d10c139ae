// Stand-in for the image picker library's media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {}

    /** Images only. */
    public static int ofImage() { return 1; }
}
