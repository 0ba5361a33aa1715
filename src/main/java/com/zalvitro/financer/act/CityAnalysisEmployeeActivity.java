/*
 * Shows one employee's records by hosting LoanManagerFragment with fromType 100 and the employee
 * id, under a toolbar titled with the employee's name. Both values come from the intent extras.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.fragment.LoanManagerFragment;

public class CityAnalysisEmployeeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_city_analysis_employee);
        unbinder = ButterKnife.bind(this);

        int empId = 0;
        String empName = null;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                empId = bundle.getInt("empId", 0);
                empName = bundle.getString("empName", null);
            }
        }
        // The defaults 0 and null mark absent extras, so a missing id or an empty name finishes
        // the activity.
        if (empId == 0 || TextUtils.isEmpty(empName)) {
            this.finish();
        }

        initToolbar(this);
        showToolbarTitle(getString(R.string.title_city_employee, empName));

        Bundle b = new Bundle();
        b.putInt("fromType", 100);
        b.putInt("empId", empId);
        showFragment(LoanManagerFragment.class, b, false);
    }
}
