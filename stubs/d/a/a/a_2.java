// Stand-in for the obfuscated zoom library's attacher: keeps a drawee view's display matrix and applies drag and pinch to it.
package d.a.a;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class a_2 {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final WeakReference<DraweeView<com.facebook.drawee.e.a_2>> view;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private d_2 listener;

    public a_2(DraweeView<com.facebook.drawee.e.a_2> view) { this.view = new WeakReference<>(view); }

    /** Detach: the zoom is dropped, so the image shows unzoomed when its view comes back. */
    public void a() { matrix.reset(); }

    /** Drag by dx, dy. */
    public void a(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        k();
    }

    /** Pinch: scale by scaleFactor around the focus, kept between 1 and 3; the listener hears of it. */
    public void a(float scaleFactor, float focusX, float focusY) {
        float scale = f();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        if (scale > 0 && target != scale) {
            matrix.postScale(target / scale, target / scale, focusX, focusY);
            k();
        }
        if (listener != null) listener.a(scaleFactor, focusX, focusY);
    }

    public void a(d_2 listener) { this.listener = listener; }

    /** The view, or null once it is gone. */
    public DraweeView<com.facebook.drawee.e.a_2> b() { return view.get(); }

    /** The display matrix (drag and zoom, in view coordinates). */
    public Matrix i() { return matrix; }

    /** The current zoom (1 = not zoomed). */
    public float f() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The matrix that draws the view's drawable: fitted into the view and centred, then the display matrix;
     * null while there is no drawable or the view has no size.
     */
    public Matrix c() {
        DraweeView<?> v = b();
        Drawable d = v == null ? null : v.getDrawable();
        if (d == null || v.getWidth() <= 0 || v.getHeight() <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return null;
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, v.getWidth(), v.getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(matrix);
        return m;
    }

    /** Keeps the image on the view (centred along a side where it is smaller than the view), then redraws. */
    public void k() {
        DraweeView<?> v = b();
        if (v == null) return;
        Matrix draw = c();
        if (draw != null) {
            Drawable d = v.getDrawable();
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, v.getWidth()), shift(r.top, r.bottom, v.getHeight()));
        }
        v.invalidate();
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
