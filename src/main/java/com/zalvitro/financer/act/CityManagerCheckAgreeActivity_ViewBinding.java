/*
 * Binds CityManagerCheckAgreeActivity's reason field and character counter from the given view,
 * and attaches a TextWatcher that forwards only after-change events to the activity's
 * afterTextChanged. The view and the watcher are kept so that unbind can detach the watcher and
 * null both fields. A second unbind throws IllegalStateException.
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

public class CityManagerCheckAgreeActivity_ViewBinding<T extends CityManagerCheckAgreeActivity> implements Unbinder {
    protected T target;
    private View editReasonView;
    private TextWatcher reasonWatcher;

    public CityManagerCheckAgreeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.edit_reason, "field 'editReason' and method 'afterTextChanged'");
        target.editReason = Utils.castView(view, R.id.edit_reason, "field 'editReason'", EditText.class);
        // Kept, together with reasonWatcher, so that unbind can remove this exact watcher instance
        // from this same view.
        editReasonView = view;
        reasonWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
            @Override
            public void afterTextChanged(Editable p1) {
                // Only this callback reaches the activity; the before and on-change callbacks stay
                // empty.
                target.afterTextChanged(p1);
            }
        };
        ((TextView) view).addTextChangedListener(reasonWatcher);

        target.textTextCount = Utils.findRequiredViewAsType(source, R.id.text_text_count, "field 'textTextCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editReason = null;
        target.textTextCount = null;

        ((TextView) editReasonView).removeTextChangedListener(reasonWatcher);
        reasonWatcher = null;
        editReasonView = null;

        this.target = null;
    }
}
