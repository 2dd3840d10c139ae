/*
 * Robolectric tests of filing an end-of-task expense claim: a new claim with invoices, the checks
 * on each fee amount, and re-filing a rejected claim from its detail screen. Results are checked
 * through count and the detail and list screens.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

public class AddEndClaimTest extends AppTestBase {
    private static final int[] FEES = {R.id.deliveryFee, R.id.parkingFee, R.id.repairFee, R.id.penaltyFee,
            R.id.tollFee, R.id.shippingFee, R.id.daobanFee, R.id.otherFee};

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    @Test
    public void fileClaimWithInvoicesThenItWaitsForReview() throws IOException {
        AddEndClaimActivity a = startScreen(AddEndClaimActivity.class, new Intent().putExtra("INTENT_TASK_ID", 105));
        assertEquals("申请报销", text(a, R.id.title_bar_text));
        for (int id : FEES) set(a, id, "10");
        click(a.findViewById(R.id.title_bar_right));
        // The title bar button starts an activity for result; answering it with picked(2) adds two
        // invoices to the grid.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(2));
        GridView grid = a.findViewById(R.id.imageGride);
        assertEquals(2, grid.getAdapter().getCount());
        row(grid, 0).performClick();
        assertEquals("确认删除发票", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // With the network off the submit fails with a retry toast and the screen stays open, so
        // the same screen can submit again.
        network(false);
        click(a.findViewById(R.id.operate));
        waitForToast("操作失败，请重试");
        network(true);

        set(a, R.id.parkingFee, "20");
        click(a.findViewById(R.id.operate));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Exactly one image is stored under task 105's claim path though two were picked, since
        // one was deleted.
        assertEquals(1, count("image stored: 105/claim/"));
        assertEquals(1, count("claim 505 of task 105 filed"));
        ClaimDetailActivity d = Robolectric.buildActivity(ClaimDetailActivity.class, new Intent().putExtra("INTENT_TASK_ID", 105)).setup().get();
        waitFor(() -> text(d, R.id.check_text).equals("等待审核"));
        View parking = ((ViewGroup) d.findViewById(R.id.road_root)).getChildAt(2);
        // The third row of road_root is the parking fee, shown with two decimals: the entered 20
        // reads 20.00.
        assertEquals("停车费 20.00", text(parking, R.id.title).trim() + " " + text(parking, R.id.content));
        ListView list = Robolectric.buildActivity(ClaimListActivity.class).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // The new claim appears as the fifth row of the list, with its destination city and the
        // same status text as the detail screen.
        assertEquals("合肥 等待审核", text(row(list, 4), R.id.destCity) + " " + text(row(list, 4), R.id.status));
    }

    @Test
    public void everyFeeIsRequiredAndNotNegativeWhileZeroIsAccepted() {
        AddEndClaimActivity a = startScreen(AddEndClaimActivity.class, new Intent().putExtra("INTENT_TASK_ID", 105));
        View submit = a.findViewById(R.id.operate);
        for (int id : FEES) set(a, id, "1");
        // Each fee in turn is blanked, then made negative, each raising its toast, then set to 0,
        // so at the end all eight are zero.
        for (int id : FEES) {
            set(a, id, "");
            // Resetting before each click makes the latest toast come from that click.
            ShadowToast.reset();
            click(submit);
            assertEquals("⚠ 请输入金额", ShadowToast.getTextOfLatestToast());
            set(a, id, "-1");
            ShadowToast.reset();
            click(submit);
            assertEquals("⚠ 金额必须大于等于0", ShadowToast.getTextOfLatestToast());
            set(a, id, "0");
        }
        set(a, R.id.tollFee, ".");
        // A lone dot counts as no amount, giving the same toast as an empty field.
        ShadowToast.reset();
        click(submit);
        assertEquals("⚠ 请输入金额", ShadowToast.getTextOfLatestToast());
        set(a, R.id.tollFee, "0");
        assertFalse(a.isFinishing());
        // No rejected submit sent a claim request.
        assertEquals(0, count("POST http://203.0.113.10/api/tasks/105/claim"));
        click(submit);
        waitFor(a::isFinishing);
        assertEquals(1, count("claim 505 of task 105 filed"));
    }

    @Test
    public void refileFromRejectedClaimIsPrefilledAndKeepsItsIdAndInvoices() throws IOException {
        ClaimDetailActivity d = startScreen(ClaimDetailActivity.class, new Intent().putExtra("INTENT_TASK_ID", 108));
        // The reclaim button shows once the rejected claim has loaded.
        waitFor(() -> d.findViewById(R.id.bottom_reclaim).getVisibility() == View.VISIBLE);
        assertEquals("停车费票据不清晰，请重新上传", text(d, R.id.reject_reason));
        click(d.findViewById(R.id.bottom_reclaim));
        ShadowActivity.IntentForResult refile = shadowOf(d).getNextStartedActivityForResult();
        // The re-file screen is started for result with the same task id.
        assertEquals(108, refile.intent.getIntExtra("INTENT_TASK_ID", 0));
        AddEndClaimActivity a = Robolectric.buildActivity(AddEndClaimActivity.class, refile.intent).setup().get();
        assertEquals("重新报销", text(a, R.id.title_bar_text));
        // Prefilled amounts show one decimal, unlike the two on the detail screen.
        assertEquals("300.0 200.0 厦门往返", text(a, R.id.parkingFee) + " " + text(a, R.id.penaltyFee) + " " + text(a, R.id.remark));
        GridView grid = a.findViewById(R.id.imageGride);
        waitFor(() -> grid.getAdapter().getCount() == 1);

        // Re-filed with no new invoice: the one it had is sent again.
        set(a, R.id.parkingFee, "100");
        click(a.findViewById(R.id.operate));
        waitFor(a::isFinishing);
        // The claim keeps its id, 503, and counts as re-filed rather than filed.
        assertEquals(1, count("claim 503 of task 108 re-filed"));

        // Returning RESULT_OK makes the detail screen reload the claim: waiting status, reclaim
        // button hidden, new parking amount and the invoice still shown.
        shadowOf(d).receiveResult(refile.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(d, R.id.check_text).equals("等待审核"));
        assertEquals(View.GONE, d.findViewById(R.id.bottom_reclaim).getVisibility());
        View parking = ((ViewGroup) d.findViewById(R.id.road_root)).getChildAt(2);
        assertEquals("停车费 100.00", text(parking, R.id.title).trim() + " " + text(parking, R.id.content));
        GridView invoices = d.findViewById(R.id.imageGride);
        waitFor(() -> invoices.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, invoices.getVisibility());
    }
}
