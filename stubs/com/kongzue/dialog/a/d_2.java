// Stand-in for the obfuscated Kongzue dialog library (menu item listener).
package com.kongzue.dialog.a;

public interface d_2 {
    /** The row picked: its text and its index in the items. */
    void a(String text, int index);
}
