// Stand-in for the obfuscated Kongzue dialog library (tip: a short message marked by its type); shown as a Toast.
package com.kongzue.dialog.b;

import android.content.Context;
import android.widget.Toast;

public class d_2 {
    /** The marks of the types 0 warning, 1 error, 2 success. */
    private static final String[] MARKS = {"⚠ ", "✖ ", "✔ "};

    /** Shows the tip; howLong 0 is short, anything else long; type 0 warning, 1 error, 2 success. */
    public static void a(Context context, String tip, int howLong, int type) {
        if (context == null) return;
        String mark = type >= 0 && type < MARKS.length ? MARKS[type] : "";
        Toast.makeText(context, mark + tip, howLong == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** Shows the tip for a short time. */
    public static void a(Context context, String tip, int type) { a(context, tip, 0, type); }
}
