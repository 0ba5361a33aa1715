/*
 * Hooks the call and visit buttons of AddFollowRecordActivity to addRecordCall and addRecordVisit
 * through debouncing click listeners. Both views are kept so that unbind() can detach the
 * listeners and drop the references.
 */
package com.zalvitro.financer.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddFollowRecordActivity_ViewBinding<T extends AddFollowRecordActivity> implements Unbinder {

   protected T target;

   private View callView;
   private View visitView;

   public AddFollowRecordActivity_ViewBinding(final T target, View source) {
      this.target = target;

      View view;
      view = Utils.findRequiredView(source, R.id.follow_record_call, "method 'addRecordCall'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.addRecordCall();
         }
      });
      view = Utils.findRequiredView(source, R.id.follow_record_visit, "method 'addRecordVisit'");
      visitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p1) {
            target.addRecordVisit();
         }
      });
   }

   @Override
   public void unbind() {
      T target = this.target;
      // unbind() may run only once; a second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      callView.setOnClickListener(null);
      callView = null;
      visitView.setOnClickListener(null);
      visitView = null;
      this.target = null;
   }
}
