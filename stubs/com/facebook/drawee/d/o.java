// Stand-in for the obfuscated drawee library's scaling utilities (scale types).
package com.facebook.drawee.d;

import android.widget.ImageView;

public class o {
    /** A scale type, as the ImageView one it stands for. */
    public static class b_2 {
        /** Scale uniformly to cover the view, centred. */
        public static final b_2 g = new b_2(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType scaleType;

        private b_2(ImageView.ScaleType scaleType) { this.scaleType = scaleType; }
    }
}
