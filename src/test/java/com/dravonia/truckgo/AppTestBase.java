package com.dravonia.truckgo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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
    protected static final String TWO_COMPANIES_MOBILE = "13800000002";
    private static int logMark;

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
        markLog();
    }

    /** Backend.log() outlives a test: from here on, count() and logged() see only the lines logged after now. */
    protected static void markLog() {
        logMark = Backend.log().size();
    }

    /** How many backend lines since the mark contain these words. */
    protected static long count(String words) {
        List<String> log = Backend.log();
        return log.subList(Math.min(logMark, log.size()), log.size()).stream().filter(l -> l.contains(words)).count();
    }

    /** Whether the backend logged these words since the mark. */
    protected static boolean logged(String words) {
        return count(words) > 0;
    }

    /** A tap through ButterKnife's debouncing listener, which is enabled again only once the main looper runs. */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list or grid, laid out so that it exists. */
    protected static View row(ViewGroup list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(i);
    }

    /** Gives the device a GPS fix here; with an address, the geocoder answers it for the fix. */
    protected static void setFix(double lat, double lng, String address) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        if (address != null) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, address);
            shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(a));
        }
    }

    /** The image picker's answer: n small PNG files in the cache dir, as ClipData of file Uris. */
    protected static Intent picked(int n) throws IOException {
        Intent data = new Intent();
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            Files.write(f.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMQmnYbAAJBAYRdkWngAAAAAElFTkSuQmCC"));
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (i == 0) data.setClipData(new ClipData("images", new String[]{"image/png"}, item));
            else data.getClipData().addItem(item);
        }
        return data;
    }

    /** Drops the network (new connections go to a local port that nothing listens on; a pooled one may still answer) or brings it back. */
    protected static void network(boolean up) throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(up ? Backend.start(0) : closed.getLocalPort()));
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** Launches the login screen and requests a code for the mobile. */
    protected static LoginActivity withCode(String mobile) {
        LoginActivity login = launch();
        ((TextView) login.findViewById(R.id.editPhone)).setText(mobile);
        login.findViewById(R.id.textCode).performClick();
        waitFor(() -> smsCode(mobile) != null && text(login, R.id.textCode).startsWith("已发送"));
        return login;
    }

    /** Logs in as a driver of one company through the login screen; returns the Intent it sends to Home. */
    protected static Intent logIn(String mobile) {
        LoginActivity login = withCode(mobile);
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

    /** Logs in and opens the task screen as Home and the task list do; waits until the task is loaded. */
    protected static TaskOrderActivity openTask(int taskId) {
        TaskOrderActivity screen = startScreen(TaskOrderActivity.class, new Intent().putExtra("INTENT_TASK_ID", taskId));
        waitFor(() -> screen.findViewById(R.id.task).getVisibility() == View.VISIBLE);
        return screen;
    }
}
