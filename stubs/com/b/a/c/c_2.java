// Stand-in for the obfuscated HTTP client library (string callback: c = an HTTP answer, b = no answer).
package com.b.a.c;

import android.util.Log;

import com.b.a.i.d_2;

public abstract class c_2 {
    public c_2() {}

    /** Every HTTP answer, whatever its status; on the main thread. */
    public abstract void c(d_2<String> response);

    /** A failure with no answer; on the main thread. */
    public void b(d_2<String> response) {
        Throwable e = response == null ? null : response.c();
        Log.w("http", "request failed: " + (e == null ? "unknown" : e.toString()));
    }
}
