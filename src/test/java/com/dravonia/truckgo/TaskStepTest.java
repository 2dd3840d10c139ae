/*
 * Runs task 101 through its steps from two places, the Home carousel card and the task screen;
 * each step is confirmed in a dialog whose message is the step's caption and is checked against
 * the backend log. The last step does not show a confirm dialog: it asks from a list for the
 * driver's next status. card finds a carousel card by its destination, caption reads one view on
 * that card, and confirm checks the dialog text before pressing OK. A third test shows that a step
 * sent from an out-of-date screen is refused and leaves that screen as it was.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

/** Job 7: a task's steps from the Home card and from the task screen. */
public class TaskStepTest extends AppTestBase {

    /** The Home carousel card of the task going to dest (pages are rebuilt on every load). */
    private static View card(HomeActivity home, String dest) {
        ViewPager pager = home.findViewById(R.id.taskPager);
        // Without an adapter the first load has not finished; returning null makes caption return
        // null, so the waits keep polling.
        if (pager.getAdapter() == null) return null;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The pager keeps only the pages around the current item as children, so each page is
            // made current without smooth scrolling and then its children are searched.
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++)
                if (dest.equals(text(pager.getChildAt(c), R.id.destCity))) return pager.getChildAt(c);
        }
        return null;
    }

    private static String caption(HomeActivity home, String dest, int id) {
        View card = card(home, dest);
        return card == null ? null : text(card, id);
    }

    /** Confirms the step whose caption the confirm dialog shows. */
    private static void confirm(String caption) {
        assertEquals(caption, shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void homeCardRunsEveryStepUntilCompleted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup().get();
        markLog();
        String[] steps = {"出发", "确认装车", "确认交车", "结束"};
        String[] calls = {"start", "emptystart", "emptystop"};
        // Only three steps are run in the loop because the fourth shows a list rather than a
        // confirm dialog; it is handled after the loop.
        for (int i = 0; i < 3; i++) {
            final String step = steps[i], next = steps[i + 1];
            waitFor(() -> step.equals(caption(home, "北京", R.id.task_add)));
            // The receipt button stays inactive until the delivery step is done.
            assertFalse(card(home, "北京").findViewById(R.id.task_receipt).isClickable());
            // The card is looked up again before each use because the pages are rebuilt on every
            // load.
            card(home, "北京").findViewById(R.id.task_add).performClick();
            confirm(step);
            waitFor(() -> next.equals(caption(home, "北京", R.id.task_add)));
            // calls[i] is the path segment that step i sends, which is also the word logged for
            // it.
            assertTrue(logged("task 101: " + calls[i] + " by driver 1"));
        }
        View card = card(home, "北京");
        assertTrue(card.findViewById(R.id.task_receipt).isClickable());
        assertFalse(card.findViewById(R.id.task_claim).isClickable());

        card.findViewById(R.id.task_add).performClick();
        // The list index matches the driver status index, so item 2 leaves the driver at the
        // status the log shows below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "已完成".equals(caption(home, "北京", R.id.task_add)));
        card = card(home, "北京");
        assertFalse(card.findViewById(R.id.task_add).isClickable());
        // Once the task is ended, the claim button turns active with the caption for filing a
        // claim.
        assertEquals("申请报销", text(card, R.id.task_claim));
        assertTrue(card.findViewById(R.id.task_claim).isClickable());
        assertEquals("休息", text(home, R.id.driver_status));
        assertTrue(logged("task 101: stop by driver 1, driver now 休息"));
    }

    @Test
    public void taskScreenRunsStepsAndReportsLocationAfterLoadingAndDelivery() {
        // This fix is the position that the loading and delivery steps report.
        setFix(31.2, 121.5, null);
        TaskOrderActivity screen = openTask(101);
        markLog();
        String[] steps = {"出发", "确认装车", "确认交车", "结束"};
        for (int i = 0; i < 3; i++) {
            final String step = steps[i], next = steps[i + 1];
            waitFor(() -> step.equals(text(screen, R.id.task_add)));
            screen.findViewById(R.id.task_add).performClick();
            confirm(step);
            waitFor(() -> next.equals(text(screen, R.id.task_add)));
            // The start step reports no location; loading and delivery do, with type 1 and 2,
            // which is why exactly two location PUTs are counted below.
            if (i > 0) {
                String report = "location of driver 1: 31.200000,121.500000 (type " + i + ", inventories 101, report)";
                waitFor(() -> logged(report));
            }
        }
        assertEquals(2, count("PUT http://203.0.113.10/api/driver/location"));
        screen.findViewById(R.id.task_add).performClick();
        // Item 3 picks a different next status than the Home test, and the log must show that
        // status.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> "已完成".equals(text(screen, R.id.task_add)));
        assertFalse(screen.findViewById(R.id.task_add).isClickable());
        assertTrue(logged("task 101: stop by driver 1, driver now 请假"));
    }

    @Test
    public void outOfOrderStepIsRefusedAndChangesNothing() {
        TaskOrderActivity stale = openTask(101);
        // Two screens on the same task: other departs first, while stale keeps showing the start
        // step.
        TaskOrderActivity other = Robolectric.buildActivity(TaskOrderActivity.class,
                new Intent(stale, TaskOrderActivity.class).putExtra("INTENT_TASK_ID", 101)).setup().get();
        // The task view becomes visible only after the first load, so the caption read next is the
        // loaded one.
        waitFor(() -> other.findViewById(R.id.task).getVisibility() == View.VISIBLE);
        assertEquals("出发", text(other, R.id.task_add));
        other.findViewById(R.id.task_add).performClick();
        confirm("出发");
        waitFor(() -> "确认装车".equals(text(other, R.id.task_add)));

        markLog();
        stale.findViewById(R.id.task_add).performClick();
        confirm("出发");
        // Waits both for the refusal in the log and for the progress dialog to close, so the
        // checks below run after the screen has handled the failure.
        waitFor(() -> logged("refused PUT /api/drivers/1/tasks/101/start: 任务已出发")
                && !ShadowProgressDialog.getLatestDialog().isShowing());
        assertEquals("出发", text(stale, R.id.task_add));
        // No reload of the task's orders was requested after the refusal, so the stale screen
        // keeps its caption.
        assertFalse(logged("GET http://203.0.113.10/api/tasks/101/orders"));
    }
}
