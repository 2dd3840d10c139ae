/*
 * Connects an AddOrderActivity to its layout. bind looks up five views by id in source and casts
 * each into the matching target field. The back and operate views also get click listeners that
 * forward to onViewClicked, where the view's id picks the action. unbind nulls the same five
 * fields, so it only makes sense after bind, and the fields must not be used afterwards.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import net.qiujuer.genius.ui.widget.Button;

import views.FlexBoxLayout;

public class AddOrderActivity$$ViewBinder<T extends AddOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and the method this view serves; findRequiredView puts it in the
    // error it raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so one
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flexBox = finder.castView(finder.findRequiredView(source, R.id.flex_box, "field 'flexBox'"), R.id.flex_box, "field 'flexBox'");
  }

  @Override public void unbind(T target) {
    target.titleBarBack = null;
    target.titleBarText = null;
    target.image = null;
    target.operate = null;
    target.flexBox = null;
  }
}
