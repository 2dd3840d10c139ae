// Stand-in for the drawee library's DraweeView: an ImageView holding a hierarchy and a controller, with an aspect ratio.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.a.a.b_2;

public class DraweeView<DH> extends ImageView {
    private DH hierarchy;
    private b_2 controller;
    private float aspectRatio;

    public DraweeView(Context context) { super(context); }

    public DraweeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Only stored in this stub; the drawee library's view also shows the hierarchy's top drawable
     * as its image.
     */
    public void setHierarchy(DH hierarchy) { this.hierarchy = hierarchy; }

    public DH getHierarchy() { return hierarchy; }

    public b_2 getController() { return controller; }

    /**
     * Likewise only stored here, not attached to the hierarchy as the library does.
     */
    public void setController(b_2 controller) { this.controller = controller; }

    /** Width divided by height; 0 leaves the size to the layout. */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio == this.aspectRatio) return;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        if (aspectRatio > 0 && widthMode != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthSpec);
            int height = Math.round((width - getPaddingLeft() - getPaddingRight()) / aspectRatio)
                    + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightSpec));
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
