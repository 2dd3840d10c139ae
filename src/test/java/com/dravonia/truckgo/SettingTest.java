/*
 * Drives the settings and session-ending flows with Robolectric: a tap on the sixth Home grid cell
 * opens the settings screen, whose version text, update check and logout are checked, and a token
 * the backend no longer accepts must end the session when a screen loads. Both tests end in
 * assertLoggedOut, which checks the cleared account state and a login screen started with both the
 * new-task and clear-task flags. The first test then logs in a second driver and checks the
 * backend log for which driver's id each request used.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import util.AccountManager;

public class SettingTest extends AppTestBase {

    // Job 20: 设置 on Home opens the settings with the version; 检查更新 answers; 退出 asks, then ends the session,
    // and the next driver's screens ask for that driver's data.
    @Test
    public void settingsShowVersionCheckUpdateAndLogOut() {
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        // Drops the activities started while Home was set up, so the next started activity read
        // below is the one the grid tap opens.
        shadowOf(home).clearNextStartedActivities();
        ((GridView) home.findViewById(R.id.grid)).getAdapter().getView(5, null, null).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("设置", text(setting, R.id.title_bar_text));
        assertEquals("当前版本 1.0.0", text(setting, R.id.version));

        setting.findViewById(R.id.check_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap only after a looper turn

        setting.findViewById(R.id.operate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = latestDialog();
        assertEquals("确认退出当前账号？", shadowOf(confirm).getMessage().toString());
        // Before the positive button is pressed the token is still held and no screen has been
        // started, so showing the dialog alone must not log out.
        assertNotNull(AccountManager.getToken());
        assertNull(shadowOf(setting).peekNextStartedActivity());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();

        // The next driver (driver 3, the second company) gets his own tasks and claims, not the first driver's.
        markLog();
        LoginActivity login = withCode(TWO_COMPANIES_MOBILE);
        ((TextView) login.findViewById(R.id.editCode)).setText(smsCode(TWO_COMPANIES_MOBILE));
        login.findViewById(R.id.btnLogin).performClick();
        // The confirm dialog stays the latest one until the login shows its own list, so waiting
        // for a different instance waits for that list; clickOnItem(1) then picks its second
        // entry.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> next.findViewById(R.id.taskFrame).getVisibility() == View.VISIBLE);
        assertEquals("石家庄", text(((ViewPager) next.findViewById(R.id.taskPager)).getChildAt(0), R.id.destCity));
        // The task query must go to driver 3's path, and no request at all may use driver 1's
        // path; either would show the earlier driver's id surviving the logout.
        assertTrue(logged("/api/drivers/3/tasks?") && !logged("/api/drivers/1/"));
        // The claim list screen is built only so that it requests claims; the wait passes once
        // that request to driver 3 is logged with HTTP 200.
        Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup();
        waitFor(() -> logged("/api/drivers/3/claims -> 200"));
    }

    // Job 21: a screen loading with a token the backend no longer knows is answered 401 and logs out.
    @Test
    public void expiredSessionOnScreenLoadLogsOut() {
        logIn(ONE_COMPANY_MOBILE);
        // Swaps the valid token for one the backend never issued, so the next authenticated
        // request is answered 401.
        AccountManager.saveToken("expired-token");
        Robolectric.buildActivity(TaskListActivity.class, new Intent()).setup();
        waitFor(() -> AccountManager.getToken() == null);
        // The matching log line must be a GET on a tasks path that ends in "-> 401", so the
        // session ended after that answer and not for another reason.
        assertTrue(Backend.log().stream().anyMatch(l -> l.startsWith("GET ") && l.contains("/tasks?") && l.endsWith("-> 401")));
        assertLoggedOut();
    }

    /** Session cleared and the login screen started as a new task. */
    private static void assertLoggedOut() {
        assertNull(AccountManager.getToken());
        // After logout getUser() must still return an object, with id 0.
        assertEquals(0, AccountManager.getUser().getId());
        // The login intent is read from the application's shadow rather than from any activity's
        // shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with the two flags checks that both are set and ignores any other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
