// Stand-in for the obfuscated HTTP client library (a response: body, raw status, or the failure).
package com.b.a.i;

public class d_2<T> {
    private final T body;
    private final b_2 raw;
    private final Throwable error;

    public d_2(T body, int code, Throwable error) {
        this.body = body;
        this.raw = new b_2(code);
        this.error = error;
    }

    /** The body (null when no answer came). */
    public T a() { return body; }

    /** Why no answer came, or null. */
    public Throwable c() { return error; }

    /** The raw answer; its b() is the HTTP status (0 when no answer came). */
    public b_2 d() { return raw; }
}
