/*
 * Shows a fixed confirmation screen whose toolbar title, heading and message are chosen by the
 * integer extra type. The confirm button is the only way out: it sets result 3234, finishes the
 * screen and broadcasts the LOAN_MANAGER_REFRESH action, while onBackPressed is empty so the back
 * key does nothing.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;

public class SuccessActivity extends BaseActivity {

	@BindView(R.id.success_title)
	protected TextView titleText;
	@BindView(R.id.success_message)
	protected TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		unbinder = ButterKnife.bind(this);
		initToolbar(this);
		showToolbarTitle(getString(R.string.title_message), true);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// getInt returns 0 for an absent type, which falls through to the commit texts in
				// the last branch. Types 2 and 3 show identical texts, while 4 and 5 share the
				// photo title but differ in message. Without any extras, the layout's own texts
				// stay.
				int type = extras.getInt("type");
				if (type == 1) {
					titleView.setText(R.string.title_success_distribute);
					titleText.setText(R.string.success_title_distribute);
					messageText.setText(R.string.success_message_distribute);
				} else if (type == 2) {
					titleView.setText(R.string.title_success_photo);
					titleText.setText(R.string.success_title_photo);
					messageText.setText(R.string.success_message_photo);
				} else if (type == 3) {
					titleView.setText(R.string.title_success_photo);
					titleText.setText(R.string.success_title_photo);
					messageText.setText(R.string.success_message_photo);
				} else if (type == 4) {
					titleView.setText(R.string.title_success_photo);
					titleText.setText(R.string.success_title_photo);
					messageText.setText(R.string.success_request_archive_face_select);
				} else if (type == 5) {
					titleView.setText(R.string.title_success_photo);
					titleText.setText(R.string.success_title_photo);
					messageText.setText(R.string.success_request_archive_express_select);
				} else {
					titleView.setText(R.string.title_success_commit);
					titleText.setText(R.string.success_title_commit);
					messageText.setText(R.string.success_message_commit);
				}
			}
		}
	}

	@OnClick(R.id.btn_confirm)
	protected void btnConfirm() {
		setResult(3234);
		finish();
		// The broadcast is sent after finish(); finish only schedules the close, so this call
		// still runs.
		sendBroadcast(new Intent("android.intent.action.LOAN_MANAGER_REFRESH"));
	}

	@Override
	public void onBackPressed() {
	}
}
