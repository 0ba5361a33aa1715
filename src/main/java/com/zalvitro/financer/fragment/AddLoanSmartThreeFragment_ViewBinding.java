/*
 * Assigns AddLoanSmartThreeFragment's progressBar and textEmpty from views found in the given
 * source and clears them in unbind. The required-view lookup throws when either id is missing or
 * has the wrong type, and a second unbind throws IllegalStateException.
 */
package com.zalvitro.financer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.custom.ColorProgressBar;

public class AddLoanSmartThreeFragment_ViewBinding<T extends AddLoanSmartThreeFragment> implements Unbinder {

    protected T target;

    public AddLoanSmartThreeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ColorProgressBar.class);
        target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.progressBar = null;
        target.textEmpty = null;

        this.target = null;
    }
}
