/*
 * Extends d.a.a.a_2 for a DraweeView. A drag post-translates the matrix from i(), calls k(), and
 * then lets the view's parent intercept touches only when f() is exactly 1.0F. A scale step runs
 * the superclass version first, then passes the same factor and focus point to the listener held
 * in field a, which is set through a(d_2).
 */
package com.stfalcon.frescoimageviewer.a;

import android.graphics.Matrix;
import android.view.ViewParent;

import com.facebook.drawee.view.DraweeView;

import d.a.a.d_2;

class a_2 extends d.a.a.a_2 {

    private d_2 a;

    public a_2(DraweeView<com.facebook.drawee.e.a_2> draweeView) {
        super(draweeView);
    }

    @Override
    public void a(){
        super.a();
    }
    @Override
    public void a(float dx, float dy) {
        final DraweeView<com.facebook.drawee.e.a_2> view = b();
        if (view == null) {
            return;
        }

        final Matrix displayMatrix = i();
        displayMatrix.postTranslate(dx, dy);
        k();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // let the parent intercept touches only while the image is not zoomed
            if (f() == 1.0F) {
                parent.requestDisallowInterceptTouchEvent(false);
            } else {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void a(float scaleFactor, float focusX, float focusY) {
        super.a(scaleFactor, focusX, focusY);

        // The listener is optional; until a(d_2) is called, scaling proceeds without notifying
        // anyone.
        if (a != null)
            a.a(scaleFactor, focusX, focusY);
    }

    @Override
    public void a(d_2 listener) {
        this.a = listener;
    }

}
