// Stand-in for the obfuscated image pipeline (image request: a drawable resource and its resize options).
package com.facebook.imagepipeline.k;

import com.facebook.imagepipeline.c.d_2;

public class a_2 {
    public final int resId;
    public final d_2 resize;

    a_2(int resId, d_2 resize) {
        this.resId = resId;
        this.resize = resize;
    }
}
