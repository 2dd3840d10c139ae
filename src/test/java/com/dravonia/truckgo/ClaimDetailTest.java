/*
 * Tests the claim detail screen for two seed tasks. Claim 107 is already approved: it shows its
 * figures read-only and can be confirmed. Claim 106 is waiting for review: its invoice photos can
 * be deleted and added until the back office approves it. Rows are found by their title text, and
 * the backend log shows which image keys the server stored for the claim.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import backend.Backend;

public class ClaimDetailTest extends AppTestBase {
    /**
     * Scans the section's children for the row whose trimmed title equals the given one and
     * returns its content text; if none matches, it throws an AssertionError that names the title.
     */
    private static String rowOf(Activity a, int root, String title) {
        ViewGroup rows = a.findViewById(root);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.title).trim().equals(title)) return text(rows.getChildAt(i), R.id.content);
        throw new AssertionError("no row " + title);
    }

    /**
     * Searches the whole log, newest first, ignoring the mark. It returns "" when no line starts
     * with the prefix, so a later assertEquals shows a mismatch rather than a
     * NullPointerException.
     */
    private static String lastLog(String prefix) {
        List<String> log = Backend.log();
        for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).startsWith(prefix)) return log.get(i);
        return "";
    }

    @Test
    public void approvedClaimShowsFiguresAndConfirmingCompletesIt() {
        ClaimDetailActivity d = startScreen(ClaimDetailActivity.class, new Intent().putExtra("INTENT_TASK_ID", 107));
        View confirm = d.findViewById(R.id.confirm_btn);
        // Waiting for the confirm button to become enabled also serves as waiting for the claim to
        // load before the figures are read.
        waitFor(confirm::isEnabled);
        assertEquals("457.60升", rowOf(d, R.id.petty_root, "重载耗油量"));
        assertEquals("32.00小时", rowOf(d, R.id.petty_root, "重载驾驶时间"));
        assertEquals("1430.00公里", rowOf(d, R.id.petty_root, "空载公里数"));
        assertEquals("208.50", rowOf(d, R.id.fee_root, "油卡余额"));
        assertEquals("80.0元/天", rowOf(d, R.id.salary_root, "补助系数"));
        // The price-difference row shows "*" even on an approved claim, while the other salary
        // rows show figures.
        assertEquals("*", rowOf(d, R.id.salary_root, "油价差额"));
        assertEquals("1607.00", rowOf(d, R.id.salary_root, "总工资"));
        assertEquals("说明:广州往返，住宿一晚", text(d, R.id.remark));
        // The approved claim hides the title-bar button that adds invoices.
        assertEquals(View.GONE, d.findViewById(R.id.title_bar_right).getVisibility());
        GridView grid = d.findViewById(R.id.imageGride);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // An approved claim's invoice has no delete mark. Comparing the latest dialog before and
        // after a tap proves the tap opens no dialog.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.del).getVisibility());
        Object before = ShadowAlertDialog.getLatestDialog();
        row(grid, 0).performClick();
        assertSame(before, ShadowAlertDialog.getLatestDialog());

        // click() idles the looper first, because a plain performClick may be dropped by
        // ButterKnife's debouncing.
        click(confirm);
        assertEquals("确认报销无误？", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        waitForToast("操作成功");
        // A fresh list screen loads from the backend, so its row for this claim shows the status
        // the server now holds; row 2 is this claim in the seed order.
        ListView list = Robolectric.buildActivity(ClaimListActivity.class).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("广州 报销完成", text(row(list, 2), R.id.destCity) + " " + text(row(list, 2), R.id.status));
    }

    @Test
    public void claimWaitingForReviewTakesInvoiceDeletesAndAdditions() throws IOException {
        ClaimDetailActivity d = startScreen(ClaimDetailActivity.class, new Intent().putExtra("INTENT_TASK_ID", 106));
        GridView grid = d.findViewById(R.id.imageGride);
        // The seed claim for task 106 starts with two invoice images.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("等待审核", text(d, R.id.check_text));
        // Confirming is not possible while the claim waits for review, and every salary row is
        // masked with "*".
        assertFalse(d.findViewById(R.id.confirm_btn).isEnabled());
        assertEquals("*", rowOf(d, R.id.salary_root, "补助系数"));
        assertEquals("*", rowOf(d, R.id.salary_root, "总工资"));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.del).getVisibility());

        // Tapping a deletable invoice asks first; the positive button deletes it on the server,
        // and the log then lists only the remaining key.
        row(grid, 0).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("发票删除成功");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("claim 501 images: [106/claim/2.jpg]", lastLog("claim 501 images:"));

        // The title-bar button starts the picker for result; answering with one PNG uploads it as
        // a new invoice.
        click(d.findViewById(R.id.title_bar_right));
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(1));
        waitForToast("发票上传成功");
        assertEquals(2, grid.getAdapter().getCount());
        String stored = lastLog("image stored: 106/claim/");
        // The new image's key is cut out of the stored line, between the prefix and " (". The
        // claim's list then holds that key first, ahead of the invoice that was already there.
        String key = stored.substring("image stored: ".length(), stored.indexOf(" ("));
        assertEquals("claim 501 images: [" + key + ", 106/claim/2.jpg]", lastLog("claim 501 images:"));

        // Approved in the office while the screen is open: the server refuses the change and the invoice stays.
        Backend.review(106, true, null);
        row(grid, 0).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("发票删除失败，请重试");
        assertEquals(2, grid.getAdapter().getCount());
    }
}
