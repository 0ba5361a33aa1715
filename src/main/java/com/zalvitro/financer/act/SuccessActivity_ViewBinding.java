/*
 * Binds the heading and message text fields of SuccessActivity and routes clicks on btn_confirm to
 * btnConfirm. DebouncingOnClickListener drops further clicks that arrive before the current one
 * has been dispatched, so a double tap does not run btnConfirm twice.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class SuccessActivity_ViewBinding<T extends SuccessActivity> implements Unbinder {
  protected T target;

  private View confirmButton;

  public SuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.success_title, "field 'titleText'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.success_message, "field 'messageText'", TextView.class);
    confirmButton = Utils.findRequiredView(source, R.id.btn_confirm, "method 'btnConfirm'");
    confirmButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.messageText = null;

    // The click listener holds the target, so it is detached before the button reference and the
    // target are dropped.
    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
