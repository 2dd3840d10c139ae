// Stand-in for the obfuscated HTTP client library (GET request builder); hands on to OkHttp.
package com.b.a.j;

import okhttp3.RequestBody;

public class b_2<T> extends e_2<T, b_2<T>> {
    public b_2(String url) { super(url, "GET"); }

    @Override
    RequestBody body() { return null; }
}
