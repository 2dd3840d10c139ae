package com.dravonia.truckgo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** Job 8: Home grid 位置上报 → LocationUploader.requestLocation(params, true). */
public class LocationTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean logged(int from, String words) {
        List<String> log = Backend.log();
        for (int i = from; i < log.size(); i++) if (log.get(i).contains(words)) return true;
        return false;
    }

    /** The location line of the first Home card (a status-0 task). */
    private static String locationLine(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.taskPager);
        return pager.getChildCount() == 0 ? null : text(pager.getChildAt(0), R.id.location_name);
    }

    private static void tapReport(HomeActivity home) {
        GridView grid = home.findViewById(R.id.grid);
        grid.getAdapter().getView(4, null, grid).performClick();
    }

    @Test
    public void reportWithFixAndAddressReachesBackendAndShowsOnHome() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.48);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市黄浦区南京东路1号");
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup();
        HomeActivity home = controller.get();
        waitFor(() -> "上海市浦东新区张江路88号".equals(locationLine(home)));
        int mark = Backend.log().size();
        tapReport(home);
        waitForToast("上报位置成功");
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        waitFor(() -> logged(mark, "location of driver 1: 上海市黄浦区南京东路1号 (type 0, report)"));

        controller.pause().resume();
        waitFor(() -> "上海市黄浦区南京东路1号".equals(locationLine(home)));
    }

    @Test
    public void noFixToastsTheMessageAndPostsADiagnosticLog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup().get();
        int mark = Backend.log().size();
        tapReport(home);
        waitForToast("无法获取有效定位依据");
        waitFor(() -> logged(mark, "POST http://203.0.113.1/api/app/logs -> 200"));
        assertTrue(logged(mark, "app log [ERROR_LOCATION]")
                && logged(mark, "返回值:62 类型:1 问题排查策略:无法获取有效定位依据"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertFalse(logged(mark, "/api/driver/location"));
    }
}
