/*
 * Binds a CaptchaActivity to its layout. The constructor finds the two edit fields, casts the
 * clear icon and both buttons to their field types, and attaches debouncing click listeners that
 * call editPhoneClear, getCaptcha and getNext. The three clickable views are also kept in private
 * fields so unbind can detach their listeners after clearing the activity's fields.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class CaptchaActivity_ViewBinding<T extends CaptchaActivity> implements Unbinder {
  protected T target;

  private View clearPhoneView;

  private View captchaButtonView;

  private View nextButtonView;

  public CaptchaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    View view;
    // One lookup serves both the field and the click method, so the same view is cast and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.edit_phone_clear, "field 'clearPhone' and method 'editPhoneClear'");
    target.clearPhone = Utils.castView(view, R.id.edit_phone_clear, "field 'clearPhone'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPhoneClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_captcha, "field 'btnCaptcha' and method 'getCaptcha'");
    target.btnCaptcha = Utils.castView(view, R.id.btn_captcha, "field 'btnCaptcha'", TextView.class);
    captchaButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'getNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getNext();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCaptcha = null;
    target.clearPhone = null;
    target.btnCaptcha = null;
    target.btnNext = null;

    // Removing the listeners stops these views from calling the activity's methods after unbind.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    captchaButtonView.setOnClickListener(null);
    captchaButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
