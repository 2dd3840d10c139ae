// Stand-in for the obfuscated Kongzue dialog library (wait dialog); a plain android ProgressDialog with a text.
package com.kongzue.dialog.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class e_2 {
    private static boolean cancelableAll;
    private static e_2 current;

    private final ProgressDialog dialog;

    private e_2(ProgressDialog dialog) { this.dialog = dialog; }

    /** Shows a wait dialog with the text in place of the one showing, and returns it. */
    public static e_2 a(Context context, String text) {
        e();
        ProgressDialog d = null;
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            d = new ProgressDialog(context);
            d.setIndeterminate(true);
            d.setMessage(text);
            d.setCancelable(cancelableAll);
            d.setCanceledOnTouchOutside(false);
            d.show();
        }
        current = new e_2(d);
        return current;
    }

    /** Dismisses the wait dialog showing, if any. */
    public static void e() {
        e_2 c = current;
        current = null;
        if (c != null && c.dialog != null && c.dialog.isShowing()) {
            try {
                c.dialog.dismiss();
            } catch (IllegalArgumentException gone) {
                // its window has already gone with its activity
            }
        }
    }

    /** Whether wait dialogs shown from now on can be cancelled with the back key. */
    public static void b(boolean cancelable) { cancelableAll = cancelable; }

    /** Changes the text. */
    public void a(String text) {
        if (dialog != null) dialog.setMessage(text);
    }

    /** Whether this dialog can be cancelled with the back key. */
    public void a(boolean cancelable) {
        if (dialog != null) dialog.setCancelable(cancelable);
    }
}
