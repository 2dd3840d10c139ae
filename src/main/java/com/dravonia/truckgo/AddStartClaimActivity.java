/*
 * Asks for three amounts, cash, oil and petty, and returns them to the caller as float extras;
 * nothing is sent to a server here. Back just closes the screen, while operate checks that all
 * three parse and are not negative before finishing with RESULT_OK.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialog.b.d_2;
import com.umeng.analytics.MobclickAgent;

import net.qiujuer.genius.ui.widget.Button;

public class AddStartClaimActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.cash)
    EditText cash;
    @Bind(R.id.oil)
    EditText oil;
    @Bind(R.id.petty)
    EditText petty;
    @Bind(R.id.operate)
    Button operate;

    private void initViews() {
        titleBarText.setText("提交备用金");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_start_claim);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.title_bar_back, R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.operate:
                float cashFloat;
                float oilFloat;
                float pettyFloat;
                // All three fields must parse before any range check, so one bad field stops the
                // whole submission.
                try {
                    cashFloat = Float.parseFloat(cash.getText().toString());
                    oilFloat = Float.parseFloat(oil.getText().toString());
                    pettyFloat = Float.parseFloat(petty.getText().toString());
                } catch (NumberFormatException e) {
                    // blank or non-numeric amounts get the same hint as negative ones
                    d_2.a(this, "金额必须大于等于0", 0);
                    // Leaves the switch, so no result is set and the screen stays open.
                    break;
                }
                // Zero is accepted; cash 12.5, oil 0 and petty -1 is rejected because of petty
                // alone.
                if (cashFloat < 0 || oilFloat < 0 || pettyFloat < 0) {
                    d_2.a(this, "金额必须大于等于0", 0);
                } else {
                    // The caller gets the values under these three keys as float extras.
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_RESULT_OIL", oilFloat);
                    intent.putExtra("INTENT_RESULT_CASH", cashFloat);
                    intent.putExtra("INTENT_RESULT_PETTY", pettyFloat);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
