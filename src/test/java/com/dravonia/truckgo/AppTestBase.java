package com.dravonia.truckgo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/**
 * Shared test setup: the backend stand-in runs in-process with fresh seed data and the proxy setting points
 * the app at it; helpers wait for answers on the paused main looper and log in the way a driver does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ONE_COMPANY_MOBILE = "13800000001";

    @Before
    public void startBackend() throws Exception {
        // ButterKnife drops clicks until the looper that re-enables them runs; that flag outlives a test.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        int port = Backend.start(0);
        Backend.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Waits until a toast whose text contains the given words is shown. */
    protected static void waitForToast(String words) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(words));
    }

    protected static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The SMS code the backend last "sent" to the mobile, as the driver reads it. */
    protected static String smsCode(String mobile) {
        List<String> log = Backend.log();
        Pattern line = Pattern.compile("code for " + mobile + ": (\\d+)");
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = line.matcher(log.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Starts the app from the manifest's launcher (the login screen). */
    protected static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Logs in as a driver of one company through the login screen; returns the Intent it sends to Home. */
    protected static Intent logIn(String mobile) {
        LoginActivity login = launch();
        ((TextView) login.findViewById(R.id.editPhone)).setText(mobile);
        login.findViewById(R.id.textCode).performClick();
        waitFor(() -> smsCode(mobile) != null && text(login, R.id.textCode).startsWith("已发送"));
        ((TextView) login.findViewById(R.id.editCode)).setText(smsCode(mobile));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in, then starts a screen with the Intent the app sends it. */
    protected static <T extends Activity> T startScreen(Class<T> screen, Intent intent) {
        logIn(ONE_COMPANY_MOBILE);
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
