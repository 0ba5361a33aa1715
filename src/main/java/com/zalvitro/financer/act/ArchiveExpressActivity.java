/*
 * Collects express shipment details for one finance record and submits them. On creation it reads
 * `financeId` from the intent and starts fetching the express company list into `expressList`. The
 * archive button opens a bottom dialog listing those companies; a pick stores the company name as
 * the label's text and its id as the label's content description. Toolbar submit reads both back,
 * validates them with the tracking number, and sends `updateFinance`. On success it opens
 * `SuccessActivity` for result 3234, and when that result comes back this screen passes 3234 on to
 * its caller and finishes.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ExpressListInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ArchiveExpressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as an empty `ExpressListInfo` and is replaced only when the fetch response passes
     * `handleApiError`; the picker shows whatever list it holds at click time.
     */
    private ExpressListInfo expressList;
    /**
     * Holds only the company-list fetch so `onDestroy` can cancel it; the later update request is
     * not stored.
     */
    private retrofit2.Call call;
    /**
     * Stays -1 when there are no extras; if extras exist without the key, `Bundle.getLong` gives
     * 0.
     */
    private long financeId = -1;
    @BindView(R.id.text_express_name)
    protected TextView textExpressName;
    @BindView(R.id.edit_express_number)
    protected EditText editExpressNumber;
    @BindView(R.id.loading_view)
    protected View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_express);
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        View actionBarView = getLayoutInflater().inflate(R.layout.toolbar_archive_express, null);
        initToolbar(actionBarView);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                financeId = bundle.getLong("financeId");
            }
        }

        expressList = new ExpressListInfo();

        // The fetch starts as soon as the screen is created; `onResponse` hides the loading view
        // whether or not the body was usable.
        call = FinanceApi.getExpressList(this, new Callback<ExpressListInfo>() {
            @Override
            public void onResponse(retrofit2.Call<ExpressListInfo> call, Response<ExpressListInfo> response) {
                ExpressListInfo responseInfo = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, which ends in the
                // request-error toast.
                if (responseInfo != null) {
                    LogUtil.logKeyValue("getExpressList onResponse", responseInfo.toString());
                    // The list is kept only when `handleApiError` returns true; otherwise the
                    // earlier (initially empty) list remains.
                    if (AppUtils.handleApiError(ArchiveExpressActivity.this, "getExpressList", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                        expressList = responseInfo;
                    }
                } else {
                    Toast.makeText(ArchiveExpressActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<ExpressListInfo> call, Throwable t) {
                // When isCanceled() is true the failure is dropped without a toast, and the loading view is
                // left as it is.
                if (call.isCanceled()) {
                    return;
                } else {
                    Toast.makeText(ArchiveExpressActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cancel() runs on the stored fetch call so its callbacks stop once the screen is gone.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_archive_express)
    protected void btnArchiveExpress() {
        hideKeyboard();
        // Built on every click as a bottom-anchored, cancelable dialog with no item click
        // listener; its close button dismisses it.
        final com.orhanobut.dialogplus.DialogPlus logoutDialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                                            .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                                            .setGravity(Gravity.BOTTOM)
                                            .setOnClickListener((OnClickListener) null)
                                            .setCancelable(true)
                                            .create();
        View logoutView = logoutDialog.getHolderView();
        logoutView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        final TextView titleText = (TextView)logoutView.findViewById(R.id.text_title);
        final RecyclerView selectList = (RecyclerView)logoutView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        titleText.setText(R.string.text_archive_express_name);
        // The adapter is given the list as it stands at click time, so opening the picker before
        // the fetch finishes shows the initial list.
        final ExpressAdapter adapter = new ExpressAdapter(expressList.getList());
        selectList.setAdapter(adapter);
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                // The clicked row's item supplies both the visible name and the id that submit
                // later parses.
                ExpressListInfo.ExpressItem item = adapter.getItem(position);
                textExpressName.setText(item.getName());
                // The content description serves as hidden storage for the company id.
                textExpressName.setContentDescription(String.valueOf(item.getId()));
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request and result 3234 together pass the result on and close; every other
        // combination goes to the default handling.
        if (requestCode == 3234 && resultCode == 3234) {
            setResult(3234);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_submit: {
                String expressName = textExpressName.getText().toString();
                // Reads back the id that the picker stored in the content description.
                String expressId = textExpressName.getContentDescription().toString();
                int expressCompanyId = 0;
                // A non-numeric id is logged and leaves `expressCompanyId` at 0, which then fails
                // the name check below.
                try {
                    if (!TextUtils.isEmpty(expressId))
                        expressCompanyId = Integer.parseInt(expressId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String expressNumber = editExpressNumber.getText().toString();
                // Submission stops when `showFormError` returns false. For example, a name with id
                // text "abc" gives id 0, so this check fails with `A_EMPTY_EXPRESS_NAME`.
                if (!AppUtils.showFormError(this, !TextUtils.isEmpty(expressName) && expressCompanyId != 0, AppUtils.FormError.A_EMPTY_EXPRESS_NAME)) {
                    return;
                }
                if (!AppUtils.showFormError(this, !TextUtils.isEmpty(expressNumber), AppUtils.FormError.A_EMPTY_EXPRESS_NUMBER)) {
                    return;
                }
                // The loading dialog is dismissed in both `onResponse` and `onFailure`.
                ToastDialog.getInstance().show(this, getString(R.string.loading), true);

                // Sends the record id, the fixed value 2, the company id, the company name and the
                // tracking number.
                FinanceApi.updateFinance(this, financeId, 2, expressCompanyId, expressName, expressNumber, new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("requestArchive onResponse", responseInfo.toString());
                            if (AppUtils.handleApiError(ArchiveExpressActivity.this, "requestArchive", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
                                // Success screen type 5 is started for result 3234, which
                                // `onActivityResult` uses to close this screen.
                                Intent intent = new Intent(ArchiveExpressActivity.this, SuccessActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 5);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3234);
                            }
                        } else {
                            Toast.makeText(ArchiveExpressActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so a null body or an API error still closes
                        // the loading dialog.
                        ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                        Toast.makeText(ArchiveExpressActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        ToastDialog.getInstance().dismiss();
                    }
                });
            }
            break;
        }
    }

    /**
     * Each row shows only the company name; the id is read from the item when a row is clicked.
     */
    private class ExpressAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ExpressListInfo.ExpressItem> {
        public ExpressAdapter(List<ExpressListInfo.ExpressItem> objects) {
            super(R.layout.item_select_item, objects);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, ExpressListInfo.ExpressItem item) {
            holder.setText(R.id.text_select, item.getName());
        }
    }

    /**
     * Wires back and submit to `onClick`, sets the title, and installs `v` as the custom action
     * bar; `v` must contain all three ids.
     */
    private void initToolbar(View v) {
        titleView = (TextView)v.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView)v.findViewById(R.id.toolbar_back);
        TextView submit = (TextView)v.findViewById(R.id.toolbar_submit);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);

        titleView.setText(R.string.title_archive_express);

        setCustomActionBarView(v);
    }
}
