// Stand-in for the obfuscated HTTP client library (request headers).
package com.b.a.i;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> values = new LinkedHashMap<>();

    /** Sets header key to value. */
    public void a(String key, String value) {
        if (key != null && value != null) values.put(key, value);
    }

    /** The headers set, in order. */
    public Map<String, String> b() { return Collections.unmodifiableMap(values); }
}
