// Stand-in for the obfuscated HTTP client library (POST request builder with form fields); hands on to OkHttp.
package com.b.a.j;

public class d_2<T> extends f_2<T, d_2<T>> {
    public d_2(String url) { super(url, "POST"); }
}
