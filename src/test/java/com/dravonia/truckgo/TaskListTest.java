/*
 * Walks from Home's first grid cell to the task list and checks every row's destination, in order,
 * with each row's operate control hidden. It then checks that a row opens the task screen with
 * that task's id, that the row's contact number opens the dialer, and that the opened task screen
 * loads the same task.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 9: 我的任务 → TaskListActivity (tasks with status 1), row → task screen, contact → dialer. */
public class TaskListTest extends AppTestBase {

    @Test
    public void myTasksListsEndedTasksOpensTheTaskAndDialsTheCarrier() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        // Cell 0 of the Home grid is the entry for the task list.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), open.getComponent().getClassName());

        TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class, open).setup().get();
        assertEquals("我的任务", text(screen, R.id.title_bar_text));
        ListView list = screen.findViewById(R.id.list);
        // The list is filled only after its request answers, so rows are read once the adapter is
        // no longer empty.
        waitFor(() -> list.getAdapter().getCount() > 0);
        StringBuilder dests = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            dests.append(text(row, R.id.destCity)).append(' ');
            assertEquals(View.GONE, row.findViewById(R.id.task_operate).getVisibility());
        }
        // Both the order and the count of rows are checked: five destinations, each followed by
        // one space.
        assertEquals("合肥 武汉 广州 厦门 青岛 ", dests.toString());

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("吴主管", text(row, R.id.carrierContact));
        row.performClick();
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaskOrderActivity.class.getName(), task.getComponent().getClassName());
        // Row 1 must carry task id 106; the default of 0 passed to getIntExtra would show that the
        // extra was missing.
        assertEquals(106, task.getIntExtra("INTENT_TASK_ID", 0));

        row.findViewById(R.id.carrierContactMobile).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000006", dial.getDataString());

        // Building the screen from the captured intent and waiting for row 1's destination shows
        // that the id passed leads to the same task.
        TaskOrderActivity order = Robolectric.buildActivity(TaskOrderActivity.class, task).setup().get();
        waitFor(() -> "武汉".equals(text(order, R.id.destCity)));
    }
}
