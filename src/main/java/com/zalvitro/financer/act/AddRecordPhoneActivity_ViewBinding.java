/*
 * Binds the views of AddRecordPhoneActivity. The constructor finds the required edit_record and
 * text_record_count views, writes them into the target's fields and attaches a TextWatcher that
 * forwards only afterTextChanged to the activity. unbind reverses this and can be called only
 * once.
 */
package com.zalvitro.financer.act;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddRecordPhoneActivity_ViewBinding<T extends AddRecordPhoneActivity> implements Unbinder {
  protected T target;

  private View sourceView;
  private TextWatcher textWatcher;

  public AddRecordPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_record, "field 'editRecord' and method 'afterTextChanged'");
    target.editRecord = Utils.castView(view, R.id.edit_record, "field 'editRecord'", EditText.class);
    // Kept so unbind can remove this exact watcher instance from the same view.
    sourceView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.textRecordCount = Utils.findRequiredViewAsType(source, R.id.text_record_count, "field 'textRecordCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editRecord = null;
    target.textRecordCount = null;

    ((TextView) sourceView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    sourceView = null;

    this.target = null;
  }
}
