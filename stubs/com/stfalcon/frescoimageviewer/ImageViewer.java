// Stand-in for the image viewer library's ImageViewer: shows an image full screen in a zoomable drawee view.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stfalcon.frescoimageviewer.a.ZoomableDraweeView;

import java.util.List;

public class ImageViewer {
    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int start;
        private boolean zooming = true;
        private boolean hideStatusBar = true;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        /** The index of the image shown first. */
        public Builder<T> a(int start) {
            this.start = start;
            return this;
        }

        /** Whether the image can be dragged and pinched. */
        public Builder<T> b(boolean allowZooming) {
            this.zooming = allowZooming;
            return this;
        }

        /** Whether the status bar is hidden while the viewer shows. */
        public Builder<T> a(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        /** Shows the viewer (back closes it) and returns its dialog; null when there is no image. */
        public Dialog b() {
            if (images == null || images.isEmpty()) return null;
            T image = images.get(Math.max(0, Math.min(start, images.size() - 1)));
            Dialog dialog = new Dialog(context, hideStatusBar
                    ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.BLACK);
            ZoomableDraweeView view = new ZoomableDraweeView(context);
            view.setZoomable(zooming);
            view.setImageURI(image == null ? null : image.toString());
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(frame);
            dialog.show();
            return dialog;
        }
    }
}
