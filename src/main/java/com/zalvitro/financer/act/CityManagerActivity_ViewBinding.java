/*
 * Wires CityManagerActivity's two buttons to onClickGroup and onClickCheck, and unbind removes
 * those listeners again. No fields are bound, so only the two button views are kept. A missing
 * button id throws during construction.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CityManagerActivity_ViewBinding<T extends CityManagerActivity> implements Unbinder {
  protected T target;

  private View groupButtonView;
  private View checkButtonView;

  public CityManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_city_manager_group, "method 'onClickGroup'");
    groupButtonView = view;
    // Debouncing drops repeated clicks until the main thread's next pass, so one quick double tap
    // starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_city_manager_check, "method 'onClickCheck'");
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCheck();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    groupButtonView.setOnClickListener(null);
    groupButtonView = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;

    this.target = null;
  }
}
