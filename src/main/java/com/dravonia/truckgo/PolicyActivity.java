/*
 * Shows the user agreement and privacy policy from a page bundled in the app's assets, under a
 * back bar that closes the screen.
 */
package com.dravonia.truckgo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PolicyActivity extends BaseActivity {

    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.webView)
    WebView webView;

    /**
     * Reads bound views, so it must run only after ButterKnife.bind in onCreate.
     */
    private void loadPolicy() {
        titleBarText.setText("用户协议和隐私政策");
        webView.loadUrl("file:///android_asset/policy.html");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);

        loadPolicy();
    }

    @OnClick(R.id.title_bar_back)
    public void onViewClicked() {
        finish();
    }
}
