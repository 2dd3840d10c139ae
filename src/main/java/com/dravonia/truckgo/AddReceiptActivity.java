/*
 * Collects a courier tracking number for a task and sends it to the server. The number is typed or
 * filled in from a barcode scan, and operate PUTs it as ExpressParams to the task's express-id
 * URL. The screen closes with RESULT_OK only after a successful response.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.StringUtil;
import util.ToastUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import data.BaseContent;
import data.params.ExpressParams;

import net.ApiCallback;
import net.ApiClient;
import net.ApiUrls;

import net.qiujuer.genius.ui.widget.Button;

public class AddReceiptActivity extends BaseActivity {
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.express_num)
    EditText expressNum;
    @Bind(R.id.qr_btn)
    ImageView qrBtn;
    @Bind(R.id.operate)
    Button operate;
    private int taskId;

    private void initViews() {
        titleBarText.setText("运单回执");
        // Read after binding; defaults to 0 when the extra is missing.
        taskId = getIntent().getIntExtra("INTENT_TASK_ID", 0);
    }

    /**
     * An empty number shows a hint and sends nothing. Only a non-null response with result true
     * sets RESULT_OK and closes the screen. A request failure shows a retry message, and any other
     * response leaves the screen open with no message.
     */
    private void submitExpressNumber() {
        String expressNo = expressNum.getText().toString();
        if (StringUtil.isEmpty(expressNo)) {
            d_2.a(AddReceiptActivity.this, "请输入快递单号", 0);
        } else {
            ExpressParams params = new ExpressParams(expressNo);
            e_2.a(AddReceiptActivity.this, "提交中...");
            ApiClient.putRequest(ApiUrls.orderExpressIdUrl(taskId), BaseContent.class, params, new ApiCallback<BaseContent>() {
                @Override
                public void onFailure() {
                    super.onFailure();
                    e_2.e();
                    d_2.a(AddReceiptActivity.this, "操作失败，请重试", 0, 1);
                }

                @Override
                public void onSuccess(BaseContent data) {
                    super.onSuccess(data);
                    e_2.e();
                    if ((data != null) && data.isResult()) {
                        setResult(RESULT_OK);
                        ToastUtil.show(AddReceiptActivity.this, "提交快递单号成功");
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from the scanner. A scan
        // without contents, such as a cancelled one, leaves the typed number unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            expressNum.setText(result.getContents());
            ToastUtil.show(AddReceiptActivity.this, "扫描快递单号成功");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receipt);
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

    @OnClick({R.id.title_bar_back, R.id.qr_btn, R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.qr_btn:
                // The scan uses ScanQRCodeActivity as its capture screen, and its result comes
                // back through onActivityResult.
                new IntentIntegrator(AddReceiptActivity.this)
                        .setCaptureActivity(ScanQRCodeActivity.class)
                        .initiateScan();
                break;
            case R.id.operate:
                submitExpressNumber();
                break;
            default:
                break;
        }
    }
}
