// Stand-in for the obfuscated Kongzue dialog library (bottom menu: a list of items); a plain android AlertDialog.
package com.kongzue.dialog.b;

import android.app.Activity;
import android.app.AlertDialog;

import com.kongzue.dialog.a.d_2;

public class a_2 {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    private a_2(Activity activity, final String[] items, final d_2 listener) {
        builder = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    if (listener != null) listener.a(items[which], which);
                })
                .setNegativeButton("取消", null);
    }

    /** Shows the items; picking one closes the menu and calls listener.a(item, index). */
    public static a_2 a(Activity activity, String[] items, d_2 listener) {
        a_2 menu = new a_2(activity, items, listener);
        menu.dialog = menu.builder.show();
        return menu;
    }

    /** Sets the title (an AlertDialog lays out its title when first shown, so a showing menu is shown anew). */
    public a_2 a(String title) {
        builder.setTitle(title);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = builder.show();
        }
        return this;
    }
}
