// Stand-in for the drawee library's SimpleDraweeView: shows a placeholder, resource requests and local images; loads nothing over the network.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.a.a.b_2;
import com.facebook.drawee.e.a_2;
import com.facebook.imagepipeline.c.d_2;

import java.io.File;

public class SimpleDraweeView extends DraweeView<a_2> {
    /** The longest side a local image is decoded to when the request names no size. */
    private static final int MAX_SIDE = 1280;

    /** The scale type of the actual image, kept while the placeholder shows with its own. */
    private ScaleType imageScale;

    public SimpleDraweeView(Context context) { super(context); }

    public SimpleDraweeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Sets the hierarchy; its placeholder shows while there is no image. */
    @Override
    public void setHierarchy(a_2 hierarchy) {
        super.setHierarchy(hierarchy);
        if (getDrawable() == null || imageScale != null) showPlaceholder();
    }

    /** Shows the controller's resource, decoded no larger than its resize options; else the placeholder. */
    @Override
    public void setController(b_2 controller) {
        super.setController(controller);
        final com.facebook.imagepipeline.k.a_2 request = controller == null ? null : controller.request;
        if (request == null || request.resId == 0) {
            showPlaceholder();
            return;
        }
        d_2 size = request.resize;
        Bitmap bitmap = decode("res:" + request.resId + (size == null ? "" : ":" + size.width + "x" + size.height),
                o -> BitmapFactory.decodeResource(getResources(), request.resId, o),
                size == null ? MAX_SIDE : size.width, size == null ? MAX_SIDE : size.height);
        if (bitmap != null) {
            showImage();
            setImageBitmap(bitmap);
            return;
        }
        showImage();
        setImageResource(request.resId);   // not a bitmap (e.g. a shape): the drawable itself
        if (getDrawable() == null) showPlaceholder();
    }

    /**
     * Shows the image at uri: file:// (or a bare path) decoded from the file, content:// and android.resource://
     * through the ImageView; http(s) is not fetched, so the placeholder (or nothing) shows.
     */
    public void setImageURI(String uri) {
        Uri u = uri == null || uri.isEmpty() ? null : Uri.parse(uri);
        String scheme = u == null ? null : u.getScheme();
        if (u == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            showPlaceholder();
            return;
        }
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            final String path = u.getPath();
            File f = path == null ? null : new File(path);
            Bitmap bitmap = f == null || !f.isFile() ? null : decode("file:" + path + ":" + f.lastModified() + ":" + f.length(),
                    o -> BitmapFactory.decodeFile(path, o), MAX_SIDE, MAX_SIDE);
            if (bitmap != null) {
                showImage();
                setImageBitmap(bitmap);
            } else {
                showPlaceholder();
            }
            return;
        }
        showImage();
        setImageURI(u);
        if (getDrawable() == null) showPlaceholder();
    }

    private void showPlaceholder() {
        a_2 h = getHierarchy();
        Drawable p = h == null ? null : h.placeholder;
        if (p != null && h.placeholderScale != null) {
            if (imageScale == null) imageScale = getScaleType();
            setScaleType(h.placeholderScale.scaleType);
        }
        setImageDrawable(p);
    }

    private void showImage() {
        if (imageScale != null) {
            setScaleType(imageScale);
            imageScale = null;
        }
    }

    private interface Decoder {
        Bitmap decode(BitmapFactory.Options options);
    }

    /** Decodes, halving the size while it stays at least maxW x maxH; cached under key once initialized. */
    private static Bitmap decode(String key, Decoder decoder, int maxW, int maxH) {
        Bitmap cached = com.facebook.drawee.a.a.a_2.b(key);
        if (cached != null) return cached;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decoder.decode(bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decoder.decode(options);
        com.facebook.drawee.a.a.a_2.a(key, bitmap);
        return bitmap;
    }
}
