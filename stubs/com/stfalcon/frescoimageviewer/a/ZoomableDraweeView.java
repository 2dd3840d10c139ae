// Stand-in for the image viewer library's zoomable drawee view: hands drag and pinch gestures to the zoom attacher a_2.
package com.stfalcon.frescoimageviewer.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {
    private final a_2 attacher = new a_2(this);
    private final ScaleGestureDetector pinch;
    private final GestureDetector drag;
    private boolean zoomable = true;

    public ZoomableDraweeView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                attacher.a(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        drag = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!pinch.isInProgress()) attacher.a(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /** Whether drag and pinch zoom the image. */
    public void setZoomable(boolean zoomable) { this.zoomable = zoomable; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) return super.onTouchEvent(event);
        pinch.onTouchEvent(event);
        drag.onTouchEvent(event);
        applyMatrix();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.a();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        applyMatrix();
        super.onDraw(canvas);
    }

    private void applyMatrix() {
        Matrix m = attacher.c();
        if (m != null) setImageMatrix(m);
    }
}
