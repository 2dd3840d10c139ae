/*
 * Tests the form that collects three start-of-trip amounts. Valid input closes the screen with the
 * amounts as float extras. A blank, non-numeric or negative value in any one field shows the same
 * warning toast and keeps the screen open. Only the activity itself is exercised; the backend is
 * not checked.
 */
package com.dravonia.truckgo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddStartClaimTest extends AppTestBase {
    /** Fills the amounts and submits; idles first, as ButterKnife drops a click until its last one's re-enable ran. */
    private static AddStartClaimActivity submit(AddStartClaimActivity a, String cash, String oil, String petty) {
        ((TextView) a.findViewById(R.id.cash)).setText(cash);
        ((TextView) a.findViewById(R.id.oil)).setText(oil);
        ((TextView) a.findViewById(R.id.petty)).setText(petty);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.operate).performClick();
        return a;
    }

    @Test
    public void threeAmountsAreReturnedAsFloats() {
        AddStartClaimActivity a = Robolectric.buildActivity(AddStartClaimActivity.class).setup().get();
        // "12.5" becomes 12.5f, and "0" is accepted because the rule is greater than or equal to
        // zero.
        assertTrue(submit(a, "12.5", "3", "0").isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The default of -9 lies outside the allowed range, so a missing extra fails the assert
        // instead of passing by accident.
        assertEquals(12.5f, result.getFloatExtra("INTENT_RESULT_CASH", -9), 0);
        assertEquals(3f, result.getFloatExtra("INTENT_RESULT_OIL", -9), 0);
        assertEquals(0f, result.getFloatExtra("INTENT_RESULT_PETTY", -9), 0);
    }

    @Test
    public void blankBadOrNegativeAmountInAnyFieldIsRefused() {
        AddStartClaimActivity a = Robolectric.buildActivity(AddStartClaimActivity.class).setup().get();
        // Each bad value is tried in each field in turn while the other two hold a valid "1":
        // three values times three fields gives nine submits on the same screen.
        for (String bad : new String[]{"", "abc", "-1"}) {
            for (int field = 0; field < 3; field++) {
                int before = ShadowToast.shownToastCount();
                submit(a, field == 0 ? bad : "1", field == 1 ? bad : "1", field == 2 ? bad : "1");
                // The message, such as "abc1" for a non-numeric oil amount, names the failing
                // case; exactly one new toast must follow each submit.
                assertEquals(bad + field, before + 1, ShadowToast.shownToastCount());
                assertEquals("⚠ 金额必须大于等于0", ShadowToast.getTextOfLatestToast());
            }
        }
        // None of the nine refused submits may close the screen.
        assertFalse(a.isFinishing());
    }
}
