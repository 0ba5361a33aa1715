/*
 * Connects CityManagerGroupEditActivity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's fields and attaches debounced click listeners that call
 * onClickCarType, onClickMember and onClickLeader. unbind() undoes this by nulling the fields and
 * removing the listeners, and it can run only once.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerGroupEditActivity_ViewBinding<T extends CityManagerGroupEditActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind() can detach their listeners; the member and
   * leader buttons have no field in the activity.
   */
  private View btnCarTypeView;

  private View btnMemberView;

  private View btnLeaderView;

  public CityManagerGroupEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if a view is missing or has the wrong type, and the quoted text
    // names the field or method in the error.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_city_group_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_car_type, "field 'btnCarType' and method 'onClickCarType'");
    target.btnCarType = Utils.castView(view, R.id.btn_car_type, "field 'btnCarType'", LinearLayout.class);
    btnCarTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCarType();
      }
    });
    target.textCarType = Utils.findRequiredViewAsType(source, R.id.text_city_group_car_type, "field 'textCarType'", TextView.class);
    target.textMember = Utils.findRequiredViewAsType(source, R.id.text_city_group_member, "field 'textMember'", TextView.class);
    target.textLeader = Utils.findRequiredViewAsType(source, R.id.text_city_group_leader, "field 'textLeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_member, "method 'onClickMember'");
    btnMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leader, "method 'onClickLeader'");
    btnLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeader();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editName = null;
    target.btnCarType = null;
    target.textCarType = null;
    target.textMember = null;
    target.textLeader = null;

    btnCarTypeView.setOnClickListener(null);
    btnCarTypeView = null;
    btnMemberView.setOnClickListener(null);
    btnMemberView = null;
    btnLeaderView.setOnClickListener(null);
    btnLeaderView = null;

    this.target = null;
  }
}
