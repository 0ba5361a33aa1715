/*
 * ButterKnife binding for LoginActivity. The constructor assigns the six view fields and wires the
 * clear, login and forgot-password views to the activity's @OnClick methods. It keeps its own
 * references to those four clickable views, so unbind can remove their listeners as well as clear
 * the fields; unbind may run only once.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can detach the click listeners. forget_password has no activity
     * field, so forgetPasswordView is its only reference.
     */
    private View clearAccountView;
    private View clearPasswordView;
    private View loginButtonView;
    private View forgetPasswordView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        View view;
        // A view that is both a field and a click target is looked up once, cast to its field type
        // and then given a listener. The description names both uses, so a missing view is
        // reported with either one.
        view = Utils.findRequiredView(source, R.id.edit_account_clear, "field 'clearAccount' and method 'editAccountClear'");
        target.clearAccount = Utils.castView(view, R.id.edit_account_clear, "field 'clearAccount'", ImageView.class);
        clearAccountView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
        // been processed, so a quick double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editAccountClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_password_clear, "field 'clearPassword' and method 'editPasswordClear'");
        target.clearPassword = Utils.castView(view, R.id.edit_password_clear, "field 'clearPassword'", ImageView.class);
        clearPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPasswordClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginAccount'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginAccount();
            }
        });
        target.loginError = Utils.findRequiredViewAsType(source, R.id.login_error, "field 'loginError'", LinearLayout.class);

        // Only the click method needs this view, so it is found without a type cast.
        view = Utils.findRequiredView(source, R.id.forget_password, "method 'forgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editAccount = null;
        target.editPassword = null;
        target.clearAccount = null;
        target.clearPassword = null;
        target.btnLogin = null;
        target.loginError = null;

        // The listeners hold the target, so they are removed before the references are dropped.
        clearAccountView.setOnClickListener(null);
        clearAccountView = null;
        clearPasswordView.setOnClickListener(null);
        clearPasswordView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;

        this.target = null;
    }
}
