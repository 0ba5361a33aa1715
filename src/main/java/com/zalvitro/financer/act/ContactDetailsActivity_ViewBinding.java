/*
 * Holds the ButterKnife binding for ContactDetailsActivity. The constructor looks up each of the
 * eleven view fields under the root view by id and casts each to its declared type. A missing id
 * makes the required-view lookup throw, naming the field in the message. unbind sets every field
 * to null and drops the target, so the activity holds no view references afterwards. A repeated
 * unbind throws IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;

public class ContactDetailsActivity_ViewBinding<T extends ContactDetailsActivity> implements Unbinder {

    protected T target;

    public ContactDetailsActivity_ViewBinding(T target, View view) {
        this.target = target;

        // loadingView is typed as a plain View, so it is assigned without a cast.
        target.loadingView = Utils.findRequiredView(view, R.id.loan_manager_loading_view, "field 'loadingView'");
        target.accountHeader = Utils.findRequiredViewAsType(view, R.id.header_img, "field 'accountHeader'", SimpleDraweeView.class);
        target.textName = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'textName'", TextView.class);
        target.textCity = Utils.findRequiredViewAsType(view, R.id.text_city, "field 'textCity'", TextView.class);
        target.subordinateList = Utils.findRequiredViewAsType(view, R.id.subordinate_list, "field 'subordinateList'", RecyclerView.class);
        target.textPosition = Utils.findRequiredViewAsType(view, R.id.text_position, "field 'textPosition'", TextView.class);
        target.textDepartment = Utils.findRequiredViewAsType(view, R.id.text_department, "field 'textDepartment'", TextView.class);
        target.textPhone = Utils.findRequiredViewAsType(view, R.id.text_phone, "field 'textPhone'", TextView.class);
        target.textEmail = Utils.findRequiredViewAsType(view, R.id.text_email, "field 'textEmail'", TextView.class);
        target.subordinateView = Utils.findRequiredViewAsType(view, R.id.subordinate_view, "field 'subordinateView'", RelativeLayout.class);
        target.subordinateCount = Utils.findRequiredViewAsType(view, R.id.subordinate_count, "field 'subordinateCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // These views are cleared in the same order they were bound.
        target.loadingView = null;
        target.accountHeader = null;
        target.textName = null;
        target.textCity = null;
        target.subordinateList = null;
        target.textPosition = null;
        target.textDepartment = null;
        target.textPhone = null;
        target.textEmail = null;
        target.subordinateView = null;
        target.subordinateCount = null;

        // With the target cleared, this binding keeps no reference to the activity.
        this.target = null;
    }

}
