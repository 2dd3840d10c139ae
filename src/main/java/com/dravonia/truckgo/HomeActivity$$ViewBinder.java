/*
 * Binds the twelve @Bind view fields of HomeActivity to views found through a ButterKnife Finder,
 * and clears them again. bind must run before the activity touches any of these fields. unbind
 * sets each one back to null. Both methods cover the same twelve fields, so a field added to one
 * must also be added to the other.
 */
package com.dravonia.truckgo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeActivity$$ViewBinder<T extends com.dravonia.truckgo.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView looks the view up by id and fails with the quoted
   * field description if it is absent. castView then gives it the field's declared type, such as
   * TextView for companyName or ViewPager for taskPager. The one local view is reused for every
   * lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_status, "field 'driverStatus'");
    target.driverStatus = finder.castView(view, R.id.driver_status, "field 'driverStatus'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_pager_title, "field 'tvPagerTitle'");
    target.tvPagerTitle = finder.castView(view, R.id.tv_pager_title, "field 'tvPagerTitle'");
    view = finder.findRequiredView(source, R.id.lineLayout_dot, "field 'lineLayoutDot'");
    target.lineLayoutDot = finder.castView(view, R.id.lineLayout_dot, "field 'lineLayoutDot'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.taskPager, "field 'taskPager'");
    target.taskPager = finder.castView(view, R.id.taskPager, "field 'taskPager'");
    view = finder.findRequiredView(source, R.id.taskFrame, "field 'taskFrame'");
    target.taskFrame = finder.castView(view, R.id.taskFrame, "field 'taskFrame'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    view = finder.findRequiredView(source, R.id.task_dot, "field 'taskDot'");
    target.taskDot = finder.castView(view, R.id.task_dot, "field 'taskDot'");
  }

  /**
   * Nulls the same twelve fields that bind sets, in the same order. After this the activity must
   * not read them until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.companyName = null;
    target.driverName = null;
    target.driverStatus = null;
    target.carNumber = null;
    target.viewPager = null;
    target.tvPagerTitle = null;
    target.lineLayoutDot = null;
    target.frameLayout = null;
    target.taskPager = null;
    target.taskFrame = null;
    target.grid = null;
    target.taskDot = null;
  }
}
