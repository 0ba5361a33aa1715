/*
 * Chooser that forwards a follow-up id to either the phone-record or the visit-record screen and
 * closes once that screen reports a saved record. onCreate reads the id from the "id" extra and
 * finishes at once when it is absent. Both buttons pass the id on with request code 1234, and a
 * child result of 1234 is relayed to this activity's caller before finishing.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;

public class AddFollowRecordActivity extends BaseActivity {

    /**
     * -1 marks a missing id; onCreate finishes the screen when the extra leaves it at -1.
     */
    private int followId = -1;

    @OnClick(R.id.follow_record_call)
    protected void addRecordCall() {
        Intent intent = new Intent(AddFollowRecordActivity.this, AddRecordPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", followId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    @OnClick(R.id.follow_record_visit)
    protected void addRecordVisit() {
        Intent intent = new Intent(AddFollowRecordActivity.this, AddRecordVisitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", followId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1234 with result 1234 is relayed; any other result, such as a cancelled
        // child, leaves this chooser open.
        if (requestCode == 1234
                && resultCode == 1234) {
            setResult(1234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_record);
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_follow_record_select));

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                followId = bundle.getInt("id", -1);
            }
        }
        if (followId == -1) {
            finish();
        }
    }
}
