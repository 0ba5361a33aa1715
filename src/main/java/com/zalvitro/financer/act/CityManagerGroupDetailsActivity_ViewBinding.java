/*
 * Assigns CityManagerGroupDetailsActivity's four text view fields from the inflated layout and
 * sends member-button clicks to onClickMember; unbind clears them.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerGroupDetailsActivity_ViewBinding<T extends CityManagerGroupDetailsActivity> implements Unbinder {
  protected T target;

  private View memberButtonView;

  public CityManagerGroupDetailsActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'textName'", TextView.class);
    target.textCarType = Utils.findRequiredViewAsType(view, R.id.text_car_type, "field 'textCarType'", TextView.class);
    target.textMember = Utils.findRequiredViewAsType(view, R.id.text_member, "field 'textMember'", TextView.class);
    target.textLeader = Utils.findRequiredViewAsType(view, R.id.text_leader, "field 'textLeader'", TextView.class);
    // Looked up only for its click handler, so a layout without btn_member throws here.
    view = Utils.findRequiredView(view, R.id.btn_member, "method 'onClickMember'");
    memberButtonView = view;
    // The debouncing listener drops a quick repeat tap, so a double tap does not open two member
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMember();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise clear fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textName = null;
    target.textCarType = null;
    target.textMember = null;
    target.textLeader = null;

    memberButtonView.setOnClickListener(null);
    memberButtonView = null;

    this.target = null;
  }
}
