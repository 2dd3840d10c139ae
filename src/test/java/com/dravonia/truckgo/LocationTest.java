/*
 * Tests the location report button on the home grid. A fix with an address is sent to the backend
 * and then appears on the first task card. A missing fix only shows a toast and posts a diagnostic
 * log. Each test logs in through the shared base and builds HomeActivity with Robolectric. It then
 * taps the fifth grid cell and waits on toasts and backend log lines.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

/** Job 8: Home grid 位置上报 → LocationUploader.requestLocation(params, true). */
public class LocationTest extends AppTestBase {
    /** The location line of the first Home card (a status-0 task). */
    private static String locationLine(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.taskPager);
        // Returns null while the pager has no pages yet, so a waitFor on this line keeps polling
        // instead of failing on a missing child.
        return pager.getChildCount() == 0 ? null : text(pager.getChildAt(0), R.id.location_name);
    }

    private static void tapReport(HomeActivity home) {
        GridView grid = home.findViewById(R.id.grid);
        // Position 4 is the fifth grid cell; clicking the view the adapter builds for it starts
        // the report.
        grid.getAdapter().getView(4, null, grid).performClick();
    }

    @Test
    public void reportWithFixAndAddressReachesBackendAndShowsOnHome() {
        setFix(31.23, 121.48, "上海市黄浦区南京东路1号");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup();
        HomeActivity home = controller.get();
        // Before the report, the card shows the address the backend already holds, which differs
        // from the fix set above. The later change on the card therefore shows that the report
        // took effect.
        waitFor(() -> "上海市浦东新区张江路88号".equals(locationLine(home)));
        markLog();
        tapReport(home);
        waitForToast("上报位置成功");
        // The progress dialog must already be closed by the time the success toast shows.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        waitFor(() -> logged("location of driver 1: 上海市黄浦区南京东路1号 (type 0, report)"));

        // A pause and resume cycle is driven before waiting for the card to show the reported
        // address.
        controller.pause().resume();
        waitFor(() -> "上海市黄浦区南京东路1号".equals(locationLine(home)));
    }

    @Test
    public void noFixToastsTheMessageAndPostsADiagnosticLog() {
        // The permission is granted but no fix is set, so the failure under test is the missing
        // fix, not a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup().get();
        markLog();
        tapReport(home);
        waitForToast("无法获取有效定位依据");
        waitFor(() -> logged("POST http://203.0.113.1/api/app/logs -> 200"));
        // The posted log must hold both the error tag line and the detail line, which ends with
        // the same message as the toast.
        assertTrue(logged("app log [ERROR_LOCATION]")
                && logged("返回值:62 类型:1 问题排查策略:无法获取有效定位依据"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // Without a fix, no request may reach the driver location endpoint.
        assertFalse(logged("/api/driver/location"));
    }
}
