/*
 * Tests the order screen against the in-process backend. Logging in through Home caches the
 * transport types that become brand chips. The screen opens an image picker at once, and the test
 * feeds back its result. Brand selection, a failed submit and its retry are then checked through
 * toasts, the activity result and the backend log. The second test opens the screen with no types
 * loaded and cancels the picker.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import backend.Backend;
import util.AccountManager;

public class AddOrderTest extends AppTestBase {
    /**
     * Joins each chip's fac_name text in child order with single spaces, so a whole chip row
     * compares as one string; an empty box gives "".
     */
    private static String chips(ViewGroup flex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flex.getChildCount(); i++) sb.append(text(flex.getChildAt(i), R.id.fac_name)).append(' ');
        return sb.toString().trim();
    }

    /**
     * setup() runs the screen through create, start and resume, so the picker request it makes is
     * already queued when this returns.
     */
    private static AddOrderActivity open(int taskId) {
        return Robolectric.buildActivity(AddOrderActivity.class, new Intent().putExtra("INTENT_TASK_ID", taskId)).setup().get();
    }

    @Test
    public void pickedWaybillIsUploadedAndFiledUnderTheChosenBrand() throws IOException {
        // Home is built only for its side effect: after login it loads the transport type list
        // into AccountManager, which the order screen reads for its chips; the answer arrives
        // asynchronously, hence the wait below.
        Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup();
        waitFor(() -> AccountManager.getTransTypeList().getData() != null);
        // Marking again after login and Home's loading leaves only the order screen's own backend
        // lines for logged() to match.
        markLog();
        AddOrderActivity a = open(102);
        // Answers the picker the screen started on create with one small PNG, as if the driver
        // chose a single photo.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(1));

        ViewGroup flex = a.findViewById(R.id.flex_box);
        // The four cached types come first, followed by the chip that is also offered when nothing
        // is cached (see the second test).
        assertEquals("奔驰 宝马 大众 丰田 其他", chips(flex));
        View submit = a.findViewById(R.id.operate);
        click(submit);
        // Submitting with no chip chosen is refused with a toast, and the screen stays open.
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        flex.getChildAt(1).performClick();
        flex.getChildAt(1).performClick(); // a second tap clears the choice
        // Without the reset, the toast from the first refusal would still be the latest, and the
        // next assert would pass even if no new toast appeared.
        ShadowToast.reset();
        click(submit);
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        flex.getChildAt(2).performClick();
        flex.getChildAt(1).performClick(); // one choice at a time: the last tap wins
        // New connections now go to a closed local port, so this submit fails and the screen stays
        // open for a retry.
        network(false);
        click(submit);
        waitForToast("提交运单失败");
        network(true);
        click(submit); // the retry uploads the photo that failed
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The recognize call comes after the screen has finished, so the test waits until that
        // answer is the newest log line before checking the order lines.
        waitFor(() -> Backend.log().get(Backend.log().size() - 1).endsWith("recognize -> 200"));

        // the photo is in the image store before the order is created (else the line says so)
        assertTrue(logged("order 209 created on task 102 (宝马, 1 photo(s))"));
        assertTrue(logged("order 209 recognized as 宝马"));
    }

    @Test
    public void withoutCachedTypesOnlyOtherIsOfferedAndCancellingThePickerCloses() {
        // No login happens in this test, so no type list was loaded here and only the fallback
        // chip appears.
        AddOrderActivity a = open(101);
        assertEquals("其他", chips(a.findViewById(R.id.flex_box)));
        // Cancelling the picker the screen opened on create closes the screen without a result to
        // send.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
