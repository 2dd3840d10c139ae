// Stand-in for the remote analytics service's page agent: nothing is sent (the service is not contacted from here).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {}

    /** A page comes to the front; not reported. */
    public static void onResume(Context context) {}

    /** A page leaves the front; not reported. */
    public static void onPause(Context context) {}
}
