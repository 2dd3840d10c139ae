// Stand-in for the obfuscated HTTP client library (PUT request builder with form fields); hands on to OkHttp.
package com.b.a.j;

public class c_2<T> extends f_2<T, c_2<T>> {
    public c_2(String url) { super(url, "PUT"); }
}
