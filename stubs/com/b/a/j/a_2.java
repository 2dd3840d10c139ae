// Stand-in for the obfuscated HTTP client library (PATCH request builder with form fields); hands on to OkHttp.
package com.b.a.j;

public class a_2<T> extends f_2<T, a_2<T>> {
    public a_2(String url) { super(url, "PATCH"); }
}
