// Stand-in for the remote crash-report and upgrade service's setup: keeps the context, contacts nothing.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    /** The context given to init (the upgrade check speaks through it). */
    public static Context applicationContext;

    private Bugly() {}

    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i("crashreport", "crash reports off: the remote service is not contacted");
    }
}
