/*
 * Wires AccountActivity's views and click handlers. The constructor looks up each required view in
 * the source layout, stores the bound fields on the target and attaches listeners that forward
 * taps to the target's methods, and unbind() reverses all of it. The clickable views are kept in
 * private fields because unbind() needs them to clear the listeners.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {

   protected T target;

   private View headerView;
   private View changePasswordView;
   private View updateView;
   private View changeLogView;
   private View logoutView;

   public AccountActivity_ViewBinding(final T target, View source) {
      this.target = target;

      View view;
      // The header image is both a bound field and a click target, so one lookup serves both; the
      // description string names the field and method in the error raised when the view is
      // missing.
      view = Utils.findRequiredView(source, R.id.account_header_img, "field 'accountHeader' and method 'changeHeader'");
      target.accountHeader = Utils.castView(view, R.id.account_header_img, "field 'accountHeader'", SimpleDraweeView.class);
      headerView = view;
      // DebouncingOnClickListener calls doClick only for a tap that does not arrive right after
      // one it has just handled, so rapid double taps run changeHeader once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.changeHeader();
         }
      });
      target.accountTitle = Utils.findRequiredViewAsType(source, R.id.account_job_title, "field 'accountTitle'", TextView.class);
      target.accountPhone = Utils.findRequiredViewAsType(source, R.id.account_phone, "field 'accountPhone'", TextView.class);
      target.accountEmail = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'accountEmail'", TextView.class);
      view = Utils.findRequiredView(source, R.id.account_change_password, "method 'changePassword'");
      changePasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.changePassword();
         }
      });
      view = Utils.findRequiredView(source, R.id.account_update, "method 'checkUpdate'");
      updateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.checkUpdate();
         }
      });
      view = Utils.findRequiredView(source, R.id.account_change_log, "method 'checkChangeLog'");
      changeLogView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.checkChangeLog();
         }
      });
      view = Utils.findRequiredView(source, R.id.account_logout, "method 'btnLogout'");
      logoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.btnLogout();
         }
      });
   }

   @Override
   public void unbind() {
      T target = this.target;
      // A second unbind() call fails here because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Nulling these fields is what the activity's null checks on accountHeader depend on for
      // responses that arrive after unbinding.
      target.accountHeader = null;
      target.accountTitle = null;
      target.accountPhone = null;
      target.accountEmail = null;
      headerView.setOnClickListener(null);
      headerView = null;
      changePasswordView.setOnClickListener(null);
      changePasswordView = null;
      updateView.setOnClickListener(null);
      updateView = null;
      changeLogView.setOnClickListener(null);
      changeLogView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;
      this.target = null;
   }
}
