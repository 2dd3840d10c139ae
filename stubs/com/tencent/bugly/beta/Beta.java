// Stand-in for the remote upgrade service: no newer version is offered, and the user is told so.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    private Beta() {}

    /** Tells the user the installed version is the newest one offered. */
    public static void checkUpgrade() {
        if (Bugly.applicationContext != null)
            Toast.makeText(Bugly.applicationContext, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
