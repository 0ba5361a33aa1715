/*
 * ButterKnife binding that links the fragment's back button to its btnBack method in the
 * constructor and removes that link in unbind.
 */
package com.zalvitro.financer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class AddLoanSmartFourFragment_ViewBinding<T extends com.zalvitro.financer.fragment.AddLoanSmartFourFragment> implements Unbinder
{
    protected T target;

    private View backButton;

    public AddLoanSmartFourFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if R.id.btn_back is absent from the inflated layout. The
        // description string is used in that error message.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        backButton = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // finished dispatching, so a double tap does not run btnBack twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.btnBack();
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind call fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing the listener and nulling both fields drops every reference to the fragment held
        // by this binding.
        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
