/*
 * Binds AddFollowPersonActivity's RecyclerView field from the layout when constructed and clears
 * it in unbind(), which throws on a second call because target is set to null at the end.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddFollowPersonActivity_ViewBinding<T extends AddFollowPersonActivity> implements Unbinder {

   protected T target;

   public AddFollowPersonActivity_ViewBinding(T target, View source) {
      this.target = target;

      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mRecyclerView = null;
      this.target = null;
   }
}
