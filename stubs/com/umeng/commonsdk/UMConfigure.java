// Stand-in for the remote analytics service's setup: nothing is registered (the service is not contacted from here).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {}

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("analytics", "analytics off: the remote service is not contacted");
    }
}
