/*
 * Connects an AddReceiptActivity to its layout. bind looks up six views by id in source and casts
 * each into the matching target field. The back, QR and operate views get click listeners that all
 * forward to the same onViewClicked, which tells them apart by view id. unbind nulls the six
 * fields again, so they must not be used after it runs.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.qiujuer.genius.ui.widget.Button;

public class AddReceiptActivity$$ViewBinder<T extends AddReceiptActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and the method; findRequiredView uses it in the error raised when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    // title and expressNum get no listener; the activity reads expressNum's text only when operate
    // is clicked.
    target.expressNum = finder.castView(finder.findRequiredView(source, R.id.express_num, "field 'expressNum'"), R.id.express_num, "field 'expressNum'");
    view = finder.findRequiredView(source, R.id.qr_btn, "field 'qrBtn' and method 'onViewClicked'");
    target.qrBtn = finder.castView(view, R.id.qr_btn, "field 'qrBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBarBack = null;
    target.titleBarText = null;
    target.title = null;
    target.expressNum = null;
    target.qrBtn = null;
    target.operate = null;
  }
}
