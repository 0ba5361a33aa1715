/*
 * Menu screen with two buttons, one opening the group screen and one the check screen; their
 * clicks are wired by ButterKnife.bind in onCreate.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;

public class CityManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_city_manager);
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_city_manager));
    }

    /**
     * The handlers take no View parameter, so the binding class calls them without arguments.
     */
    @OnClick(R.id.btn_city_manager_group) protected void onClickGroup() {
        startActivity(new Intent(this, CityManagerGroupActivity.class));
    }

    @OnClick(R.id.btn_city_manager_check) protected void onClickCheck() {
        startActivity(new Intent(this, CityManagerCheckActivity.class));
    }
}
