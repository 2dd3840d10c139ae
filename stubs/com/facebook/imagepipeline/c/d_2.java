// Stand-in for the obfuscated image pipeline (resize options: the largest size an image is decoded to).
package com.facebook.imagepipeline.c;

public class d_2 {
    public final int width;
    public final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
