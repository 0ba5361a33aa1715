/*
 * ButterKnife binding for LoanStatusActivity. The constructor looks up each of the seven bound
 * views in the given source view and stores it in the activity's field. unbind sets them all back
 * to null, which is why the activity's network callbacks check these fields for null.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class LoanStatusActivity_ViewBinding<T extends LoanStatusActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails at once if the view is missing or of the wrong type, and the error message
     * names the field.
     */
    public LoanStatusActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.textUser = Utils.findRequiredViewAsType(source, R.id.text_loan_status_user, "field 'textUser'", TextView.class);
        target.textLoan = Utils.findRequiredViewAsType(source, R.id.text_loan_status_loan, "field 'textLoan'", TextView.class);
        target.textPeriods = Utils.findRequiredViewAsType(source, R.id.text_loan_status_periods, "field 'textPeriods'", TextView.class);
        target.textProduct = Utils.findRequiredViewAsType(source, R.id.text_loan_status_product, "field 'textProduct'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loan_manager_loading_view, "field 'loadingView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently doing nothing, because target is cleared at
        // the end.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textUser = null;
        target.textLoan = null;
        target.textPeriods = null;
        target.textProduct = null;
        target.loadingView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        this.target = null;
    }
}
