/*
 * Drives the order screens reached from a task. They cover a normal order's detail screen with its
 * load and deliver buttons, deletion, petty cash sent with the load, and drag and pinch in the
 * image viewer. Also covered are the delivery sheet and VIN orders, which have their own detail
 * screen. openOrder builds TaskOrderActivity for a task id, waits for its adapter, clicks the row
 * with the wanted order number and returns the intent that was started. open then builds
 * OrderDetailActivity from that intent and waits for its bottom buttons to become visible. Checks
 * read view state, dialogs, toasts and the backend log.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.frescoimageviewer.a.ZoomableDraweeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import data.OrderContent;

public class OrderScreensTest extends AppTestBase {

    /** Opens the task screen (logged in) and taps the order row with this number; returns the Intent the app sends. */
    private static Intent openOrder(int taskId, String orderNo) {
        // The task id goes in the INTENT_TASK_ID extra, which the task screen reads to load its
        // orders.
        TaskOrderActivity task = Robolectric.buildActivity(TaskOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TaskOrderActivity.class).putExtra("INTENT_TASK_ID", taskId)).setup().get();
        // Orders arrive asynchronously; scanning starts only once the adapter holds at least one.
        waitFor(() -> task.orderAdapter.getCount() > 0);
        // Every row is checked; if no order number matches, nothing is clicked and the returned
        // intent is null.
        for (int i = 0; i < task.orderAdapter.getCount(); i++) {
            if (orderNo.equals(((OrderContent) task.orderAdapter.getItem(i)).getOrderId())) {
                task.orderAdapter.getView(i, null, task.list).performClick();
            }
        }
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // sees a newer start.
        return shadowOf(task).getNextStartedActivity();
    }

    private static OrderDetailActivity open(Intent intent) {
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The bottom buttons become visible only once the detail has loaded, so tests reading the
        // screen wait for this.
        waitFor(() -> d.findViewById(R.id.bottom_operate).getVisibility() == View.VISIBLE);
        return d;
    }

    /** ButterKnife's click debounce is re-enabled by a posted runnable: run it before the next test. */
    @After
    public void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadingSendsStartMovesButtonsAndReportsLocation() {
        // The fix is set before login so that the location report following the load carries this
        // address.
        setFix(31.2, 121.5, "上海市宝山区沪太路1号");
        logIn(ONE_COMPANY_MOBILE);
        OrderDetailActivity d = open(openOrder(102, "YD20250510201"));
        assertEquals("运单详情", text(d, R.id.title_bar_text));
        LinearLayout cars = d.findViewById(R.id.car_list), info = d.findViewById(R.id.info_list);
        assertEquals(2, cars.getChildCount());
        assertEquals("LE4ZG8DB1ML000102", text(cars.getChildAt(1), R.id.vin));
        // Info row 3 holds the receiving unit's title and name.
        assertEquals("接收单位", text(info.getChildAt(3), R.id.title));
        assertEquals("南京星辉汽车销售有限公司", text(info.getChildAt(3), R.id.content));
        // This order is not late, so the warning bar stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.warn_root).getVisibility());
        assertTrue(d.findViewById(R.id.start_btn).isEnabled());
        // Before loading, only the load button is enabled.
        assertFalse(d.findViewById(R.id.end_btn).isEnabled());

        click(d.findViewById(R.id.start_btn));
        assertEquals("确认装车", shadowOf(latestDialog()).getMessage().toString());
        // The load is sent only after the confirm dialog's positive button.
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        assertFalse(d.findViewById(R.id.start_btn).isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(R.id.start_finish).getVisibility());
        assertTrue(d.findViewById(R.id.end_btn).isEnabled());
        // A successful load sets RESULT_OK on the detail screen.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(logged("order 201 loaded"));
        // The pattern ends with a comma after the inventory ids, so it matches however the rest of
        // the line continues. waitFor is used because the report follows the load asynchronously.
        waitFor(() -> logged("上海市宝山区沪太路1号 (type 1, inventories 4011,4012,"));
    }

    @Test
    public void ordersInTransitShowDeliveryStatesWarningAndEndRules() {
        logIn(ONE_COMPANY_MOBILE);
        // Order 203 of task 103 is already in transit.
        OrderDetailActivity d = open(openOrder(103, "YD20250509203"));
        assertEquals("交车超期,请尽快处理", text(d, R.id.warn_text));
        LinearLayout cars = d.findViewById(R.id.car_list);
        // The first car was delivered normally; the second shows its damage text and contact line.
        assertEquals("正常交付", text(cars.getChildAt(0), R.id.state));
        assertEquals("左前门划痕", text(cars.getChildAt(1), R.id.state));
        assertEquals("联系人:黄经理 13700000004", text(cars.getChildAt(1), R.id.receiver));
        // The third car is not delivered yet, so its state row is hidden.
        assertEquals(View.GONE, cars.getChildAt(2).findViewById(R.id.state_root).getVisibility());
        // An order already loaded cannot be loaded again.
        assertFalse(d.findViewById(R.id.start_btn).isEnabled());

        click(d.findViewById(R.id.end_btn));
        Intent sheet = shadowOf(d).getNextStartedActivity();
        assertEquals(AddDeliverSheetActivity.class.getName(), sheet.getComponent().getClassName());
        // The sheet offers only the car not yet delivered.
        AddDeliverSheetActivity offered = Robolectric.buildActivity(AddDeliverSheetActivity.class, sheet).setup().get();
        LinearLayout rows = offered.findViewById(R.id.car_list);
        // The sheet lists just one row because the other two cars already have a delivery state.
        assertEquals(1, rows.getChildCount());
        assertEquals("LBV5S3102NS000303", text(rows.getChildAt(0), R.id.vin));

        // Order 204 of the same task has no cars: nothing to deliver.
        OrderDetailActivity empty = open(openOrder(103, "YD20250509204"));
        click(empty.findViewById(R.id.end_btn));
        // With no cars, the deliver button only shows a toast and starts nothing.
        assertEquals("暂无车辆信息,无法交车", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void deleteClosesWithOkOnlyWhenTheBackendDeletes() {
        logIn(ONE_COMPANY_MOBILE);
        OrderDetailActivity d = open(openOrder(102, "YD20250510202"));
        // The title bar's right button deletes the order after confirmation.
        click(d.findViewById(R.id.title_bar_right));
        assertEquals("确认删除运单", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the backend confirms the delete, so the test polls for
        // it.
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(logged("order 202 deleted from task 102"));

        // A loaded order is refused: the screen stays.
        OrderDetailActivity loaded = open(openOrder(103, "YD20250509203"));
        click(loaded.findViewById(R.id.title_bar_right));
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("refused PATCH /api/tasks/103/orders/203"));
        // Draining the looper lets the refusal response be handled before checking that the screen
        // did not close.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded.isFinishing());
    }

    @Test
    public void pettyCashResultIsSentWithTheStart() {
        logIn(ONE_COMPANY_MOBILE);
        OrderDetailActivity d = open(openOrder(102, "YD20250510201"));
        // The petty cash screen is built on its own, without an intent.
        AddStartClaimActivity petty = Robolectric.buildActivity(AddStartClaimActivity.class).setup().get();
        ((TextView) petty.findViewById(R.id.oil)).setText("2000");
        ((TextView) petty.findViewById(R.id.cash)).setText("1500");
        ((TextView) petty.findViewById(R.id.petty)).setText("300.5");
        // Tapping operate stores the three amounts in the screen's result intent.
        click(petty.findViewById(R.id.operate));

        // Feeding that result to the detail screen with request code 6 makes it send the load
        // together with the petty cash.
        shadowOf(d).callOnActivityResult(6, Activity.RESULT_OK, shadowOf(petty).getResultIntent());
        waitForToast("操作成功");
        // The typed amounts come back as decimals: "2000" becomes 2000.0 and "300.5" stays 300.5.
        assertTrue(logged("task 102 petty: oil card 2000.0, cash 1500.0, petty cash 300.5"));
        assertTrue(logged("order 201 loaded"));
        assertFalse(d.findViewById(R.id.start_btn).isEnabled());
        assertTrue(d.findViewById(R.id.end_btn).isEnabled());
    }

    @Test
    public void orderImageOpensViewerWhereDragAndPinchMoveTheMatrix() throws Exception {
        logIn(ONE_COMPANY_MOBILE);
        OrderDetailActivity detail = open(openOrder(102, "YD20250510201"));
        View image = detail.findViewById(R.id.image);
        // The image's click listener is attached only once the order has loaded, so the test waits
        // for it.
        waitFor(image::hasOnClickListeners);
        image.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ZoomableDraweeView zoom = find(viewer.getWindow().getDecorView());
        // The field is private, so reflection is needed to reach it.
        Field f = ZoomableDraweeView.class.getDeclaredField("attacher");
        f.setAccessible(true);
        d.a.a.a_2 attacher = (d.a.a.a_2) f.get(zoom);
        assertEquals("com.stfalcon.frescoimageviewer.a.a_2", attacher.getClass().getName());

        long t = SystemClock.uptimeMillis();
        // A drag from (100,100) to (200,150) should move the matrix by 100 in x and 50 in y,
        // within a tolerance of 1.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 150, 0));
        float[] v = new float[9];
        attacher.i().getValues(v);
        assertEquals(100f, v[Matrix.MTRANS_X], 1f);
        assertEquals(50f, v[Matrix.MTRANS_Y], 1f);

        t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The second pointer goes down with its index shifted into the action bits. pinch puts
        // pointer 0 at (a,a) and pointer 1 at (b,b).
        zoom.dispatchTouchEvent(pinch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400));
        zoom.dispatchTouchEvent(pinch(t, t + 50, MotionEvent.ACTION_MOVE, 50, 450));
        // The pointers' spread on each axis grows from 300 (100 to 400) through 400 to 500, a
        // ratio of about 1.67. The checked value must therefore exceed 1.2.
        zoom.dispatchTouchEvent(pinch(t, t + 100, MotionEvent.ACTION_MOVE, 0, 500));
        // The assertion message carries the value read, so a failure shows how far it got.
        assertTrue("scale " + attacher.f(), attacher.f() > 1.2f);
    }

    @Test
    public void deliverySheetSendsTickedCarsHidesThemAndClosesWhenNoneLeft() {
        setFix(31.2, 121.5, "南京市江宁区双龙大道1号");
        logIn(ONE_COMPANY_MOBILE);
        OrderDetailActivity detail = open(openOrder(102, "YD20250510201"));
        click(detail.findViewById(R.id.start_btn));
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The deliver button is enabled only after the load succeeds, so the test loads first.
        waitFor(() -> detail.findViewById(R.id.end_btn).isEnabled());
        click(detail.findViewById(R.id.end_btn));
        // The for-result intent is kept so that it can later be handed back to the detail screen
        // with receiveResult.
        Intent sheetIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddDeliverSheetActivity sheet = Robolectric.buildActivity(AddDeliverSheetActivity.class, sheetIntent).setup().get();
        assertEquals("确认交车", text(sheet, R.id.title_bar_text));
        LinearLayout cars = sheet.findViewById(R.id.car_list);
        // Both cars are offered because neither has been delivered yet.
        assertEquals(2, cars.getChildCount());
        View damageRoot = sheet.findViewById(R.id.damage_root);
        // Each tap on the damage box flips its section between visible and gone.
        click(sheet.findViewById(R.id.damage));
        assertEquals(View.VISIBLE, damageRoot.getVisibility());
        click(sheet.findViewById(R.id.damage));
        assertEquals(View.GONE, damageRoot.getVisibility());

        click(cars.getChildAt(0));
        ImageView check = cars.getChildAt(0).findViewById(R.id.check);
        // A ticked row shows the checkbox_on drawable, checked by the resource it was created
        // from.
        assertEquals(R.drawable.checkbox_on, shadowOf(check.getDrawable()).getCreatedFromResId());
        click(sheet.findViewById(R.id.operate));
        assertEquals("确认提交交车单", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After a partial submit, the delivered row is hidden and the other stays. The sheet stays
        // open with RESULT_OK already set.
        waitFor(() -> cars.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cars.getChildAt(1).getVisibility());
        assertFalse(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertTrue(logged("car LE4ZG8DB1ML000101 (inventory 4011) delivered"));
        // The delivery report uses type 2 and lists the delivered inventory.
        waitFor(() -> logged("南京市江宁区双龙大道1号 (type 2, inventories 4011,"));
        // The damage box still toggles after a partial submit.
        click(sheet.findViewById(R.id.damage));
        assertEquals(View.VISIBLE, damageRoot.getVisibility());

        click(cars.getChildAt(1));
        click(sheet.findViewById(R.id.operate));
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Submitting the last remaining car closes the sheet.
        waitFor(sheet::isFinishing);
        assertTrue(logged("order 201 delivered"));

        // The order screen reloads on the sheet's OK and shows both steps done.
        shadowOf(detail).receiveResult(sheetIntent, Activity.RESULT_OK, null);
        LinearLayout shown = detail.findViewById(R.id.car_list);
        waitFor(() -> "正常交付".equals(text(shown.getChildAt(1), R.id.state)));
        assertFalse(detail.findViewById(R.id.end_btn).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.end_finish).getVisibility());
    }

    @Test
    public void vinOrderLoadsThenDeliversThroughItsInventoryStatus() {
        setFix(31.2, 121.5, "上海市嘉定区安亭镇1号");
        logIn(ONE_COMPANY_MOBILE);
        // This order number opens the VIN detail screen instead of the normal one.
        Intent intent = openOrder(102, "KC20250510-3001");
        assertEquals(OrderVinDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderVinDetailActivity vin = Robolectric.buildActivity(OrderVinDetailActivity.class, intent).setup().get();
        LinearLayout cars = vin.findViewById(R.id.car_list);
        // A VIN order holds a single car.
        assertEquals(1, cars.getChildCount());
        assertEquals("LSVAU2180N2000301", text(cars.getChildAt(0), R.id.vin));
        assertEquals("帕萨特", text(cars.getChildAt(0), R.id.model));
        assertEquals("南京大众4S店", text(((LinearLayout) vin.findViewById(R.id.info_list)).getChildAt(3), R.id.content));
        View start = vin.findViewById(R.id.start_btn), end = vin.findViewById(R.id.end_btn);
        assertTrue(start.isEnabled());
        assertFalse(end.isEnabled());

        click(start);
        assertEquals("确认装车", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(end::isEnabled);
        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, vin.findViewById(R.id.start_finish).getVisibility());
        assertTrue(logged("inventory 3001 loaded"));
        // The load report uses type 1 with the order's single inventory.
        waitFor(() -> logged("上海市嘉定区安亭镇1号 (type 1, inventories 3001, report)"));

        click(end);
        assertEquals("确认交车", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !end.isEnabled());
        assertEquals(View.VISIBLE, vin.findViewById(R.id.end_finish).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(vin).getResultCode());
        assertTrue(logged("inventory 3001 delivered"));
        // The delivery report uses type 2 for the same inventory.
        waitFor(() -> logged("(type 2, inventories 3001, report)"));
    }

    @Test
    public void vinOrdersShowTheirStoredStatusWarningAndDeliveryDate() {
        logIn(ONE_COMPANY_MOBILE);
        // Inventory 3004 is already delivered: both buttons are disabled, the finish mark shows,
        // and info row 6 gives the delivery date.
        OrderVinDetailActivity done = Robolectric.buildActivity(OrderVinDetailActivity.class, openOrder(103, "KC20250509-3004")).setup().get();
        assertFalse(done.findViewById(R.id.start_btn).isEnabled());
        assertFalse(done.findViewById(R.id.end_btn).isEnabled());
        assertEquals(View.VISIBLE, done.findViewById(R.id.end_finish).getVisibility());
        LinearLayout info = done.findViewById(R.id.info_list);
        assertEquals("交车时间", text(info.getChildAt(6), R.id.title));
        assertEquals("2025-05-09", text(info.getChildAt(6), R.id.content));
        assertEquals(View.GONE, done.findViewById(R.id.warn_root).getVisibility());

        // Inventory 3003 is late: the warning shows, and only the deliver button stays enabled.
        OrderVinDetailActivity late = Robolectric.buildActivity(OrderVinDetailActivity.class, openOrder(103, "KC20250509-3003")).setup().get();
        assertEquals("交车超期,请尽快处理", text(late, R.id.warn_text));
        assertFalse(late.findViewById(R.id.start_btn).isEnabled());
        assertTrue(late.findViewById(R.id.end_btn).isEnabled());
    }

    /**
     * Builds a two-finger event in which both pointers use the same time base, so a pinch can be
     * stepped through its moves.
     */
    private static MotionEvent pinch(long down, long time, int action, float a, float b) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = coords[i].y = i == 0 ? a : b;
        }
        // After the pointer arrays come metaState 0, buttonState 0, x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static ZoomableDraweeView find(View v) {
        // Searches depth first and returns the first match, or null if the tree holds none.
        if (v instanceof ZoomableDraweeView) return (ZoomableDraweeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ZoomableDraweeView z = find(((ViewGroup) v).getChildAt(i));
                if (z != null) return z;
            }
        }
        return null;
    }
}
