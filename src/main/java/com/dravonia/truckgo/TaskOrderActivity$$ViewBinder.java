/*
 * Binds TaskOrderActivity's layout views to its fields and sends its button taps to one handler.
 * bind looks up each of twenty-three views by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. Seven of those views also get a debounced
 * click listener that passes the tapped view to target.onViewClicked, where the view id decides
 * the action. unbind clears the same twenty-three fields. bind must run after the layout is
 * inflated and before any code reads those fields.
 */
package com.dravonia.truckgo;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter T extends TaskOrderActivity, so every field written below is reachable on the
 * target. Those fields must not be private, or these assignments would not compile.
 */
public class TaskOrderActivity$$ViewBinder<T extends TaskOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener captures it and calls it later. source is the
   * object searched for views, and it is passed unchanged to every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent. A layout that
    // lacks any of these ids therefore stops binding at the first gap instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    // castView converts the found view to the field's type. If the layout holds a different widget
    // type under this id, the cast fails and the same description names the field.
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.startCity, "field 'startCity'");
    target.startCity = finder.castView(view, R.id.startCity, "field 'startCity'");
    view = finder.findRequiredView(source, R.id.destCity, "field 'destCity'");
    target.destCity = finder.castView(view, R.id.destCity, "field 'destCity'");
    view = finder.findRequiredView(source, R.id.carrierContact, "field 'carrierContact'");
    target.carrierContact = finder.castView(view, R.id.carrierContact, "field 'carrierContact'");
    view = finder.findRequiredView(source, R.id.carrierContactMobile, "field 'carrierContactMobile'");
    target.carrierContactMobile = finder.castView(view, R.id.carrierContactMobile, "field 'carrierContactMobile'");
    view = finder.findRequiredView(source, R.id.task, "field 'task'");
    target.task = finder.castView(view, R.id.task, "field 'task'");
    // The description names the method too, because this view both fills a field and receives the
    // click handler attached right after.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // The debouncing listener lets one tap through and drops taps that arrive before it is
    // re-enabled. A quick double tap on back or on an action button therefore runs onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'");
    target.titleBarText = finder.castView(view, R.id.title_bar_text, "field 'titleBarText'");
    view = finder.findRequiredView(source, R.id.icon_road, "field 'iconRoad'");
    target.iconRoad = finder.castView(view, R.id.icon_road, "field 'iconRoad'");
    view = finder.findRequiredView(source, R.id.task_claim, "field 'taskClaim' and method 'onViewClicked'");
    target.taskClaim = finder.castView(view, R.id.task_claim, "field 'taskClaim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.task_receipt, "field 'taskReceipt' and method 'onViewClicked'");
    target.taskReceipt = finder.castView(view, R.id.task_receipt, "field 'taskReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.task_add, "field 'taskAdd' and method 'onViewClicked'");
    target.taskAdd = finder.castView(view, R.id.task_add, "field 'taskAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.location_root, "field 'locationRoot'");
    target.locationRoot = finder.castView(view, R.id.location_root, "field 'locationRoot'");
    view = finder.findRequiredView(source, R.id.task_warn, "field 'taskWarn'");
    target.taskWarn = finder.castView(view, R.id.task_warn, "field 'taskWarn'");
    view = finder.findRequiredView(source, R.id.task_operate, "field 'taskOperate'");
    target.taskOperate = finder.castView(view, R.id.task_operate, "field 'taskOperate'");
    view = finder.findRequiredView(source, R.id.title_bar_pic, "field 'titleBarPic'");
    target.titleBarPic = finder.castView(view, R.id.title_bar_pic, "field 'titleBarPic'");
    view = finder.findRequiredView(source, R.id.title_bar_right, "field 'titleBarRight' and method 'onViewClicked'");
    target.titleBarRight = finder.castView(view, R.id.title_bar_right, "field 'titleBarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.location_name, "field 'locationName'");
    target.locationName = finder.castView(view, R.id.location_name, "field 'locationName'");
    view = finder.findRequiredView(source, R.id.start_text, "field 'startText'");
    target.startText = finder.castView(view, R.id.start_text, "field 'startText'");
    view = finder.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onViewClicked'");
    target.startBtn = finder.castView(view, R.id.start_btn, "field 'startBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.end_text, "field 'endText'");
    target.endText = finder.castView(view, R.id.end_text, "field 'endText'");
    view = finder.findRequiredView(source, R.id.end_btn, "field 'endBtn' and method 'onViewClicked'");
    target.endBtn = finder.castView(view, R.id.end_btn, "field 'endBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = finder.castView(view, R.id.bottom, "field 'bottom'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity drops its references to the views. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.startCity = null;
    target.destCity = null;
    target.carrierContact = null;
    target.carrierContactMobile = null;
    target.task = null;
    target.titleBarBack = null;
    target.titleBarText = null;
    target.iconRoad = null;
    target.taskClaim = null;
    target.taskReceipt = null;
    target.taskAdd = null;
    target.locationRoot = null;
    target.taskWarn = null;
    target.taskOperate = null;
    target.titleBarPic = null;
    target.titleBarRight = null;
    target.locationName = null;
    target.startText = null;
    target.startBtn = null;
    target.endText = null;
    target.endBtn = null;
    target.bottom = null;
  }
}
