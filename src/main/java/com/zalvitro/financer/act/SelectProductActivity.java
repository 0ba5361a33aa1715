/*
 * Shows FinanceProductFragment under the select-product title, and hands the launching intent's
 * extras bundle to showFragment together with the fragment class. If the intent carries no extras,
 * the activity finishes instead.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.fragment.FinanceProductFragment;

public class SelectProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_select_product));

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                showFragment(FinanceProductFragment.class, bundle, false);
                // This return is what skips the finish() below once the fragment has been shown.
                return;
            }
        }
        finish();
    }
}
