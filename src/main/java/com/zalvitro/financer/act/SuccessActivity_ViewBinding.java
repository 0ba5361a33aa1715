package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.zalvitro.financer.R;

public class SuccessActivity_ViewBinding<T extends SuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View confirmButton;

  public SuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleText = b_2.a(source, R.id.success_title, "field 'titleText'", TextView.class);
    target.messageText = b_2.a(source, R.id.success_message, "field 'messageText'", TextView.class);
    // The confirm button's clicks are forwarded to SuccessActivity.btnConfirm.
    confirmButton = b_2.a(source, R.id.btn_confirm, "method 'btnConfirm'");
    confirmButton.setOnClickListener(new a_2() {
      @Override
      public void a(View view) {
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

    // Removing the listener drops its reference to the activity once bindings are cleared.
    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}
