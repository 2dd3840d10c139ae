// Stand-in for the obfuscated HTTP client library (entry points: one request builder per verb); requests hand on to OkHttp.
package com.b.a;

public class a_2 {
    /** GET request to url. */
    public static <T> com.b.a.j.b_2<T> a(String url) { return new com.b.a.j.b_2<>(url); }
    /** POST request to url. */
    public static <T> com.b.a.j.d_2<T> b(String url) { return new com.b.a.j.d_2<>(url); }
    /** PATCH request to url. */
    public static <T> com.b.a.j.a_2<T> c(String url) { return new com.b.a.j.a_2<>(url); }
    /** PUT request to url. */
    public static <T> com.b.a.j.c_2<T> d(String url) { return new com.b.a.j.c_2<>(url); }
}
