/*
 * Tests Home after a real login through the login screen. It covers the header fields taken from
 * the session, the three-page banner, the app grid and the task carousel built from the task list.
 * It also checks each card's buttons against its task's state, the timers that turn both
 * carousels, and driver status changes, including a 401 that ends the session. Private helpers at
 * the end turn the pager's pages and the dots into strings and maps that plain assertEquals can
 * compare.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import util.AccountManager;
import util.StatusConstants;

public class HomeTest extends AppTestBase {

    // Job 5: header from the session, banner, app grid and the task carousel from GET tasks.
    @Test
    public void homeShowsSessionBannerGridAndTasks() {
        // startScreen logs in first, so an empty Intent is enough to open Home with a session.
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        assertEquals("沪东物流有限公司", text(home, R.id.company_name));
        assertEquals("张伟", text(home, R.id.driver_name));
        assertEquals("沪A·D1234", text(home, R.id.car_number));
        assertEquals("任务中", text(home, R.id.driver_status));

        // The banner has three pages and one dot per page; its title text starts empty.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        LinearLayout bannerDots = home.findViewById(R.id.lineLayout_dot);
        assertEquals(3, bannerDots.getChildCount());
        assertEquals("", text(home, R.id.tv_pager_title));

        shadowOf(home).clearNextStartedActivities(); // the permission request
        // Each entry's view is built straight from the adapter with getView, so no layout pass is
        // needed to read names or tap entries.
        ListAdapter apps = ((GridView) home.findViewById(R.id.grid)).getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < apps.getCount(); i++) {
            names.append(text(apps.getView(i, null, null), R.id.name)).append(' ');
        }
        assertEquals("我的任务 我的报销 安全管理 维护管理 位置上报 设置 ", names.toString());
        // Grid positions 2 and 3 only show a coming-soon toast and start nothing; the reset makes
        // each check see a toast from its own tap.
        for (int i : new int[]{2, 3}) {
            ShadowToast.reset();
            apps.getView(i, null, null).performClick();
            assertEquals("即将推出", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        apps.getView(0, null, null).performClick();
        assertEquals(TaskListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The task list and the transport types arrive in separate asynchronous answers, so the
        // test waits for both.
        waitFor(() -> home.findViewById(R.id.taskFrame).getVisibility() == View.VISIBLE
                && AccountManager.getTransTypeList().getData() != null);
        assertEquals(4, AccountManager.getTransTypeList().getData().size());
        // The carousel has one page and one dot per listed task: eight here.
        assertEquals(8, ((ViewPager) home.findViewById(R.id.taskPager)).getAdapter().getCount());
        assertEquals(8, ((LinearLayout) home.findViewById(R.id.task_dot)).getChildCount());
    }

    // Job 5: each card's buttons, warning icon and location line follow the seed task's run times and claim state.
    @Test
    public void taskCardsFollowRunTimesAndClaimState() {
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        waitFor(() -> home.findViewById(R.id.taskFrame).getVisibility() == View.VISIBLE);
        // Cards are keyed by destination city, and each city appears once in the seed tasks.
        Map<String, View> cards = cards(home);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("北京", "出发 申请报销- 运单回执- loc");           // 101 not departed
        expected.put("南京", "确认装车- 申请报销- 运单回执- loc");      // 102 departed, has orders
        expected.put("杭州", "确认交车- 申请报销- 运单回执- loc warn"); // 103 loaded, has orders
        expected.put("苏州", "结束 申请报销- 运单回执 loc warn");       // 104 delivered
        expected.put("合肥", "已完成- 申请报销 查看回执");              // 105 ended, claim 0, express id
        expected.put("武汉", "已完成- 查看报销 查看回执 warn");         // 106 claim 1
        expected.put("广州", "已完成- 确认报销 查看回执");              // 107 claim 2
        expected.put("厦门", "已完成- 重新报销 运单回执");              // 108 claim 3, no express id
        // The comparison is between maps, so a failure names the city whose card differs.
        Map<String, String> actual = new LinkedHashMap<>();
        for (String city : expected.keySet()) {
            actual.put(city, describe(cards.get(city)));
        }
        assertEquals(expected, actual);
        assertEquals(8, cards.size()); // 109 (claim done) is not listed
        assertEquals("上海市浦东新区张江路88号", text(cards.get("北京"), R.id.location_name));

        // A task with an express id opens a tracking page whose URL ends with that id, instead of
        // the receipt form.
        cards.get("合肥").findViewById(R.id.task_receipt).performClick();
        Intent tracking = shadowOf(home).getNextStartedActivity();
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1001234567", tracking.getDataString());
        // Without an express id, the receipt button opens the receipt form for task 108.
        cards.get("厦门").findViewById(R.id.task_receipt).performClick();
        assertStarted(home, AddReceiptActivity.class, 108);
        cards.get("合肥").findViewById(R.id.task_claim).performClick();
        assertStarted(home, AddEndClaimActivity.class, 105);
        cards.get("武汉").findViewById(R.id.task_claim).performClick();
        assertStarted(home, ClaimDetailActivity.class, 106);
        // Tapping the card body opens the task's order screen.
        cards.get("南京").performClick();
        assertStarted(home, TaskOrderActivity.class, 102);
    }

    // Job 5: the carousels move with the clock and their focused dot follows the page.
    @Test
    public void carouselDotsFollowThePage() {
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        waitFor(() -> home.findViewById(R.id.taskFrame).getVisibility() == View.VISIBLE);
        ViewPager tasks = home.findViewById(R.id.taskPager);
        LinearLayout taskDots = home.findViewById(R.id.task_dot);
        LinearLayout bannerDots = home.findViewById(R.id.lineLayout_dot);
        // At start, the first dot of each carousel is focused.
        assertEquals("10000000", focused(taskDots));
        assertEquals("100", focused(bannerDots));
        // After three simulated seconds, the task carousel has moved one page while the banner
        // still shows its first.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, tasks.getCurrentItem());
        assertEquals("01000000", focused(taskDots));
        assertEquals("100", focused(bannerDots));
        // At five simulated seconds, the banner has moved to its second page.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("010", focused(bannerDots));
    }

    // Job 6: tapping the status offers the status names; the pick is sent and shown once the backend accepts it.
    @Test
    public void driverStatusChangeIsSentThenShown() {
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        // Tapping the status shows a list whose items are StatusConstants.statusNames in order.
        home.findViewById(R.id.driver_status).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        assertEquals(Arrays.asList(StatusConstants.statusNames), Arrays.asList(Arrays.stream(items).map(CharSequence::toString).toArray()));
        // The header keeps the old status until the backend accepts the change; the chosen index 2
        // is then stored as the driver's status code.
        shadowOf(menu).clickOnItem(2);
        assertEquals("任务中", text(home, R.id.driver_status));
        waitFor(() -> "休息".equals(text(home, R.id.driver_status)));
        assertEquals(2, AccountManager.getDriverStatus());
        assertTrue(Backend.log().contains("driver 1 status: 休息"));
    }

    // Jobs 6 and 21: a status change answered 401 leaves the header as it was and ends the session.
    @Test
    public void driverStatusChangeWithExpiredSessionLogsOut() {
        HomeActivity home = startScreen(HomeActivity.class, new Intent());
        waitFor(() -> home.findViewById(R.id.taskFrame).getVisibility() == View.VISIBLE);
        // Clearing the starts queued so far lets the peek below see only the start caused by the
        // 401.
        shadowOf(home).clearNextStartedActivities();
        // The backend answers a request carrying this token with 401, which the test uses to stand
        // for an expired session.
        AccountManager.saveToken("expired-token");
        home.findViewById(R.id.driver_status).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens with CLEAR_TASK, the token is removed, the header keeps the old
        // status, and the server never logs the change.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AccountManager.getToken());
        assertEquals("任务中", text(home, R.id.driver_status));
        assertFalse(Backend.log().contains("driver 1 status: 请假"));
    }

    /** The carousel's cards by destination city, gathered by turning every page. */
    private static Map<String, View> cards(HomeActivity home) {
        // ViewPager keeps as children only the pages near the current one, so each page is turned
        // to without animation, and the cards present are keyed again by city. A card seen from
        // several positions is stored once.
        ViewPager pager = home.findViewById(R.id.taskPager);
        Map<String, View> cards = new LinkedHashMap<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View card = pager.getChildAt(c);
                cards.put(text(card, R.id.destCity), card);
            }
        }
        return cards;
    }

    /** Step, claim and receipt captions ("-" when not clickable), then "loc"/"warn" when shown. */
    private static String describe(View card) {
        // Captions are joined with single spaces, each followed by "-" when not clickable, e.g.
        // "出发 申请报销- 运单回执- loc" for a task not yet departed.
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.task_add, R.id.task_claim, R.id.task_receipt}) {
            View b = card.findViewById(id);
            s.append(s.length() == 0 ? "" : " ").append(text(card, id)).append(b.isClickable() ? "" : "-");
        }
        if (card.findViewById(R.id.location_root).getVisibility() == View.VISIBLE) s.append(" loc");
        if (card.findViewById(R.id.task_warn).getVisibility() == View.VISIBLE) s.append(" warn");
        return s.toString();
    }

    /** One character per dot: 1 when it shows the focused drawable. */
    private static String focused(ViewGroup dots) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Compares the resource the dot's background was created from; "100" means the first
            // of three dots is focused.
            s.append(shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_dot_focused ? '1' : '0');
        }
        return s.toString();
    }

    /**
     * Consumes the next started intent, so consecutive calls check consecutive starts; the default
     * of -1 makes a missing task id fail.
     */
    private static void assertStarted(HomeActivity home, Class<?> screen, int taskId) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(taskId, next.getIntExtra("INTENT_TASK_ID", -1));
    }
}
