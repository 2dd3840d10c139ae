/*
 * Wires the order detail screen's views into an OrderDetailActivity. bind looks up each required
 * view by resource id in the given source, casts it to the target field's type and stores it. It
 * also attaches a debouncing click listener to the four clickable views, so every click goes to
 * the single onViewClicked handler. unbind sets each field that bind assigned back to null. bind
 * must run before the activity reads any bound field.
 */
package com.dravonia.truckgo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OrderDetailActivity$$ViewBinder<T extends com.dravonia.truckgo.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description string passed with each id names the
    // field, and the method where there is one, so a missing view is reported by the name of the
    // binding.
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so onViewClicked can branch on its id.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
    target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.car_list, "field 'carList'");
    target.carList = finder.castView(view, R.id.car_list, "field 'carList'");
    view = finder.findRequiredView(source, R.id.info_list, "field 'infoList'");
    target.infoList = finder.castView(view, R.id.info_list, "field 'infoList'");
    view = finder.findRequiredView(source, R.id.warn_text, "field 'warnText'");
    target.warnText = finder.castView(view, R.id.warn_text, "field 'warnText'");
    view = finder.findRequiredView(source, R.id.warn_root, "field 'warnRoot'");
    target.warnRoot = finder.castView(view, R.id.warn_root, "field 'warnRoot'");
    view = finder.findRequiredView(source, R.id.start_finish, "field 'startFinish'");
    target.startFinish = finder.castView(view, R.id.start_finish, "field 'startFinish'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'startText'");
    target.startText = finder.castView(view, R.id.start_text, "field 'startText'");
    view = finder.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onViewClicked'");
    target.startBtn = finder.castView(view, R.id.start_btn, "field 'startBtn'");
    // Same routing for the start button; onViewClicked acts on it only while the order status is
    // 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_1, "field 'progress1'");
    target.progress1 = finder.castView(view, R.id.progress_1, "field 'progress1'");
    view = finder.findRequiredView(source, R.id.end_finish, "field 'endFinish'");
    target.endFinish = finder.castView(view, R.id.end_finish, "field 'endFinish'");
    view = finder.findRequiredView(source, R.id.end_text, "field 'endText'");
    target.endText = finder.castView(view, R.id.end_text, "field 'endText'");
    view = finder.findRequiredView(source, R.id.end_btn, "field 'endBtn' and method 'onViewClicked'");
    target.endBtn = finder.castView(view, R.id.end_btn, "field 'endBtn'");
    // End button; onViewClicked acts on it only while the order status is 1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_operate, "field 'bottomOperate'");
    target.bottomOperate = finder.castView(view, R.id.bottom_operate, "field 'bottomOperate'");
    view = finder.findRequiredView(source, R.id.title_bar_right, "field 'titleBarRight' and method 'onViewClicked'");
    target.titleBarRight = finder.castView(view, R.id.title_bar_right, "field 'titleBarRight'");
    // The right title bar view leads to the delete confirmation in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.task, "field 'task'");
    target.task = finder.castView(view, R.id.task, "field 'task'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field in the order bind set them. The click listeners attached in bind are not
    // removed here and stay on the views.
    target.image = null;
    target.titleBarBack = null;
    target.titleBarText = null;
    target.carList = null;
    target.infoList = null;
    target.warnText = null;
    target.warnRoot = null;
    target.startFinish = null;
    target.startText = null;
    target.startBtn = null;
    target.progress1 = null;
    target.endFinish = null;
    target.endText = null;
    target.endBtn = null;
    target.bottomOperate = null;
    target.titleBarRight = null;
    target.task = null;
  }
}
