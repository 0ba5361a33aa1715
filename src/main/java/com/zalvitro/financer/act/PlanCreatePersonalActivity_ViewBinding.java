package com.zalvitro.financer.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zalvitro.financer.R;

/**
 * Binds textTask and mChart into PlanCreatePersonalActivity and routes clicks on text_confirm to
 * onClickConfirm through a DebouncingOnClickListener, which ignores clicks that arrive in quick
 * succession. The confirm view is kept in a field so that unbind can detach its listener. unbind
 * clears both fields, the listener and the target, and throws IllegalStateException if it is
 * called again.
 */
public class PlanCreatePersonalActivity_ViewBinding<T extends PlanCreatePersonalActivity> implements Unbinder {

    protected T target;
    private View confirmView;

    /**
     * target is final so that the anonymous click listener can call onClickConfirm on it.
     */
    public PlanCreatePersonalActivity_ViewBinding(final T target, View view) {
        this.target = target;

        target.textTask = Utils.findRequiredViewAsType(view,
                R.id.text_plan_task , "field 'textTask'" , TextView.class);
        target.mChart = Utils.findRequiredViewAsType(view,
                R.id.pie_chart , "field 'mChart'" , PieChart.class);

        confirmView = Utils.findRequiredView(view, R.id.text_confirm, "method 'onClickConfirm'");
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    public void unbind() {

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textTask = null;
        target.mChart = null;
        // Removing the listener drops its reference to the activity before the binding is cleared.
        confirmView.setOnClickListener(null);
        confirmView = null;
        this.target = null;
    }
}
