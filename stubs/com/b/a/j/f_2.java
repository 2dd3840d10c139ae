// Stand-in for the obfuscated HTTP client library (request base with a form body of fields); hands on to OkHttp.
package com.b.a.j;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class f_2<T, R extends f_2<T, R>> extends e_2<T, R> {
    private final Map<String, List<String>> fields = new LinkedHashMap<>();

    f_2(String url, String method) {
        super(url, method);
    }

    /**
     * Adds the form field key=value (a null value adds nothing). The field replaces an earlier one of the
     * same key unless replace is given as false, in which case the value is added beside it.
     */
    @SuppressWarnings("unchecked")
    public R a(String key, String value, boolean... replace) {
        if (key != null && value != null) {
            if (replace.length == 0 || replace[0]) fields.remove(key);
            fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return (R) this;
    }

    @Override
    RequestBody body() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : fields.entrySet())
            for (String v : e.getValue()) form.add(e.getKey(), v);
        return form.build();
    }
}
