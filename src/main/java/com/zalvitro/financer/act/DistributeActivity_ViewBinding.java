/*
 * Holds the ButterKnife binding for DistributeActivity. It assigns mRecyclerView, and uses
 * btn_distribute both as the btnDistribute field and as the click target. Clicks go through a
 * DebouncingOnClickListener that calls the activity's btnDistribute method, so rapid repeat taps
 * are dropped. unbind clears the fields and the listener.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class DistributeActivity_ViewBinding<T extends DistributeActivity> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's field is set to null.
     */
    private View distributeButtonView;

    public DistributeActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        View buttonView = Utils.findRequiredView(view, R.id.btn_distribute, "field 'btnDistribute' and method 'btnDistribute'");
        // The view found once is reused here and cast to TextView, so the field and the listener
        // share the same view.
        target.btnDistribute = Utils.castView(buttonView, R.id.btn_distribute, "field 'btnDistribute'", TextView.class);
        distributeButtonView = buttonView;
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnDistribute();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.btnDistribute = null;

        // Removing the listener stops later taps from calling into an activity whose bindings are
        // cleared.
        distributeButtonView.setOnClickListener(null);
        distributeButtonView = null;

        this.target = null;
    }

}
