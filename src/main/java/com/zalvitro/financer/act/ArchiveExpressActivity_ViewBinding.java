/*
 * Connects an ArchiveExpressActivity to its layout. The constructor looks up the required views by
 * id, stores them in the activity's fields and sends clicks on the express-name button to
 * btnArchiveExpress; unbind reverses all of that.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class ArchiveExpressActivity_ViewBinding<T extends ArchiveExpressActivity> implements Unbinder {
  protected T target;

  private View btnArchiveExpressView;

  public ArchiveExpressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.textExpressName = Utils.findRequiredViewAsType(source, R.id.text_archive_express_name, "field 'textExpressName'", TextView.class);
    target.editExpressNumber = Utils.findRequiredViewAsType(source, R.id.edit_archive_express_number, "field 'editExpressNumber'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_archive_express_name, "method 'btnArchiveExpress'");
    btnArchiveExpressView = view;
    // The debouncing listener keeps taps in quick succession from each calling btnArchiveExpress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnArchiveExpress();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.textExpressName = null;
    target.editExpressNumber = null;

    // Removing the listener stops the button from calling into the activity after unbind.
    btnArchiveExpressView.setOnClickListener(null);
    btnArchiveExpressView = null;
  }
}
