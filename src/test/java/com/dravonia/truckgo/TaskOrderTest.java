/*
 * Tests the task screen on several tasks: the header, the order rows with their warning, delivery
 * date and tick box, batch loading and delivery through the bottom buttons, photo picking and
 * upload into the gallery, and receipt and claim buttons whose targets depend on the task's state.
 * row builds one list row from the adapter, tick clicks the check box of the given rows, and
 * confirmBatch taps a bottom button, checks the dialog text and presses OK. The batch tests check
 * the backend log to see which requests were sent or refused.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Job 10: the task screen (TaskOrderActivity with INTENT_TASK_ID). */
public class TaskOrderTest extends AppTestBase {
    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards; it holds the PNG
     * files offered as picked photos.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call builds a new row view without a recycled view, so it shows the adapter's current
     * data; the tests fetch a row again after every change instead of keeping an old view.
     */
    private static View row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.list);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Each click toggles the box, so a row ticked in two calls ends up unticked again; the batch
     * tests rely on this to change a selection.
     */
    private static void tick(Activity screen, int... rows) {
        for (int i : rows) row(screen, i).findViewById(R.id.check).performClick();
    }

    /** Taps a bottom-bar button and confirms. */
    private static void confirmBatch(Activity screen, int button, String message) {
        // The dialog's message must name the action before OK is pressed; the outcome arrives
        // later, which is why every call is followed by a wait for a toast.
        screen.findViewById(button).performClick();
        assertEquals(message, shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsHeaderOrdersWarningsDatesAndPhotos() {
        TaskOrderActivity screen = openTask(103);
        assertEquals("任务详情", text(screen, R.id.title_bar_text));
        // The three header texts are joined with single spaces so that one comparison checks all
        // of them.
        assertEquals("上海 杭州 钱调度", text(screen, R.id.startCity) + " " + text(screen, R.id.destCity) + " " + text(screen, R.id.carrierContact));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_road).getVisibility());
        // Each entry gives the order number, the status text, a non-empty cell where the warning
        // mark must show, and the delivery date that only a delivered row shows.
        String[][] want = {{"YD20250509203", "运输在途", "warn", ""}, {"YD20250509204", "运输在途", "", ""},
                {"KC20250509-3003", "运输在途", "warn", ""}, {"KC20250509-3004", "完成交车", "", "2025-05-09"}};
        for (int i = 0; i < want.length; i++) {
            View row = row(screen, i);
            assertEquals(want[i][0], text(row, R.id.order_id));
            assertEquals(want[i][1], text(row, R.id.status));
            // An empty expectation means the view must be GONE; a non-empty one means it must be
            // shown.
            assertEquals(want[i][2].isEmpty(), row.findViewById(R.id.warn).getVisibility() == View.GONE);
            assertEquals(want[i][3].isEmpty(), row.findViewById(R.id.deliver_root).getVisibility() == View.GONE);
            // The date text is read only when a date is expected; a hidden date view's text is not
            // compared.
            assertEquals(want[i][3], want[i][3].isEmpty() ? "" : text(row, R.id.deliver_date));
            // Only the first three rows offer a tick box; the delivered fourth row does not.
            assertEquals(i < 3, row.findViewById(R.id.check).getVisibility() == View.VISIBLE);
        }
        assertEquals("确认交车", text(screen, R.id.task_add));
        // On this screen the button only shows the next step's caption and does not take taps.
        assertFalse(screen.findViewById(R.id.task_add).isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom).getVisibility());
        // For this task only the delivery button is enabled at the bottom.
        assertFalse(screen.findViewById(R.id.start_btn).isEnabled());
        assertTrue(screen.findViewById(R.id.end_btn).isEnabled());
        // The gallery is filled by a later load, so the test waits until it holds its two entries.
        waitFor(() -> screen.galleryLayout.getChildCount() == 2);

        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.carrierContactMobile).performClick();
        assertEquals("tel:13900000003", shadow.getNextStartedActivity().getDataString());
        // Row 0 is a YD order and opens its detail by order id, while row 2, numbered in the KC
        // form, opens the VIN detail with the whole order as JSON; the check only looks for that
        // order's iid.
        row(screen, 0).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("INTENT_ORDER_ID", 0));
        row(screen, 2).performClick();
        Intent vin = shadow.getNextStartedActivity();
        assertEquals(OrderVinDetailActivity.class.getName(), vin.getComponent().getClassName());
        assertTrue(vin.getStringExtra("INTENT_ORDER_DETAIL").contains("\"iid\":3003"));
    }

    @Test
    public void batchLoadingChecksTheTickedOrdersThenPostsWithTheLocation() {
        // The loading request must report this fix; the backend log prints it with six decimals.
        setFix(32.05, 118.79, null);
        TaskOrderActivity screen = openTask(102);
        // A second screen on the same task is built before any loading, so it keeps showing the
        // old order states for the refusal checked at the end.
        TaskOrderActivity stale = Robolectric.buildActivity(TaskOrderActivity.class,
                new Intent(screen, TaskOrderActivity.class).putExtra("INTENT_TASK_ID", 102)).setup().get();
        markLog();
        confirmBatch(screen, R.id.start_btn, "确认装车");
        waitForToast("请选择需要装车的车辆");
        // Row 3 cannot be loaded, so a selection of rows 0 and 3 is refused as a whole.
        tick(screen, 0, 3);
        confirmBatch(screen, R.id.start_btn, "确认装车");
        waitForToast("有车辆无法装车，请检查");
        // Neither refusal so far sent a loading request, so both were decided on the screen.
        assertFalse(logged("inventories/loading"));

        // Clicking row 3 again unticks it and row 2 is added, which leaves rows 0 and 2; their
        // inventories 3101 and 3001 are loaded in one request.
        tick(screen, 3, 2);
        confirmBatch(screen, R.id.start_btn, "确认装车");
        waitForToast("提交成功");
        waitFor(() -> "运输在途".equals(text(row(screen, 0), R.id.status)));
        assertEquals("运输在途", text(row(screen, 2), R.id.status));
        // Row 1 was never ticked, so its status is unchanged.
        assertEquals("正在装车", text(row(screen, 1), R.id.status));
        assertTrue(logged("batch loading of 3101,3001"));
        // Type 1 marks the report sent with a loading, and the coordinates are the fix set at the
        // start.
        assertTrue(logged("location of driver 1: 32.050000,118.790000 (type 1, inventories 3101,3001, loading)"));

        // A screen opened before that loading still offers the car; the server refuses it.
        waitFor(() -> "正在装车".equals(text(row(stale, 0), R.id.status)));
        // The stale screen still shows row 0 as loadable, so it passes the screen's own check and
        // the backend refuses the request instead.
        tick(stale, 0);
        confirmBatch(stale, R.id.start_btn, "确认装车");
        waitForToast("提交失败");
        assertTrue(logged("refused POST /api/app/inventories/loading"));
    }

    @Test
    public void batchDeliveryChecksTheTickedOrdersAndNeedsAFix() {
        // Location permission is granted, but no fix has been set in this test, so the first valid
        // delivery must fail for lack of a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TaskOrderActivity screen = openTask(102);
        markLog();
        confirmBatch(screen, R.id.end_btn, "确认交车");
        waitForToast("请选择需要交车的车辆");
        // Row 0 is still being loaded and not in transport, so any selection that holds it is
        // refused.
        tick(screen, 0, 3);
        confirmBatch(screen, R.id.end_btn, "确认交车");
        waitForToast("有车辆无法交车，请检查");

        // Clicking row 0 again unticks it, which leaves only row 3 ticked.
        tick(screen, 0);
        confirmBatch(screen, R.id.end_btn, "确认交车");
        waitForToast("⚠ 无法获取位置信息");
        // The missing position is sent to the backend as an ERROR_LOCATION app log, and no
        // delivery request goes out.
        waitFor(() -> logged("app log [ERROR_LOCATION]"));
        assertFalse(logged("inventories/delivery"));

        // Once a fix exists, the selection, still holding row 3, is confirmed again.
        setFix(32.05, 118.79, null);
        confirmBatch(screen, R.id.end_btn, "确认交车");
        waitForToast("提交成功");
        waitFor(() -> "完成交车".equals(text(row(screen, 3), R.id.status)));
        assertEquals(View.VISIBLE, row(screen, 3).findViewById(R.id.deliver_root).getVisibility());
        assertEquals("正在装车", text(row(screen, 0), R.id.status));
        // Type 2 marks a delivery report, here for inventory 3002 only.
        assertTrue(logged("location of driver 1: 32.050000,118.790000 (type 2, inventories 3002, delivery)"));
    }

    @Test
    public void pickedPhotosAreUploadedSavedAndShown() throws Exception {
        TaskOrderActivity screen = openTask(101);
        assertEquals(0, screen.galleryLayout.getChildCount());
        markLog();
        // The title bar's right button opens the system picker for images.
        screen.findViewById(R.id.title_bar_right).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File a = folder.newFile("a.png"), b = folder.newFile("b.png");
        // The two images have different sizes, 30x20 and 40x10, so the gallery check below can
        // tell which file each entry came from.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", a);
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", b);
        // Both files are put into ClipData, the form in which a picker that allows several items
        // returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the result to the screen as if the picker had returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, data);

        waitForToast("✔ 图片上传成功");
        // Each upload is stored under a .jpg key, and the stored size must equal the picked file's
        // length.
        assertTrue(logged(".jpg (" + a.length() + " bytes)") && logged(".jpg (" + b.length() + " bytes)"));
        // After the uploads, the task's image list is updated with keys under 101/task/.
        assertTrue(logged("task 101 images: [101/task/"));
        waitFor(() -> screen.galleryLayout.getChildCount() == 2);
        // The screen also asks the backend to sign image keys before it reads them back.
        assertTrue(logged("POST http://203.0.113.10/api/signs -> 200"));
        // The gallery shows the images read back from the image store, decoded at the picked sizes.
        waitFor(() -> Arrays.asList("30x20 40x10", "40x10 30x20").contains(shownSize(screen, 0) + " " + shownSize(screen, 1)));
    }

    private static String shownSize(TaskOrderActivity screen, int i) {
        Drawable d = ((ImageView) screen.galleryLayout.getChildAt(i).findViewById(R.id.image)).getDrawable();
        // A drawable that is not a BitmapDrawable, or that has no bitmap, gives "none", so the
        // wait keeps going until decoded images are set.
        Bitmap bitmap = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void receiptAndClaimButtonsFollowExpressIdAndClaimState() {
        // Task 105's row shows the receipt as sent; its receipt button opens a tracking page with
        // ACTION_VIEW, and its claim button opens the claim form.
        TaskOrderActivity done = openTask(105);
        assertEquals("回单已发", text(row(done, 0), R.id.status));
        assertEquals("查看回执", text(done, R.id.task_receipt));
        click(done.findViewById(R.id.task_receipt));
        Intent view = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1001234567", view.getDataString());
        assertEquals("申请报销", text(done, R.id.task_claim));
        click(done.findViewById(R.id.task_claim));
        Intent claim = shadowOf(done).getNextStartedActivity();
        assertEquals(AddEndClaimActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals(105, claim.getIntExtra("INTENT_TASK_ID", 0));

        // On task 108 the receipt button offers the receipt form instead, and the claim button,
        // now captioned for re-filing, opens the claim's detail screen.
        TaskOrderActivity rejected = openTask(108);
        assertEquals("运单回执", text(rejected, R.id.task_receipt));
        click(rejected.findViewById(R.id.task_receipt));
        Intent receipt = shadowOf(rejected).getNextStartedActivity();
        assertEquals(AddReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(108, receipt.getIntExtra("INTENT_TASK_ID", 0));
        assertEquals("重新报销", text(rejected, R.id.task_claim));
        click(rejected.findViewById(R.id.task_claim));
        Intent detail = shadowOf(rejected).getNextStartedActivity();
        assertEquals(ClaimDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(108, detail.getIntExtra("INTENT_TASK_ID", 0));
    }
}
