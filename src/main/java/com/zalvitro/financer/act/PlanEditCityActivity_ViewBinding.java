/*
 * Binds the six target EditText fields of a PlanEditCityActivity to views found in a source view,
 * and routes each field's finished edits to a matching afterText method on the activity. The
 * constructor looks up each view, casts it and stores it on the target, then attaches a
 * TextWatcher whose only active callback is afterTextChanged. Each view and its watcher are also
 * kept in private fields so that unbind can detach exactly those watchers later. unbind may run at
 * most once after construction; it clears the activity's fields, removes every watcher and drops
 * the target reference.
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

public class PlanEditCityActivity_ViewBinding<T extends PlanEditCityActivity> implements Unbinder {
  /**
   * Activity that receives the bound views and callbacks; unbind sets it to null, and that null is
   * how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each view is kept together with its watcher because removeTextChangedListener needs the same
   * watcher instance that was added; the constructor fills every pair and unbind nulls it.
   */
  private View viewOrderNew;

  private TextWatcher viewOrderNewTextWatcher;

  private View viewReturnNew;

  private TextWatcher viewReturnNewTextWatcher;

  private View viewArchiveNew;

  private TextWatcher viewArchiveNewTextWatcher;

  private View viewOrderOld;

  private TextWatcher viewOrderOldTextWatcher;

  private View viewReturnOld;

  private TextWatcher viewReturnOldTextWatcher;

  private View viewArchiveOld;

  private TextWatcher viewArchiveOldTextWatcher;

  public PlanEditCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying this description if the id is missing from
    // source, so the layout must contain all six ids; the same view is then cast to EditText for
    // the field and reused as the watcher's host.
    view = Utils.findRequiredView(source, R.id.edit_plan_order_target_new, "field 'editOrderNew' and method 'afterTextOrderNew'");
    target.editOrderNew = Utils.castView(view, R.id.edit_plan_order_target_new, "field 'editOrderNew'", EditText.class);
    viewOrderNew = view;
    // Only afterTextChanged forwards, passing the Editable, so the activity sees the text once per
    // change after the change is applied; the other two callbacks are empty overrides the
    // interface requires.
    viewOrderNewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextOrderNew(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewOrderNewTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_plan_return_target_new, "field 'editReturnNew' and method 'afterTextReturnNew'");
    target.editReturnNew = Utils.castView(view, R.id.edit_plan_return_target_new, "field 'editReturnNew'", EditText.class);
    viewReturnNew = view;
    viewReturnNewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextReturnNew(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewReturnNewTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_plan_archive_target_new, "field 'editArchiveNew' and method 'afterTextArchiveNew'");
    target.editArchiveNew = Utils.castView(view, R.id.edit_plan_archive_target_new, "field 'editArchiveNew'", EditText.class);
    viewArchiveNew = view;
    viewArchiveNewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextArchiveNew(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewArchiveNewTextWatcher);
    // The old-value fields repeat the find, cast, store and watch sequence of the new-value fields
    // above, and each watcher calls its own afterText method.
    view = Utils.findRequiredView(source, R.id.edit_plan_order_target_old, "field 'editOrderOld' and method 'afterTextOrderOld'");
    target.editOrderOld = Utils.castView(view, R.id.edit_plan_order_target_old, "field 'editOrderOld'", EditText.class);
    viewOrderOld = view;
    viewOrderOldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextOrderOld(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewOrderOldTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_plan_return_target_old, "field 'editReturnOld' and method 'afterTextReturnOld'");
    target.editReturnOld = Utils.castView(view, R.id.edit_plan_return_target_old, "field 'editReturnOld'", EditText.class);
    viewReturnOld = view;
    viewReturnOldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextReturnOld(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewReturnOldTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_plan_archive_target_old, "field 'editArchiveOld' and method 'afterTextArchiveOld'");
    target.editArchiveOld = Utils.castView(view, R.id.edit_plan_archive_target_old, "field 'editArchiveOld'", EditText.class);
    viewArchiveOld = view;
    viewArchiveOldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextArchiveOld(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewArchiveOldTextWatcher);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields releases its references to the views; code in the activity
    // that reads them after unbind gets null.
    target.editOrderNew = null;
    target.editReturnNew = null;
    target.editArchiveNew = null;
    target.editOrderOld = null;
    target.editReturnOld = null;
    target.editArchiveOld = null;

    ((TextView) viewOrderNew).removeTextChangedListener(viewOrderNewTextWatcher);
    // The watcher has just been removed from its view using this same instance, so it is dropped
    // only now; all six pairs follow this remove-then-null order, so later text changes on a view
    // that is still alive no longer call into the activity whose fields are now null.
    viewOrderNewTextWatcher = null;
    viewOrderNew = null;
    ((TextView) viewReturnNew).removeTextChangedListener(viewReturnNewTextWatcher);
    viewReturnNewTextWatcher = null;
    viewReturnNew = null;
    ((TextView) viewArchiveNew).removeTextChangedListener(viewArchiveNewTextWatcher);
    viewArchiveNewTextWatcher = null;
    viewArchiveNew = null;
    ((TextView) viewOrderOld).removeTextChangedListener(viewOrderOldTextWatcher);
    viewOrderOldTextWatcher = null;
    viewOrderOld = null;
    ((TextView) viewReturnOld).removeTextChangedListener(viewReturnOldTextWatcher);
    viewReturnOldTextWatcher = null;
    viewReturnOld = null;
    ((TextView) viewArchiveOld).removeTextChangedListener(viewArchiveOldTextWatcher);
    viewArchiveOldTextWatcher = null;
    viewArchiveOld = null;

    // Clearing target last marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
