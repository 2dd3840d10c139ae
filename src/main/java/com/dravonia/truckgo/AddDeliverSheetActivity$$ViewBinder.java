/*
 * Binds the views of AddDeliverSheetActivity by id through ButterKnife and connects three of them
 * to its click handler. bind finds each required view in source, casts it into the matching target
 * field, and gives the back bar, the damage checkbox and the operate button a listener that
 * forwards to target.onViewClicked, which switches on the view id. unbind clears the nine fields
 * that bind set, so the target keeps no references to those views.
 */
package com.dravonia.truckgo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddDeliverSheetActivity$$ViewBinder<T extends AddDeliverSheetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout that
    // lacks any of these ids stops the bind rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.carList = finder.castView(finder.findRequiredView(source, R.id.car_list, "field 'carList'"), R.id.car_list, "field 'carList'");
    target.contactName = finder.castView(finder.findRequiredView(source, R.id.contact_name, "field 'contactName'"), R.id.contact_name, "field 'contactName'");
    target.contactPhone = finder.castView(finder.findRequiredView(source, R.id.contact_phone, "field 'contactPhone'"), R.id.contact_phone, "field 'contactPhone'");
    view = finder.findRequiredView(source, R.id.damage, "field 'damage' and method 'onViewClicked'");
    target.damage = finder.castView(view, R.id.damage, "field 'damage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.damageText = finder.castView(finder.findRequiredView(source, R.id.damage_text, "field 'damageText'"), R.id.damage_text, "field 'damageText'");
    target.damageRoot = finder.castView(finder.findRequiredView(source, R.id.damage_root, "field 'damageRoot'"), R.id.damage_root, "field 'damageRoot'");
  }

  /**
   * Each field set by bind is reset to null here, but the click listeners remain attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.titleBarBack = null;
    target.titleBarText = null;
    target.carList = null;
    target.contactName = null;
    target.contactPhone = null;
    target.damage = null;
    target.operate = null;
    target.damageText = null;
    target.damageRoot = null;
  }
}
