package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import backend.Backend;
import util.AccountManager;

public class AddOrderTest extends AppTestBase {
    /** ButterKnife drops a click until its previous click's re-enable has run on the main looper. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static String chips(ViewGroup flex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flex.getChildCount(); i++) sb.append(text(flex.getChildAt(i), R.id.fac_name)).append(' ');
        return sb.toString().trim();
    }

    private static AddOrderActivity open(int taskId) {
        return Robolectric.buildActivity(AddOrderActivity.class, new Intent().putExtra("INTENT_TASK_ID", taskId)).setup().get();
    }

    @Test
    public void pickedWaybillIsUploadedAndFiledUnderTheChosenBrand() throws IOException {
        Robolectric.buildActivity(HomeActivity.class, logIn(ONE_COMPANY_MOBILE)).setup();
        waitFor(() -> AccountManager.getTransTypeList().getData() != null);
        int mark = Backend.log().size();
        AddOrderActivity a = open(102);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waybill.png");
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMQmnYbAAJBAYRdkWngAAAAAElFTkSuQmCC"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));

        ViewGroup flex = a.findViewById(R.id.flex_box);
        assertEquals("奔驰 宝马 大众 丰田 其他", chips(flex));
        View submit = a.findViewById(R.id.operate);
        click(submit);
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        flex.getChildAt(1).performClick();
        flex.getChildAt(1).performClick(); // a second tap clears the choice
        ShadowToast.reset();
        click(submit);
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
        flex.getChildAt(2).performClick();
        flex.getChildAt(1).performClick(); // one choice at a time: the last tap wins
        click(submit);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        waitFor(() -> Backend.log().get(Backend.log().size() - 1).endsWith("recognize -> 200"));

        // the photo is in the image store before the order is created (else the line says so)
        List<String> log = Backend.log().subList(mark, Backend.log().size());
        assertTrue(log.toString(), log.contains("order 209 created on task 102 (宝马, 1 photo(s))"));
        assertTrue(log.contains("order 209 recognized as 宝马"));
    }

    @Test
    public void withoutCachedTypesOnlyOtherIsOfferedAndCancellingThePickerCloses() {
        AddOrderActivity a = open(101);
        assertEquals("其他", chips(a.findViewById(R.id.flex_box)));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
