// Stand-in for the obfuscated image pipeline (image request builder).
package com.facebook.imagepipeline.k;

import com.facebook.imagepipeline.c.d_2;

public class b_2 {
    private final int resId;
    private d_2 resize;

    private b_2(int resId) { this.resId = resId; }

    /** A request for the drawable resource resId. */
    public static b_2 a(int resId) { return new b_2(resId); }

    /** Decode no larger than the given size. */
    public b_2 a(d_2 resize) {
        this.resize = resize;
        return this;
    }

    /** Builds the request. */
    public a_2 l() { return new a_2(resId, resize); }
}
