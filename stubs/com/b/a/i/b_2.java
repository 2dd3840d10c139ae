// Stand-in for the obfuscated HTTP client library (the raw answer's status line).
package com.b.a.i;

public class b_2 {
    private final int code;

    public b_2(int code) { this.code = code; }

    /** The HTTP status code; 0 when no answer came. */
    public int b() { return code; }
}
