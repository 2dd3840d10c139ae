/*
 * Tests the receipt flow of a task. The receipt button opens AddReceiptActivity for result, and an
 * empty express number is refused. A submitted number closes that screen with OK. Once the task
 * screen reloads, the same button opens a tracking page for that number. A second test checks that
 * the scan button starts ScanQRCodeActivity with the zxing request code, and that only a
 * successful scan replaces the typed number.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ReceiptTest extends AppTestBase {

    /** ButterKnife's click debounce is re-enabled by a posted runnable: run it before the next test. */
    @After
    public void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void expressNumberIsSentAndTheTaskThenShowsItsTracking() {
        // openTask opens the task screen for task 104, which has no receipt yet, so the button
        // still reads as the entry for adding one.
        TaskOrderActivity task = openTask(104);
        assertEquals("运单回执", text(task, R.id.task_receipt));
        click(task.findViewById(R.id.task_receipt));
        // The start is for result, so sent.intent can later be handed back to the task screen.
        ShadowActivity.IntentForResult sent = shadowOf(task).getNextStartedActivityForResult();
        assertEquals(AddReceiptActivity.class.getName(), sent.intent.getComponent().getClassName());

        AddReceiptActivity receipt = Robolectric.buildActivity(AddReceiptActivity.class, sent.intent).setup().get();
        assertEquals("运单回执", text(receipt, R.id.title_bar_text));
        click(receipt.findViewById(R.id.operate));
        // An empty number only shows a warning toast; the screen stays open.
        assertEquals("⚠ 请输入快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(receipt.isFinishing());

        ((TextView) receipt.findViewById(R.id.express_num)).setText("SF2025050800104");
        click(receipt.findViewById(R.id.operate));
        // The submit completes asynchronously, so the test polls until the screen finishes.
        waitFor(receipt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("提交快递单号成功", ShadowToast.getTextOfLatestToast());

        // The task screen reloads on the OK: the receipt button now opens the tracking page of that number.
        shadowOf(task).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitFor(() -> "查看回执".equals(text(task, R.id.task_receipt)));
        click(task.findViewById(R.id.task_receipt));
        Intent tracking = shadowOf(task).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tracking.getAction());
        // The view intent's data carries the submitted number as its query parameter.
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF2025050800104", tracking.getDataString());
    }

    @Test
    public void scanButtonStartsTheCaptureScreenAndItsResultFillsTheNumber() {
        AddReceiptActivity receipt = startScreen(AddReceiptActivity.class, new Intent().putExtra("INTENT_TASK_ID", 104));
        ((TextView) receipt.findViewById(R.id.express_num)).setText("typed");
        click(receipt.findViewById(R.id.qr_btn));
        ShadowActivity.IntentForResult scan = shadowOf(receipt).getNextStartedActivityForResult();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code must be IntentIntegrator.REQUEST_CODE so the result is handled as a
        // zxing scan.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // A cancelled scan keeps the typed text; a scanned code replaces it.
        shadowOf(receipt).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("typed", text(receipt, R.id.express_num));
        // The result carries the code in the SCAN_RESULT extra, where zxing's integration reads
        // it.
        Intent result = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", "YT9876543210");
        shadowOf(receipt).receiveResult(scan.intent, Activity.RESULT_OK, result);
        assertEquals("YT9876543210", text(receipt, R.id.express_num));
        assertEquals("扫描快递单号成功", ShadowToast.getTextOfLatestToast());

        // The capture screen itself starts from that intent (no camera here).
        ScanQRCodeActivity capture = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
        // The capture screen builds from the same intent and shows its barcode view.
        assertTrue(capture.findViewById(R.id.bv_barcode).isShown());
    }
}
