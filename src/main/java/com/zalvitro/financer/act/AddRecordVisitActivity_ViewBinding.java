/*
 * Connects AddRecordVisitActivity's edit_record and text_record_count views to its fields and
 * forwards each after-text-changed event from the editor to the activity's afterTextChanged.
 * unbind clears both fields, removes the watcher and drops the target.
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

public class AddRecordVisitActivity_ViewBinding<T extends AddRecordVisitActivity> implements Unbinder {
  protected T target;

  private View editView;
  private TextWatcher textWatcher;

  /**
   * findRequiredView fails when edit_record is missing; the view and the watcher are kept so that
   * unbind can detach the same listener.
   */
  public AddRecordVisitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_record, "field 'editRecord' and method 'afterTextChanged'");
    target.editRecord = Utils.castView(view, R.id.edit_record, "field 'editRecord'", EditText.class);
    editView = view;
    // Only the after-change callback is forwarded; the other two callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.afterTextChanged(p1);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.textRecordCount = Utils.findRequiredViewAsType(source, R.id.text_record_count, "field 'textRecordCount'", TextView.class);
  }

  /**
   * A second call throws, because target is already null after the first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editRecord = null;
    target.textRecordCount = null;

    ((TextView) editView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editView = null;

    this.target = null;
  }
}
