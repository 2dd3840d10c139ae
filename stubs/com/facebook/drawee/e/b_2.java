// Stand-in for the obfuscated drawee library (hierarchy builder).
package com.facebook.drawee.e;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.d.o;

public class b_2 {
    private final Resources resources;
    private Drawable placeholder;
    private o.b_2 scale;

    public b_2(Resources resources) { this.resources = resources; }

    /** The placeholder and how it is scaled. */
    public b_2 a(Drawable placeholder, o.b_2 scale) {
        this.placeholder = placeholder;
        this.scale = scale;
        return this;
    }

    /** Builds the hierarchy; a placeholder of its own is copied so views don't share its state. */
    public a_2 t() {
        Drawable p = placeholder;
        if (p != null && p.getConstantState() != null) p = p.getConstantState().newDrawable(resources).mutate();
        return new a_2(p, scale);
    }
}
