/*
 * Tests the path from Home's app grid to the claim list and on from its rows. The five seed claims
 * appear in a fixed order with their status names. A claim not yet submitted opens the end-claim
 * form, and one waiting for review opens the detail screen; both use the same request code. An OK
 * result from the opened screen reloads the list from the backend.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

public class ClaimListTest extends AppTestBase {
    @Test
    public void homeGridOpensClaimsWithStatusNamesAndRowsOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup().get();
        // Grid position 1 is the claims entry; the order of grid entries is checked in HomeTest.
        row(home.findViewById(R.id.grid), 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClaimListActivity.class.getName(), open.getComponent().getClassName());
        ClaimListActivity claims = Robolectric.buildActivity(ClaimListActivity.class, open).setup().get();
        ListView list = claims.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            View r = row(list, i);
            rows.append(text(r, R.id.startCity)).append('-').append(text(r, R.id.destCity)).append(':').append(text(r, R.id.status)).append(' ');
        }
        // The trailing space comes from the loop appending one after every row.
        assertEquals("上海-青岛:报销完成 上海-厦门:审核未通过 上海-广州:等待确认 上海-武汉:等待审核 上海-合肥:等待提交 ", rows.toString());

        // The row waiting to be submitted (task 105) opens the end-claim form, and the row waiting
        // for review (task 106) opens the detail screen.
        row(list, 4).performClick();
        ShadowActivity.IntentForResult file = shadowOf(claims).getNextStartedActivityForResult();
        assertEquals(AddEndClaimActivity.class.getName(), file.intent.getComponent().getClassName());
        assertEquals(105, file.intent.getIntExtra("INTENT_TASK_ID", 0));
        // Both rows use request code 7, so either screen's result reaches the same handler in the
        // list.
        assertEquals(7, file.requestCode);
        row(list, 3).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(claims).getNextStartedActivityForResult();
        assertEquals(ClaimDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(106, detail.intent.getIntExtra("INTENT_TASK_ID", 0));
        assertEquals(7, detail.requestCode);

        // approved by the back office; RESULT_OK from the opened screen reloads the list
        Backend.review(106, true, "");
        // The reload is asynchronous, so the test waits until row 3 shows the status an approved
        // claim has, as the seed claim 107 does.
        shadowOf(claims).receiveResult(detail.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(row(list, 3), R.id.status).equals("等待确认"));
    }
}
