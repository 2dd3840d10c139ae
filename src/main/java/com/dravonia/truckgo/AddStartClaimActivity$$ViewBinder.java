/*
 * Connects an AddStartClaimActivity to its layout. bind looks up six views by id in source and
 * casts them into the target fields, and routes back and operate clicks through
 * DebouncingOnClickListener to onViewClicked, which drops rapid repeats. unbind nulls the same six
 * fields, so they must not be touched after it.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.qiujuer.genius.ui.widget.Button;

public class AddStartClaimActivity$$ViewBinder<T extends AddStartClaimActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and the method; findRequiredView reports it when the id is missing.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // The three amount fields get no listener; their text is read only when operate is clicked.
    target.cash = finder.castView(finder.findRequiredView(source, R.id.cash, "field 'cash'"), R.id.cash, "field 'cash'");
    target.oil = finder.castView(finder.findRequiredView(source, R.id.oil, "field 'oil'"), R.id.oil, "field 'oil'");
    target.petty = finder.castView(finder.findRequiredView(source, R.id.petty, "field 'petty'"), R.id.petty, "field 'petty'");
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
    target.cash = null;
    target.oil = null;
    target.petty = null;
    target.operate = null;
  }
}
