/*
 * Copies each required view of the order detail layout into the matching field of an
 * OrderVinDetailActivity and attaches click listeners to the back bar and the two step buttons.
 * All three listeners forward to the activity's single onViewClicked handler. bind must run after
 * the layout is set and before any field is read. unbind clears the same sixteen fields
 * afterwards.
 */
package com.dravonia.truckgo;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

public class OrderVinDetailActivity$$ViewBinder<T extends com.dravonia.truckgo.OrderVinDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so onViewClicked can tell its three sources apart by id.
        target.onViewClicked(clickedView);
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
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_operate, "field 'bottomOperate'");
    target.bottomOperate = finder.castView(view, R.id.bottom_operate, "field 'bottomOperate'");
    view = finder.findRequiredView(source, R.id.task, "field 'task'");
    target.task = finder.castView(view, R.id.task, "field 'task'");
  }

  @Override
  public void unbind(T target) {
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
    target.task = null;
  }
}
