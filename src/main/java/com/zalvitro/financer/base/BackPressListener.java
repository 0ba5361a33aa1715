/*
 * Click listener that sends any click on its view to the stored loan activity's back-press
 * handling, popping a fragment or closing the screen.
 */
package com.zalvitro.financer.base;

import android.view.View;

/**
 * 点击时执行返回操作
 */
class BackPressListener implements View.OnClickListener {

    BaseLoanActivity activity;

    public BackPressListener(BaseLoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
