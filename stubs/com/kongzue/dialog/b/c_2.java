// Stand-in for the obfuscated Kongzue dialog library (confirm dialog); a plain android AlertDialog.
package com.kongzue.dialog.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c_2 {
    /** Shows title and message; 确定 runs onOk, 取消 just closes. */
    public static AlertDialog a(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", null)
                .show();
    }
}
