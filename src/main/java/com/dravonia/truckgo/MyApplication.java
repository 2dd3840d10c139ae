/*
 * Runs once at process start, before any activity, and initialises app-wide libraries in order:
 * a_2, AppInitializer, e_2, Bugly crash reporting, and Umeng analytics for phone devices.
 */
package com.dravonia.truckgo;

import android.app.Application;

import com.app.core.AppInitializer;
import com.facebook.drawee.a.a.a_2;
import com.kongzue.dialog.b.e_2;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        a_2.a(this);
        AppInitializer.getInstance().init(this);
        // dialog
        e_2.b(true);
        // bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 友盟统计
        UMConfigure.init(this,"","", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
