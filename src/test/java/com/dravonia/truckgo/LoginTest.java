/*
 * Covers the login screen against the in-process backend. The tests check the launch screen, the
 * policy page and the SMS code countdown with its phone checks. They also cover local and backend
 * checks of the code, and picking a company when one mobile belongs to several. State is read
 * through AccountManager, the backend request log and Robolectric shadows. codeRequests counts
 * code requests in that log, so a test can compare the count before and after a tap. idleSeconds
 * moves the main looper on one second at a time so the countdown ticks.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import util.AccountManager;

public class LoginTest extends AppTestBase {
    @Test
    public void loginWithSmsCodeOpensHomeAndStoresSession() {
        // logIn returns the Intent the login screen started after a successful login.
        Intent home = logIn(ONE_COMPANY_MOBILE);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(AccountManager.getToken());
        assertEquals("张伟", AccountManager.getUser().getName());
    }

    // Job 1: the launcher opens the login screen with its title and the underlined policy link.
    @Test
    public void appStartShowsLoginScreen() {
        LoginActivity login = launch();
        assertEquals("登录", text(login, R.id.title_bar_text));
        // The login screen has no back arrow in its title bar.
        assertEquals(View.GONE, login.findViewById(R.id.title_bar_back).getVisibility());
        TextView policy = login.findViewById(R.id.btn_policy);
        // The underline is checked as a bit in the paint flags, so other flags set on the view do
        // not matter.
        assertTrue((policy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    // Job 4: the policy link opens the policy page, which loads the bundled html.
    @Test
    public void policyLinkOpensPolicyPage() {
        LoginActivity login = launch();
        login.findViewById(R.id.btn_policy).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
        assertEquals("用户协议和隐私政策", text(policy, R.id.title_bar_text));
        WebView web = policy.findViewById(R.id.webView);
        // The page is expected to load the html file from the app's assets rather than a remote
        // page.
        assertEquals("file:///android_asset/policy.html", shadowOf(web).getLastLoadedUrl());
    }

    // Job 2: a code request starts the countdown, which moves with the clock, ignores taps and ends re-armed.
    @Test
    public void codeRequestStartsCountdown() {
        // Request counts are checked against this baseline rather than as absolute values.
        long before = codeRequests();
        LoginActivity login = withCode(ONE_COMPANY_MOBILE);
        // The label reads 59 right after the request and 58 after one more second of looper time.
        assertEquals("已发送(59)", text(login, R.id.textCode));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("发送验证码成功"));
        idleSeconds(1);
        assertEquals("已发送(58)", text(login, R.id.textCode));
        login.findViewById(R.id.textCode).performClick();
        // A tap during the countdown must not send a request: no new wait dialog appears and the
        // count stays at baseline plus one.
        assertFalse(latestDialog().isShowing()); // no new wait dialog: no second request
        assertEquals(before + 1, codeRequests());
        // The 59 seconds added here, plus the one second above, make 60 in all. After that the
        // label is reset and a tap sends a second request.
        idleSeconds(59);
        assertEquals("获取验证码", text(login, R.id.textCode));
        login.findViewById(R.id.textCode).performClick();
        // waitFor is used because the second request completes asynchronously.
        waitFor(() -> codeRequests() == before + 2);
    }

    // Job 2: a bad phone is refused before any request; an unknown mobile fails and leaves the button as it was.
    @Test
    public void codeRequestRejectsBadOrUnknownPhone() {
        long before = codeRequests();
        LoginActivity login = launch();
        ((TextView) login.findViewById(R.id.editPhone)).setText("1380000");
        login.findViewById(R.id.textCode).performClick();
        waitForToast("请输入正确的手机号");
        assertEquals(before, codeRequests());

        ((TextView) login.findViewById(R.id.editPhone)).setText("13912345678");
        login.findViewById(R.id.textCode).performClick();
        waitForToast("发送验证码失败");
        assertEquals("获取验证码", text(login, R.id.textCode));
        assertEquals(before + 1, codeRequests());
    }

    // Job 3: the code is checked locally (empty, not a number), and a wrong code is refused by the backend.
    @Test
    public void loginRejectsMissingOrWrongCode() {
        LoginActivity login = withCode(ONE_COMPANY_MOBILE);
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("请输入验证码");
        ((TextView) login.findViewById(R.id.editCode)).setText("12ab");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("验证码必须是数字");
        // Picks a code that surely differs from the real one: if the real code is 111111, 222222
        // is used, otherwise 111111.
        String wrong = "111111".equals(smsCode(ONE_COMPANY_MOBILE)) ? "222222" : "111111";
        ((TextView) login.findViewById(R.id.editCode)).setText(wrong);
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast("登录失败，请输入正确的验证码");
        // A refused code must neither start another screen nor store a token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AccountManager.getToken());
    }

    // Job 3: a driver of two companies picks one in the menu and is logged into the picked company.
    @Test
    public void loginWithSeveralCompaniesAsksWhichOne() {
        LoginActivity login = withCode(TWO_COMPANIES_MOBILE);
        ((TextView) login.findViewById(R.id.editCode)).setText(smsCode(TWO_COMPANIES_MOBILE));
        login.findViewById(R.id.btnLogin).performClick();
        // The company menu appears only after the backend answers, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择公司", shadowOf(menu).getTitle().toString());
        CharSequence[] items = shadowOf(menu).getItems();
        assertArrayEquals(new String[]{"沪东物流有限公司", "华北汽车运输有限公司"},
                new String[]{items[0].toString(), items[1].toString()});
        // Index 1 picks the second company in the menu.
        shadowOf(menu).clickOnItem(1);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The corp, licence and driver status asserted here come from the second company's driver
        // record, not the first.
        assertEquals("华北汽车运输有限公司", AccountManager.getUser().getCorp());
        assertEquals("津C·E9012", AccountManager.getUser().getLicenseId());
        assertEquals(2, AccountManager.getDriverStatus());
        assertTrue(Backend.log().contains("login: driver 3 (13800000002, 华北汽车运输有限公司)"));
    }

    private static long codeRequests() {
        // Only lines that start with "GET " and contain the code endpoint path are counted.
        return Backend.log().stream().filter(l -> l.startsWith("GET ") && l.contains("/api/drivers/code")).count();
    }

    private static void idleSeconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each call advances the looper by exactly one second, so every countdown tick runs at
            // its own time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
