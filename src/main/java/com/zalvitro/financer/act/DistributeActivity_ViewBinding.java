package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.zalvitro.financer.R;

public class DistributeActivity_ViewBinding<T extends DistributeActivity> implements Unbinder {

    protected T target;

    /**
     * Kept so that unbinding can remove the click listener, which holds the activity as target.
     */
    private View distributeButtonView;

    public DistributeActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.mRecyclerView = b_2.a(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        // The same view backs both the btnDistribute field and the click handler.
        View buttonView = b_2.a(view, R.id.btn_distribute, "field 'btnDistribute' and method 'btnDistribute'");
        target.btnDistribute = b_2.b(buttonView, R.id.btn_distribute, "field 'btnDistribute'", TextView.class);
        distributeButtonView = buttonView;
        buttonView.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.btnDistribute();
            }
        });
    }

    @Override
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.btnDistribute = null;

        // Clearing the listener drops its reference to the activity.
        distributeButtonView.setOnClickListener(null);
        distributeButtonView = null;

        this.target = null;
    }

}
