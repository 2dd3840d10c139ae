// Stand-in for the drawee library's SimpleDraweeView: shows a placeholder, resource requests, local images and
// http(s) images. An https URI is read as plain HTTP from the same host, path and query, through the JVM's proxy
// setting: here the backend stand-in plays the image store (images.example) and serves no TLS.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.facebook.drawee.a.a.b_2;
import com.facebook.drawee.e.a_2;
import com.facebook.imagepipeline.c.d_2;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends DraweeView<a_2> {
    /** The longest side a local image is decoded to when the request names no size. */
    private static final int MAX_SIDE = 1280;

    /** The scale type of the actual image, kept while the placeholder shows with its own. */
    private ScaleType imageScale;

    /** The URI asked for last; an http answer for an older one is dropped. */
    private String requested;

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
        requested = null;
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
     * through the ImageView; http(s) read off the main thread, the placeholder (or nothing) showing until it is
     * decoded, and staying when the read or the decode fails.
     */
    public void setImageURI(String uri) {
        requested = uri;
        Uri u = uri == null || uri.isEmpty() ? null : Uri.parse(uri);
        String scheme = u == null ? null : u.getScheme();
        if (u == null) {
            showPlaceholder();
            return;
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            fetch(uri, "http" + uri.substring(scheme.length()));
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

    /** Reads url on its own thread, decodes it and shows it on the main thread if uri is still the one asked for. */
    private void fetch(final String uri, final String url) {
        Bitmap cached = com.facebook.drawee.a.a.a_2.b("url:" + uri);
        if (cached != null) {
            showImage();
            setImageBitmap(cached);
            return;
        }
        showPlaceholder();
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final byte[] bytes = in.readAllBytes();
                final Bitmap bitmap = decode("url:" + uri, o -> BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o), MAX_SIDE, MAX_SIDE);
                if (bitmap != null) new Handler(Looper.getMainLooper()).post(() -> {
                    if (uri.equals(requested)) {
                        showImage();
                        setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // not read or not an image: the placeholder stays
            }
        }).start();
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
