/*
 * Wires LoginActivity's login form. bind finds the phone and code inputs, the code button, the
 * login button, the title-bar views and the policy link in the source, and assigns each to its
 * field. It also attaches debounced click listeners that forward to onTextCodeClicked,
 * onBtnLoginClicked and onViewClicked. unbind nulls all seven fields.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.editPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'"), R.id.editPhone, "field 'editPhone'");
    target.editCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editCode, "field 'editCode'"), R.id.editCode, "field 'editCode'");
    // For each clickable view, the found view is kept in the local view variable. The same
    // instance then gets both the field cast and the listener.
    view = (View) finder.findRequiredView(source, R.id.textCode, "field 'textCode' and method 'onTextCodeClicked'");
    target.textCode = (TextView) finder.castView(view, R.id.textCode, "field 'textCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextCodeClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onBtnLoginClicked'");
    target.btnLogin = (Button) finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginClicked();
      }
    });
    // Unlike the code and login buttons, the back view gets no listener here; LoginActivity hides
    // it in initViews.
    target.titleBarBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack'"), R.id.title_bar_back, "field 'titleBarBack'");
    target.titleBarText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    // The policy link's clicks go to onViewClicked, which opens PolicyActivity.
    view = (View) finder.findRequiredView(source, R.id.btn_policy, "field 'btnPolicy' and method 'onViewClicked'");
    target.btnPolicy = (TextView) finder.castView(view, R.id.btn_policy, "field 'btnPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editPhone = null;
    target.editCode = null;
    target.textCode = null;
    target.btnLogin = null;
    target.titleBarBack = null;
    target.titleBarText = null;
    target.btnPolicy = null;
  }
}
