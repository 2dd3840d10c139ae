/*
 * Shows the settings screen: after inflating the layout and binding views, it sets the bar title
 * and fills the version label from the package manager. Clicks on back, check-update and logout
 * all go through one handler that chooses by view id. Logout first asks for confirmation, and
 * AccountManager.logout() is called only from the dialog's click listener. Each pause and resume
 * is reported to MobclickAgent.
 */
package com.dravonia.truckgo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AccountManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialog.b.c_2;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import net.qiujuer.genius.ui.widget.Button;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.check_update)
    RelativeLayout checkUpdate;
    @Bind(R.id.operate)
    Button operate;
    @Bind(R.id.version)
    TextView version;

    private void showLogoutDialog(){
        c_2.a(this, "提示", "确认退出当前账号？", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AccountManager.logout();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the ids exist; titleBarText and version stay null
        // until this call.
        ButterKnife.bind(this);

        titleBarText.setText("设置");

        // If looking up the package info throws, the exception is swallowed and the version label
        // keeps its layout text.
        try {
            String versionName = this.getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            version.setText("当前版本 " + versionName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.title_bar_back, R.id.check_update, R.id.operate})
    public void onViewClicked(View view) {
        // An id outside the three cases matches no branch and does nothing.
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.check_update:
                Beta.checkUpgrade();
                break;
            case R.id.operate:
                showLogoutDialog();
                break;
        }
    }


}
