/*
 * Binds UpdateActivity's update button, info text, progress bar, status text and percentage text
 * from a layout root, and sends debounced clicks on the button to btnUpdate. The button is also
 * kept in updateBtnView, so unbind can detach its listener after the activity's fields are
 * cleared. A second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class UpdateActivity_ViewBinding<T extends UpdateActivity> implements Unbinder {
  protected T target;

  private View updateBtnView;

  /**
   * A missing id or a mismatched view class makes these lookups throw IllegalStateException naming
   * the field.
   */
  public UpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View btnUpdate = Utils.findRequiredView(source, R.id.update_btn, "field 'updateBtn' and method 'btnUpdate'");
    target.updateBtn = Utils.castView(btnUpdate, R.id.update_btn, "field 'updateBtn'", TextView.class);
    updateBtnView = btnUpdate;
    btnUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnUpdate();
      }
    });
    target.updateText = Utils.findRequiredViewAsType(source, R.id.update_info, "field 'updateText'", TextView.class);
    target.updateProgress = Utils.findRequiredViewAsType(source, R.id.update_progress, "field 'updateProgress'", ProgressBar.class);
    target.updateStat = Utils.findRequiredViewAsType(source, R.id.update_stat, "field 'updateStat'", TextView.class);
    target.updateProNum = Utils.findRequiredViewAsType(source, R.id.update_progress_num, "field 'updateProNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.updateBtn = null;
    target.updateText = null;
    target.updateProgress = null;
    target.updateStat = null;
    target.updateProNum = null;

    // Removing the listener drops its captured reference to the activity.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    this.target = null;
  }
}
