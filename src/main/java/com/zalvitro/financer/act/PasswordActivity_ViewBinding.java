/*
 * Wires PasswordActivity's annotated fields and click handlers in the ButterKnife binding pattern.
 * The constructor looks up each required view by id and fails if one is missing or has the wrong
 * type. It keeps the three clickable views so unbind can detach their listeners. Clicks pass
 * through DebouncingOnClickListener, which ignores taps in quick succession, before the activity's
 * handler runs. unbind nulls every field and may run only once.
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

public class PasswordActivity_ViewBinding<T extends PasswordActivity> implements Unbinder {

    protected T target;

    /**
     * Kept here because unbind clears the activity's fields first and still needs these views to
     * remove their listeners.
     */
    private View clearView1;
    private View clearView2;
    private View resetView;

    public PasswordActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.editPassword_1 = Utils.findRequiredViewAsType(view, R.id.edit_new_password_1, "field 'editPassword_1'", EditText.class);
        target.editPassword_2 = Utils.findRequiredViewAsType(view, R.id.edit_new_password_2, "field 'editPassword_2'", EditText.class);
        // The description names both the field and the handler method and appears in the error
        // raised when the view is absent.
        View view1 = Utils.findRequiredView(view, R.id.edit_new_password_clear_1, "field 'editPasswordClear_1' and method 'editPasswordClear1'");
        target.editPasswordClear_1 = Utils.castView(view1, R.id.edit_new_password_clear_1, "field 'editPasswordClear_1'", ImageView.class);
        clearView1 = view1;
        // The anonymous listener captures target, which is why the constructor parameter is final.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editPasswordClear1();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.edit_new_password_clear_2, "field 'editPasswordClear_2' and method 'editPasswordClear2'");
        target.editPasswordClear_2 = Utils.castView(view2, R.id.edit_new_password_clear_2, "field 'editPasswordClear_2'", ImageView.class);
        clearView2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editPasswordClear2();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btn_reset, "field 'btnReset' and method 'getReset'");
        target.btnReset = Utils.castView(view3, R.id.btn_reset, "field 'btnReset'", TextView.class);
        resetView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getReset();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of returning quietly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.editPassword_1 = null;
        target.editPassword_2 = null;
        target.editPasswordClear_1 = null;
        target.editPasswordClear_2 = null;
        target.btnReset = null;

        // Clearing the listeners removes the views' references to the activity through the
        // anonymous classes.
        clearView1.setOnClickListener(null);
        clearView1 = null;
        clearView2.setOnClickListener(null);
        clearView2 = null;
        resetView.setOnClickListener(null);
        resetView = null;

        this.target = null;
    }
}
