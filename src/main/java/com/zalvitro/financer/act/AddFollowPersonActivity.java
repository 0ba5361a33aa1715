/*
 * Screen for picking follow-up people from the city's employee list, with the current user left
 * out, and returning the choice to the caller. onCreate reads the caller's already-chosen ids from
 * the "list" extra and fetches the employees; populateList then builds the adapter and pre-ticks
 * those ids. Tapping a row's check icon toggles that item in the adapter's selection list. The
 * confirm button sends the selection back as strings under "list" with result code 2234, while
 * cancel goes back without setting a result.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.EmployeeInfo;
import com.zalvitro.financer.api.model.EmployeeInfo.EmployeeItem;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AddFollowPersonActivity extends BaseActivity implements
		View.OnClickListener {

	private FollowPersonAdapter adapter;

	@BindView(R.id.rv_list)
	protected RecyclerView mRecyclerView;

	/**
	 * Each selected item is turned into its toString() form, since the result bundle carries a
	 * string list.
	 */
	private ArrayList<String> toStringList(List<EmployeeItem> list) {
        ArrayList<String> cList = new ArrayList<String>();
        for (EmployeeItem bean : list) {
            cList.add(bean.toString());
        }

        return cList;
    }

	/**
	 * Does nothing until the employee list has loaded and created the adapter; an exception while
	 * building the result is only printed and the screen stays open.
	 */
	private void submitSelection() {
		if (adapter != null) {
            try {
                ArrayList<String> cList = toStringList(adapter.getSelectedItems());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", cList);
                intent.putExtras(bundle);
                setResult(2234, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	private void populateList(List<EmployeeItem> dataSet,
							  ArrayList<Integer> selectedIds) {
		int currentUserId = AppUtils.getUserId();
		// Removes at most one entry matching the current user id; the break right after remove is
		// needed so the loop does not go on iterating a list changed under its iterator.
		for (EmployeeItem person : dataSet) {
			if (person.getId() == currentUserId) {
				dataSet.remove(person);
				break;
			}
		}

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new FollowPersonAdapter(dataSet);
		mRecyclerView.setAdapter(adapter);

		// Pre-ticks every item whose id appears in selectedIds; contains compares the ids as
		// Integer values, so id 7 matches a 7 from the extra.
		for (EmployeeItem bean : adapter.getData()) {
			if (selectedIds.contains(bean.getId())) {
				adapter.addSelected(bean);
			}
		}
		// The adapter was attached before the pre-ticks were added, so a refresh is needed to draw
		// their checked icons; with nothing pre-ticked it is skipped.
		if (adapter.getSelectedItems().size() > 0)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the custom toolbar from an inflated layout, setting the inherited titleView and
	 * routing both cancel and confirm taps to onClick.
	 */
	private void initToolbar(View view) {
		titleView = (TextView) view.findViewById(R.id.toolbar_title);
		TextView cancelTv = (TextView) view.findViewById(R.id.toolbar_cancel);
		TextView addTv = (TextView) view.findViewById(R.id.toolbar_finish);

		titleView.setText(R.string.title_add_follow);
		addTv.setText(R.string.text_confirm);
		cancelTv.setOnClickListener(this);
		addTv.setOnClickListener(this);

		setCustomActionBarView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_cancel:
			super.onBackPressed();
			break;
		case R.id.toolbar_finish:
			submitSelection();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_follow);
		unbinder = ButterKnife.bind(this);
		// An activity is not a View, so this call resolves to the inherited initToolbar rather
		// than the private View overload; the next line then installs the custom toolbar layout.
		initToolbar(this);
		initToolbar(getLayoutInflater().inflate(R.layout.toolbar_add, null));

		ArrayList<Integer> selectedIds = null;

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				selectedIds = bundle.getIntegerArrayList("list");
			}
		}
		if (selectedIds == null) {
			selectedIds = new ArrayList<Integer>();
		}

		// selectedIds is reassigned above, so this final copy is what the anonymous callback can
		// capture.
		final ArrayList<Integer> selectedIdsCopy = selectedIds;
		FinanceApi.getCityEmployees(AddFollowPersonActivity.this, new Callback<EmployeeInfo>() {
			@Override
			public void onResponse(Call<EmployeeInfo> call, Response<EmployeeInfo> response) {
				EmployeeInfo employeeInfo = response.body();
				if(employeeInfo != null) {

					LogUtil.logKeyValue("getFollowList onResponse", employeeInfo.toString());
					if (AppUtils.handleApiError(AddFollowPersonActivity.this,
							"getFollowList",
							employeeInfo.getErrorCode(),
							employeeInfo.getErrorMsg(),
							employeeInfo.getRequestId())) {

						// An empty list shows empty_employee and leaves the adapter unset, so the
						// confirm button then does nothing.
						if (employeeInfo.getList().size() > 0) {
							populateList(employeeInfo.getList(), selectedIdsCopy);
						} else {
							Toast.makeText(AddFollowPersonActivity.this,
									getString(R.string.empty_employee),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(AddFollowPersonActivity.this,
							getString(R.string.request_error),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<EmployeeInfo> call, Throwable t) {
				Toast.makeText(AddFollowPersonActivity.this,
						getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Row adapter that keeps its own selection list beside the data; membership uses List contains
	 * and remove, so it follows EmployeeItem's equals.
	 */
	public class FollowPersonAdapter extends
			BaseQuickAdapter<EmployeeItem> {

		private final List<EmployeeItem> selectedItems = new ArrayList<EmployeeItem>();

		public FollowPersonAdapter(List<EmployeeItem> data) {
			super(R.layout.item_follow_item, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, final EmployeeItem item) {
			// The icon is chosen from the selection on every bind, so a change to selectedItems
			// only shows after the list is refreshed.
			if (selectedItems.contains(item)) {
				helper.setImageResource(R.id.follow_check,
						R.drawable.img_supplier_checked);
			} else {
				helper.setImageResource(R.id.follow_check,
						R.drawable.img_supplier_check);
			}
			helper.setText(R.id.text_name, item.getName())
					.setOnClickListener(R.id.follow_check, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping toggles the item in or out of the selection and redraws the
							// whole list so its icon updates.
							if (selectedItems.contains(item)) {
								selectedItems.remove(item);
							} else {
								selectedItems.add(item);
							}
							notifyDataSetChanged();
						}
					});

			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper
					.getView(R.id.header_img);
			simpleDraweeView.setImageURI(item.getImageUrl());
		}

		/**
		 * Used by populateList to pre-tick items; it does not refresh the list itself.
		 */
		public void addSelected(EmployeeItem item) {
			selectedItems.add(item);
		}

		/**
		 * Returns the live selection list itself, so submitSelection reads whatever is ticked at
		 * the moment of confirming.
		 */
		public List<EmployeeItem> getSelectedItems() {
			return selectedItems;
		}
	}

}
