/*
 * Binds the claim list screen's title-bar back button, title text and list view from a source onto
 * a ClaimListActivity, and nulls those fields again on unbind.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ClaimListActivity$$ViewBinder<T extends ClaimListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is looked up once and reused both for the field cast and for the listener,
    // which sends debounced clicks to onViewClicked so the activity closes.
    view = (View) finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = (RelativeLayout) finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleBarText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'list'"), R.id.list, "field 'list'");
  }

  /**
   * Clears only the three bound fields; the click listener set in bind stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.titleBarBack = null;
    target.titleBarText = null;
    target.list = null;
  }
}
