/*
 * Runs a verification-code login. Tapping the code button validates the phone number, requests a
 * code and, on success, keeps the response and starts a 60-second countdown that blocks repeat
 * requests through the sending flag. Tapping login validates the phone and a numeric code, then
 * reads the corp list stored from that response: one entry logs in directly, and several open a
 * picker first. A successful login stores the token, driver status and driver through
 * AccountManager, then replaces this screen with HomeActivity.
 */
package com.dravonia.truckgo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AccountManager;
import util.StringUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kongzue.dialog.b.a_2;
import com.kongzue.dialog.b.d_2;
import com.kongzue.dialog.b.e_2;
import com.umeng.analytics.MobclickAgent;

import data.LoginContent;
import data.VerifyCodeContent;
import data.params.LoginCodeParams;

import net.ApiCallback;
import net.ApiClient;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.editPhone)
    EditText editPhone;
    @Bind(R.id.editCode)
    EditText editCode;
    @Bind(R.id.textCode)
    TextView textCode;
    @Bind(R.id.btnLogin)
    Button btnLogin;
    @Bind(R.id.title_bar_back)
    RelativeLayout titleBarBack;
    @Bind(R.id.title_bar_text)
    TextView titleBarText;
    @Bind(R.id.btn_policy)
    TextView btnPolicy;

    /**
     * True from the start of a code request until the request fails or the countdown ends. While
     * it is true, onTextCodeClicked ignores taps.
     */
    private boolean sending = false;
    private CountDownTimer countdown;
    /**
     * Refreshed from the phone field on every tap of either button; login reads it when building
     * LoginCodeParams.
     */
    private String phone = null;
    /**
     * Holds the response from the success callback, even when its result flag is false, and is
     * cleared on failure. Login does nothing while it is null or its corp list is empty.
     */
    private VerifyCodeContent verifyCode = null;

    /**
     * Posts the phone, code and chosen corp id. A successful result stores the session, starts
     * HomeActivity and finishes, so back does not return here. A failed request and a false result
     * both show a failure message, and the latter asks for the correct code.
     */
    private void login(int code, int corpId){
        LoginCodeParams params = new LoginCodeParams(phone, code, corpId);
        ApiClient.postRequest("http://203.0.113.10/api/drivers/login", LoginContent.class, params, new ApiCallback<LoginContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                e_2.e();
                d_2.a(LoginActivity.this, "登录失败", 0, 1);
            }
            @Override
            public void onSuccess(LoginContent content) {
                super.onSuccess(content);
                e_2.e();
                if(content != null && content.isResult()){
                    AccountManager.saveToken(content.getData().getToken());
                    AccountManager.setDriverStatus(content.getData().getDriver().getStatus());
                    AccountManager.saveDriver(content.getData().getDriver());
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    d_2.a(LoginActivity.this, "登录失败，请输入正确的验证码", 0, 1);
                }
            }
        });
    }

    // 确定选择哪个公司
    private void showCorpDialog(final int code, final ArrayList<VerifyCodeContent.CorpItem> corps){
        // Picker labels are the corp names in list order, so the index the picker returns selects
        // the matching corp id.
        String[] items = new String[corps.size()];
        for(int i = 0; i < corps.size(); i++){
            items[i] = corps.get(i).getName();
        }
        a_2.a(this, items, new com.kongzue.dialog.a.d_2() {
            @Override
            public void a(String value, int index) {
                int corpId = corps.get(index).getId();
                login(code, corpId);
            }
        }).a("请选择公司");
    }

    public void initViews(){
        titleBarText.setText("登录");
        titleBarBack.setVisibility(View.GONE);

        // Underlines the policy link text and turns on anti-aliasing for its paint.
        btnPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnPolicy.getPaint().setAntiAlias(true);
    }

    public void startCountdown(){
        // Runs 60,000 ms in total and ticks every 1,000 ms. The label shows whole seconds left by
        // integer division, so 42,500 ms left shows 42. onFinish clears sending so that a new code
        // can be requested.
        countdown = new CountDownTimer(60 * 1000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                textCode.setText("已发送(" + (millisUntilFinished / 1000) + ")");
            }
            @Override
            public void onFinish() {
                sending = false;
                textCode.setText("获取验证码");
            }
        }.start();
    }

    public void requestVerifyCode(final String phone){
        e_2.a(this, "请等待...");
        // sending is set before the request is made, so a second tap during the network call is
        // also ignored.
        sending = true;
        ApiClient.getRequest("http://203.0.113.10/api/drivers/code?mobile=" + phone, VerifyCodeContent.class, new ApiCallback<VerifyCodeContent>() {
            @Override
            public void onFailure() {
                super.onFailure();
                sending = false;
                verifyCode = null;
                e_2.e();
                d_2.a(LoginActivity.this, "发送验证码失败", 0, 1);
            }
            @Override
            public void onSuccess(VerifyCodeContent content) {
                super.onSuccess(content);
                verifyCode = content;
                e_2.e();
                // The countdown starts only for a non-null response with a true result. Otherwise
                // sending is cleared at once so the user can retry.
                if(content != null && content.isResult()){
                    startCountdown();
                    d_2.a(LoginActivity.this, "发送验证码成功", 0, 2);
                } else {
                    sending = false;
                    d_2.a(LoginActivity.this, "发送验证码失败", 0, 1);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop updating textCode after the activity is
        // destroyed.
        if (countdown != null) countdown.cancel();
    }

    @OnClick(R.id.textCode)
    public void onTextCodeClicked() {
        phone = editPhone.getText().toString();
        if(!StringUtil.isPhoneNumber(phone)){
            d_2.a(this, "请输入正确的手机号", 0, 0);
            return;
        }
        if(sending){
            return;
        }
        requestVerifyCode(phone);
    }

    @OnClick(R.id.btnLogin)
    public void onBtnLoginClicked() {
        phone = editPhone.getText().toString();
        if(!StringUtil.isPhoneNumber(phone)){
            d_2.a(this, "请输入正确的手机号", 0, 0);
            return;
        }
        String scode = editCode.getText().toString();
        if(StringUtil.isEmpty(scode)){
            d_2.a(this, "请输入验证码", 0, 0);
            return;
        }
        // parseInt rejects non-digit input and values outside int range. Leading zeros are
        // dropped, so "0123" is sent as 123.
        int code = 0;
        try{
            code = Integer.parseInt(scode);
        }catch (Exception e){
            d_2.a(this, "验证码必须是数字", 0, 0);
            return;
        }
        // Login needs the corp list from an earlier code request; without it, the tap returns
        // silently.
        if(verifyCode == null || verifyCode.getData() == null || verifyCode.getData().isEmpty()){
            return;
        }
        // A single corp logs in at once with its id; more than one corp asks the user to pick
        // first.
        if(verifyCode.getData().size() == 1){
            login(code, verifyCode.getData().get(0).getId());
        } else if(verifyCode.getData().size() > 1){
            showCorpDialog(code, verifyCode.getData());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the inherited backPressed flag for the back key, then hands the event to normal
        // handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_policy)
    public void onViewClicked() {
        startActivity(new Intent(this, PolicyActivity.class));
    }
}
