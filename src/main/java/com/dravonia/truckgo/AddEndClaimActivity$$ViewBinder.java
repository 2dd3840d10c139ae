/*
 * Binds the claim screen's layout views into the activity's annotated fields and wires its click
 * handling, following ButterKnife's generated binder contract. bind looks up each id through the
 * finder, casts the view to the field's type and stores it. The back button, the title bar's right
 * button and the operate button also get a listener that forwards to onViewClicked. unbind clears
 * the same fifteen fields, so a field added to one method must be added to the other.
 */
package com.dravonia.truckgo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.qiujuer.genius.ui.widget.Button;

import views.MyGridView;

public class AddEndClaimActivity$$ViewBinder<T extends AddEndClaimActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for the three ids that need both a field and a listener, because the
    // listener must go on the same view that was stored.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack' and method 'onViewClicked'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every field is non-null once bind returns.
    target.titleBarText = finder.castView(finder.findRequiredView(source, R.id.title_bar_text, "field 'titleBarText'"), R.id.title_bar_text, "field 'titleBarText'");
    target.deliveryFee = finder.castView(finder.findRequiredView(source, R.id.deliveryFee, "field 'deliveryFee'"), R.id.deliveryFee, "field 'deliveryFee'");
    target.parkingFee = finder.castView(finder.findRequiredView(source, R.id.parkingFee, "field 'parkingFee'"), R.id.parkingFee, "field 'parkingFee'");
    target.repairFee = finder.castView(finder.findRequiredView(source, R.id.repairFee, "field 'repairFee'"), R.id.repairFee, "field 'repairFee'");
    target.penaltyFee = finder.castView(finder.findRequiredView(source, R.id.penaltyFee, "field 'penaltyFee'"), R.id.penaltyFee, "field 'penaltyFee'");
    target.tollFee = finder.castView(finder.findRequiredView(source, R.id.tollFee, "field 'tollFee'"), R.id.tollFee, "field 'tollFee'");
    target.shippingFee = finder.castView(finder.findRequiredView(source, R.id.shippingFee, "field 'shippingFee'"), R.id.shippingFee, "field 'shippingFee'");
    target.daobanFee = finder.castView(finder.findRequiredView(source, R.id.daobanFee, "field 'daobanFee'"), R.id.daobanFee, "field 'daobanFee'");
    target.otherFee = finder.castView(finder.findRequiredView(source, R.id.otherFee, "field 'otherFee'"), R.id.otherFee, "field 'otherFee'");
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBarPic = finder.castView(finder.findRequiredView(source, R.id.title_bar_pic, "field 'titleBarPic'"), R.id.title_bar_pic, "field 'titleBarPic'");
    view = finder.findRequiredView(source, R.id.title_bar_right, "field 'titleBarRight' and method 'onViewClicked'");
    target.titleBarRight = finder.castView(view, R.id.title_bar_right, "field 'titleBarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // castView reports the quoted description if the view found under this id is not the field's
    // type, here MyGridView.
    target.imageGride = finder.castView(finder.findRequiredView(source, R.id.imageGride, "field 'imageGride'"), R.id.imageGride, "field 'imageGride'");
    target.remark = finder.castView(finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; the listeners set in bind are
   * left on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.titleBarBack = null;
    target.titleBarText = null;
    target.deliveryFee = null;
    target.parkingFee = null;
    target.repairFee = null;
    target.penaltyFee = null;
    target.tollFee = null;
    target.shippingFee = null;
    target.daobanFee = null;
    target.otherFee = null;
    target.operate = null;
    target.titleBarPic = null;
    target.titleBarRight = null;
    target.imageGride = null;
    target.remark = null;
  }
}
