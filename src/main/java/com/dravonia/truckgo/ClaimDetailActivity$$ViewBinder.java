/*
 * Connects ClaimDetailActivity's annotated view fields and its click handler to a laid-out view
 * hierarchy, and releases them again. bind looks up each id through the Finder, casts the view to
 * the field's declared type and stores it on the target. Four of those views (back, confirm,
 * reclaim and title-right) also get a debouncing listener that forwards to target.onViewClicked.
 * unbind clears the same 25 fields. bind must run after the layout has been set, because every
 * lookup is required.
 */
package com.dravonia.truckgo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ClaimDetailActivity$$ViewBinder<T extends ClaimDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for the four clickable ids because the raw View is needed twice: once for the
    // cast and once to attach the listener.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error. A layout missing any of these ids therefore stops bind at
    // that point.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // task posted to the main thread has run, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onViewClicked switches on its id to choose the action, so
        // one handler serves all four listeners.
        target.onViewClicked(p0);
      }
    });
    // castView returns the view typed as the target field. If the layout holds a widget of a
    // different type under this id, it throws with the quoted field name.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.pettyRoot = finder.castView(finder.findRequiredView(source, R.id.petty_root, "field 'pettyRoot'"), R.id.petty_root, "field 'pettyRoot'");
    target.feeRoot = finder.castView(finder.findRequiredView(source, R.id.fee_root, "field 'feeRoot'"), R.id.fee_root, "field 'feeRoot'");
    target.roadRoot = finder.castView(finder.findRequiredView(source, R.id.road_root, "field 'roadRoot'"), R.id.road_root, "field 'roadRoot'");
    target.commitFinish = finder.castView(finder.findRequiredView(source, R.id.commit_finish, "field 'commitFinish'"), R.id.commit_finish, "field 'commitFinish'");
    target.commitText = finder.castView(finder.findRequiredView(source, R.id.commit_text, "field 'commitText'"), R.id.commit_text, "field 'commitText'");
    target.progress1 = finder.castView(finder.findRequiredView(source, R.id.progress_1, "field 'progress1'"), R.id.progress_1, "field 'progress1'");
    target.checkFinish = finder.castView(finder.findRequiredView(source, R.id.check_finish, "field 'checkFinish'"), R.id.check_finish, "field 'checkFinish'");
    target.checkText = finder.castView(finder.findRequiredView(source, R.id.check_text, "field 'checkText'"), R.id.check_text, "field 'checkText'");
    target.checkBtn = finder.castView(finder.findRequiredView(source, R.id.check_btn, "field 'checkBtn'"), R.id.check_btn, "field 'checkBtn'");
    target.progress2 = finder.castView(finder.findRequiredView(source, R.id.progress_2, "field 'progress2'"), R.id.progress_2, "field 'progress2'");
    target.confirmFinish = finder.castView(finder.findRequiredView(source, R.id.confirm_finish, "field 'confirmFinish'"), R.id.confirm_finish, "field 'confirmFinish'");
    target.confirmText = finder.castView(finder.findRequiredView(source, R.id.confirm_text, "field 'confirmText'"), R.id.confirm_text, "field 'confirmText'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomOperate = finder.castView(finder.findRequiredView(source, R.id.bottom_operate, "field 'bottomOperate'"), R.id.bottom_operate, "field 'bottomOperate'");
    target.rejectReason = finder.castView(finder.findRequiredView(source, R.id.reject_reason, "field 'rejectReason'"), R.id.reject_reason, "field 'rejectReason'");
    target.rejectRoot = finder.castView(finder.findRequiredView(source, R.id.reject_root, "field 'rejectRoot'"), R.id.reject_root, "field 'rejectRoot'");
    target.btnRelaim = finder.castView(finder.findRequiredView(source, R.id.btn_relaim, "field 'btnRelaim'"), R.id.btn_relaim, "field 'btnRelaim'");
    view = finder.findRequiredView(source, R.id.bottom_reclaim, "field 'bottomReclaim' and method 'onViewClicked'");
    target.bottomReclaim = finder.castView(view, R.id.bottom_reclaim, "field 'bottomReclaim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarPic = finder.castView(finder.findRequiredView(source, R.id.title_bar_pic, "field 'titleBarPic'"), R.id.title_bar_pic, "field 'titleBarPic'");
    view = finder.findRequiredView(source, R.id.title_bar_right, "field 'titleBarRight' and method 'onViewClicked'");
    target.titleBarRight = finder.castView(view, R.id.title_bar_right, "field 'titleBarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageGride = finder.castView(finder.findRequiredView(source, R.id.imageGride, "field 'imageGride'"), R.id.imageGride, "field 'imageGride'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
    target.salaryRoot = finder.castView(finder.findRequiredView(source, R.id.salary_root, "field 'salaryRoot'"), R.id.salary_root, "field 'salaryRoot'");
  }

  /**
   * Should be called when the target is done with its views, after which the fields must not be
   * used.
   */
  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners attached in bind stay on the
    // views themselves.
    target.titleBarBack = null;
    target.titleBarText = null;
    target.pettyRoot = null;
    target.feeRoot = null;
    target.roadRoot = null;
    target.commitFinish = null;
    target.commitText = null;
    target.progress1 = null;
    target.checkFinish = null;
    target.checkText = null;
    target.checkBtn = null;
    target.progress2 = null;
    target.confirmFinish = null;
    target.confirmText = null;
    target.confirmBtn = null;
    target.bottomOperate = null;
    target.rejectReason = null;
    target.rejectRoot = null;
    target.btnRelaim = null;
    target.bottomReclaim = null;
    target.titleBarPic = null;
    target.titleBarRight = null;
    target.imageGride = null;
    target.remark = null;
    target.salaryRoot = null;
  }
}
