/*
 * Each upload call starts a new thread running put, which streams the local file in 8 KB chunks as
 * the body of a PUT to the store url plus the object key. Progress, success and failure are posted
 * through mainHandler, so they reach the callback on the main thread in posting order. A 2xx
 * response reports the object key; any other status or exception reports the local path and a
 * message.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one local file to the image store under an object key, with an HTTP PUT of its bytes on
 * a background thread. Every callback arrives on the main thread.
 */
public class ImageUploader {
    private static final String STORE_URL = "http://images.example/";

    public interface UploadCallback {
        void onSuccess(String objectKey);

        /**
         * The local path lets a caller tell which file failed when several uploads share this
         * callback.
         */
        void onFailure(String localPath, String message);

        // 0 to 100
        void onProgress(int progress);
    }

    private final UploadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageUploader(Context context, UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(final String localPath, final String objectKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                put(localPath, objectKey);
            }
        }, "image-upload").start();
    }

    private void put(final String localPath, final String objectKey) {
        HttpURLConnection conn = null;
        try {
            File file = new File(localPath);
            long total = file.length();
            conn = (HttpURLConnection) new URL(STORE_URL + objectKey).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends the file length as Content-Length and streams without buffering the whole
            // body; a body of another length ends in an exception, reported as a failure.
            conn.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    int progress = (int) (sent * 100 / total);
                    // Only changes of the whole percent are posted: for 20000 bytes, chunks ending
                    // at 8192, 16384 and 20000 give 40, 81 and 100.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress(progress);
                    }
                }
                if (lastProgress < 0) postProgress(100); // empty file
            }
            final int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(objectKey);
                    }
                });
            } else {
                // A non-2xx status goes to onFailure as the code and the server's reason phrase.
                postFailure(localPath, "HTTP " + code + " " + conn.getResponseMessage());
            }
        } catch (Exception e) {
            postFailure(localPath, e.toString());
        } finally {
            // Runs after the result was posted, on success and on failure alike, whenever the
            // connection was opened.
            if (conn != null) conn.disconnect();
        }
    }

    private void postProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    private void postFailure(final String localPath, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(localPath, message);
            }
        });
    }
}
