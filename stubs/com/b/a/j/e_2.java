// Stand-in for the obfuscated HTTP client library (request base: url, headers, asynchronous execution); hands on to OkHttp.
package com.b.a.j;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.c_2;
import com.b.a.i.d_2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class e_2<T, R extends e_2<T, R>> {
    /** One client for all requests; proxy selection is the JVM default (http.proxyHost / http.proxyPort). */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String method;
    private final Map<String, String> headers = new LinkedHashMap<>();

    e_2(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** The body sent with the request (null for GET). */
    abstract RequestBody body();

    @SuppressWarnings("unchecked")
    private R self() { return (R) this; }

    /** Adds the given headers; null adds none. */
    public R a(com.b.a.i.a_2 h) {
        if (h != null) headers.putAll(h.b());
        return self();
    }

    /**
     * Sends the request in the background. Every HTTP answer, whatever its status, goes to callback.c with its
     * body and status; a failure with no answer goes to callback.b. Both run on the main thread.
     */
    public void a(final c_2 callback) {
        Request request;
        try {
            Request.Builder rb = new Request.Builder().url(url).method(method, body());
            for (Map.Entry<String, String> e : headers.entrySet()) rb.header(e.getKey(), e.getValue());
            request = rb.build();
        } catch (IllegalArgumentException e) {
            fail(callback, new IOException("bad request " + method + " " + url, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    fail(callback, e);
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(() -> callback.c(new d_2<>(text, code, null)));
            }
        });
    }

    private static void fail(final c_2 callback, final IOException e) {
        MAIN.post(() -> callback.b(new d_2<String>(null, 0, e)));
    }
}
