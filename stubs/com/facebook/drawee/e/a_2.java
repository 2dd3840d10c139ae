// Stand-in for the obfuscated drawee library (hierarchy: the placeholder shown until an image is set).
package com.facebook.drawee.e;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.d.o;

public class a_2 {
    public final Drawable placeholder;
    public final o.b_2 placeholderScale;

    a_2(Drawable placeholder, o.b_2 placeholderScale) {
        this.placeholder = placeholder;
        this.placeholderScale = placeholderScale;
    }
}
