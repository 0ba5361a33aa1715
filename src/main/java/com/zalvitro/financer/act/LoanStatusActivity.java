/*
 * Shows the progress history of one loan. It reads the loan item and its material info from the
 * launching intent as JSON strings, fills a header with borrower, amount, periods and product,
 * then loads status entries from FinanceApi into a list. onCreate closes the screen when no loan
 * item can be read; otherwise it calls onRefresh once, later swipes call it again, and each
 * accepted response replaces the adapter data. Each status row can open a call dialog for its
 * contact person and a gallery for its attached photos. The details button passes the same two
 * extras on to LoanDetailsActivity, and that screen's matching result code closes this one as
 * well.
 */
package com.zalvitro.financer.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.LoanStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.base.BaseLoanActivity;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh and click listener, so the swipe layout and both toolbar buttons all
 * route back into onRefresh and onClick.
 */
public class LoanStatusActivity extends BaseLoanActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.text_loan_status_user)
    protected TextView textUser;

    @BindView(R.id.text_loan_status_loan)
    protected TextView textLoan;

    @BindView(R.id.text_loan_status_periods)
    protected TextView textPeriods;

    @BindView(R.id.text_loan_status_product)
    protected TextView textProduct;

    @BindView(R.id.loan_manager_loading_view)
    protected View loadingView;

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in onCreate only when a loan item was read; the response callback checks it for null
     * before use.
     */
    private LoanStatusAdapter statusAdapter;

    /**
     * Parsed from the "info" extra; onCreate finishes the activity when it stays null, so the rest
     * of the screen assumes it is set.
     */
    private FinanceInfo.FinanceItem financeItem;

    /**
     * Parsed from the "model" extra and may stay null, in which case a tap on the details button
     * does nothing.
     */
    private MaterialInfo materialInfo;

    /**
     * Found in the custom toolbar by initToolbar, which therefore has to run before onCreate sets
     * this button's visibility.
     */
    private ImageView loanDetailsButton;

    /**
     * Wires the back and details buttons to onClick, sets the title and installs the given view as
     * the action bar.
     */
    private void initToolbar(View customerView) {
        titleView = (TextView) customerView.findViewById(R.id.toolbar_title);
        ImageView backButton = (ImageView) customerView.findViewById(R.id.toolbar_back);
        loanDetailsButton = (ImageView) customerView.findViewById(R.id.toolbar_loan_details);
        backButton.setOnClickListener(this);
        loanDetailsButton.setOnClickListener(this);
        titleView.setText(R.string.title_loan_details_status);
        setCustomActionBarView(customerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoanDetailsActivity answers with the same code when this screen should close too
        if (requestCode == 3234 && resultCode == 3234) {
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
            // Requires materialInfo. The loan item is known to be set because onCreate finishes
            // otherwise. Both objects are handed on under the same keys that onCreate reads, and
            // request code 3234 lets onActivityResult recognize the reply.
            case R.id.toolbar_loan_details:
                if (materialInfo != null) {
                    Intent intent = new Intent(this, LoanDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("info", financeItem.toString());
                    bundle.putString("model", materialInfo.toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3234);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_status);
        // Binding has to happen before any @BindView field is touched; the returned Unbinder is
        // kept in the base class field.
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        // The toolbar layout is inflated without a parent and handed to setCustomActionBarView, so
        // its buttons exist before loanDetailsButton is used below.
        initToolbar(getLayoutInflater().inflate(R.layout.toolbar_loan_status, null));
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Each extra is parsed only when present and non-empty; a missing "info" leaves
                // financeItem null and ends the screen below.
                String info = bundle.getString("info");
                if (!TextUtils.isEmpty(info)) {
                    financeItem = new Gson().fromJson(info, FinanceInfo.FinanceItem.class);
                }
                String model = bundle.getString("model");
                if (!TextUtils.isEmpty(model)) {
                    materialInfo = new Gson().fromJson(model, MaterialInfo.class);
                }
            }
        }
        if (financeItem == null) {
            finish();
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the toolbar when the loan has
            // no message flag.
            loanDetailsButton.setVisibility(financeItem.isMessage() ? View.VISIBLE : View.INVISIBLE);
            textUser.setText(financeItem.getUserName());
            textLoan.setText(getString(R.string.text_analysis_amount_num, financeItem.getLoanAmount()));
            textPeriods.setText(String.valueOf(financeItem.getPayPeriods()));
            textProduct.setText(financeItem.getProductName());

            // The adapter starts with no data; rows appear only once the first response arrives.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            statusAdapter = new LoanStatusAdapter();
            mRecyclerView.setAdapter(statusAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // Starts the first load directly; the loading view stays up until this call answers.
            onRefresh();
        }
    }

    /**
     * Asks for the status list of the current loan, passing the third argument as given. Whether
     * the call returns a body, returns none or fails, the loading view is hidden and the refresh
     * spinner stopped afterwards, so both indicators are cleared in every outcome.
     */
    @Override
    public void onRefresh() {
        FinanceApi.fetchLoanStatus(this, financeItem.getFinanceId(), 2, new Callback<LoanStatusInfo>() {
            @Override
            public void onResponse(Call<LoanStatusInfo> call, Response<LoanStatusInfo> response) {
                LoanStatusInfo loanStatusInfo = response.body();
                // A null body, which Retrofit gives for non-success HTTP codes, only shows a toast
                // and keeps the current rows.
                if (loanStatusInfo != null) {
                    LogUtil.logKeyValue("getLoanStatusList onResponse", loanStatusInfo.toString());
                    // The list is replaced only when AppUtils.handleApiError returns true; any
                    // other result leaves the rows shown before.
                    if (AppUtils.handleApiError(LoanStatusActivity.this,
                            "getLoanStatusList",
                            loanStatusInfo.getErrorCode(),
                            loanStatusInfo.getErrorMsg(),
                            loanStatusInfo.getRequestId())) {
                        if (statusAdapter != null) {
                            statusAdapter.setNewData(loanStatusInfo.getList());
                        }
                    }
                } else {
                    Toast.makeText(LoanStatusActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // These views may already be null if the activity was unbound before the answer
                // arrived, because the ViewBinding's unbind clears them.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<LoanStatusInfo> call, Throwable t) {
                Toast.makeText(LoanStatusActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Renders one status entry per row and builds its own nested adapters for the photo grid and
     * the call dialog.
     */
    public class LoanStatusAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LoanStatusInfo.LoanStatusItem> {
        public LoanStatusAdapter() {
            // Starts with no data; setNewData from onRefresh supplies it.
            super(R.layout.item_loan_status_item, null);
        }

        /**
         * Shows a centered, cancelable dialog listing the given contacts. Tapping one places a
         * call when CALL_PHONE is granted and otherwise shows a toast; the dialog is dismissed in
         * both cases.
         */
        private void showCallDialog(List<PhoneContact> contactList) {
            final com.orhanobut.dialogplus.DialogPlus dialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(LoanStatusActivity.this).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_layout_select_phone)).setGravity(Gravity.CENTER).setCancelable(true).create();
            final View view = dialogBuilder.getHolderView();
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(LoanStatusActivity.this));
            textTitle.setText(R.string.text_call_phone);
            final PhoneSelectAdapter selectAdapter = new PhoneSelectAdapter(contactList);
            recyclerView.setAdapter(selectAdapter);
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    PhoneContact contact = selectAdapter.getItem(position);
                    // The call intent is built first but started only after the permission check;
                    // the permission is not requested here, so without it the tap just reports
                    // failure.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + contact.getPhone()));
                    if (ActivityCompat.checkSelfPermission(LoanStatusActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(LoanStatusActivity.this, getString(R.string.call_phone_failure), Toast.LENGTH_SHORT).show();
                        dialogBuilder.dismiss();
                        return;
                    } else {
                        startActivity(intent);
                    }
                    dialogBuilder.dismiss();
                }
            });
            dialogBuilder.show();
        }

        /**
         * Chooses the row's timeline background from its position, then fills texts, visibilities
         * and click handlers from the entry.
         */
        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final LoanStatusInfo.LoanStatusItem item) {

            // Header rows are subtracted so that pos indexes getData(). With three entries, pos 0
            // gets the top piece, 1 the center piece and 2 the bottom piece with its connecting
            // line hidden. A single entry matches pos 0 first, so it shows the top piece with the
            // line visible.
            int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
            if (pos == 0) {
                helper.getView(R.id.img_line).setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_top_product_notice);
            } else {
                if (pos == getData().size() - 1) {
                    helper.getView(R.id.img_line).setVisibility(View.INVISIBLE);
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_bottom_product_notice);
                } else {
                    helper.getView(R.id.img_line).setVisibility(View.VISIBLE);
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_center_product_notice);
                }
            }
            // Reasons are comma separated; show each on its own line, followed by the remark
            String reason = "";
            // For reason "a,b" and remark "c" the result is "a<br/>b<br/>c"; with only a remark it
            // is just "c"; with neither, the remark view is hidden below.
            if (!TextUtils.isEmpty(item.getReason())) {
                reason += item.getReason().replaceAll(",", "<br/>");
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                if (!TextUtils.isEmpty(reason)) {
                    reason += ("<br/>" + item.getRemark());
                } else {
                    reason += item.getRemark();
                }
            }
            // Type 0 colours the status grey and every other type orange. Time and the body view
            // are shown only when their texts are non-empty, and the phone line is left blank when
            // there is no phone.
            helper.setTextColor(R.id.item_status, (item.getType() == 0 ? getResources().getColor(R.color.black_6B6B6B) : getResources().getColor(R.color.orange_FD5722)))
                    .setText(R.id.text_flow, item.getModifyDes())
                    .setText(R.id.item_status, item.getStatusValue())
                    .setVisible(R.id.item_time, !TextUtils.isEmpty(item.getModifyTime()))
                    .setText(R.id.item_time, item.getModifyTime())
                    .setVisible(R.id.body_view, !TextUtils.isEmpty(item.getModifyName()))
                    .setText(R.id.item_name, item.getModifyName())
                    .setText(R.id.item_phone, !TextUtils.isEmpty(item.getPhone()) ? Html.fromHtml(getString(R.string.text_loan_status_phone, item.getPhone())) : "")
                    .setVisible(R.id.item_remark_view, !TextUtils.isEmpty(reason))
                    .setText(R.id.item_remark, !TextUtils.isEmpty(item.getParentValue()) ?
                            Html.fromHtml(getString(R.string.text_loan_status_reason_title, item.getParentValue(), reason)) :
                            Html.fromHtml(getString(R.string.text_loan_status_reason, reason)))
                    .setOnClickListener(R.id.user_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows without a phone ignore the tap; otherwise the modifier's name
                            // and phone become the dialog's only entry.
                            if (!TextUtils.isEmpty(item.getPhone())) {
                                List<PhoneContact> phoneContactList = new ArrayList<>();
                                phoneContactList.add(new PhoneContact(item.getModifyName(), item.getPhone()));
                                showCallDialog(phoneContactList);
                            }
                        }
                    });

            // Rows are recycled, so the nested grid gets a fresh three-column adapter on each
            // bind. It is hidden when the entry has no photos, so an earlier row's photos cannot
            // show through.
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.material_list);
            if (item.getMaterialList().size() > 0) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                MaterialPhotoAdapter photoAdapter = new MaterialPhotoAdapter(item.getMaterialList());
                recyclerView.setAdapter(photoAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            SimpleDraweeView headerView = (SimpleDraweeView) helper.getView(R.id.img_header);
            // The avatar is loaded by Fresco's SimpleDraweeView from the entry's image URL.
            headerView.setImageURI(item.getImageUrl());
        }

        /**
         * Shows the small images of one status entry; tapping one opens the gallery on the whole
         * set.
         */
        private class MaterialPhotoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LoanStatusInfo.LoanStatusItem.PhotoEntity> {
            public MaterialPhotoAdapter(List<LoanStatusInfo.LoanStatusItem.PhotoEntity> list) {
                super(R.layout.item_loan_status_material_item, list);
            }

            @Override
            protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, LoanStatusInfo.LoanStatusItem.PhotoEntity entity) {
                final SimpleDraweeView contentView = (SimpleDraweeView) helper.getView(R.id.content_img);
                contentView.setImageURI(entity.getSmallImageUrl());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read at click time rather than bind time, so it matches the
                        // row's current adapter position.
                        int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
                        // Every non-null photo becomes a RecordPhoto with the big image as URL and
                        // the small image as thumbnail and is passed in its string form.
                        // GalleryActivity receives type 1, the start index and this list.
                        ArrayList<String> dataList = new ArrayList<String>();
                        for (LoanStatusInfo.LoanStatusItem.PhotoEntity photo : getData()) {
                            if (photo != null) {
                                RecordPhoto recordPhoto = new RecordPhoto();
                                recordPhoto.setUrl(photo.getBigImageUrl());
                                recordPhoto.setThumbnail(photo.getSmallImageUrl());
                                dataList.add(recordPhoto.toString());
                            }
                        }
                        Intent intent = new Intent(LoanStatusActivity.this, GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("pos", pos);
                        bundle.putStringArrayList("list", dataList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }


        /**
         * Holds one name and phone number for the call dialog.
         */
        private class PhoneContact {
            private String name;
            private String phone;

            public PhoneContact(String name, String phone) {
                this.name = name;
                this.phone = phone;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Lists contacts as name and phone joined by a full-width space.
         */
        private class PhoneSelectAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PhoneContact> {
            public PhoneSelectAdapter(List<PhoneContact> list) {
                super(R.layout.item_select_phone_item, list);
            }

            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, PhoneContact item) {
                helper.setText(R.id.text_select, item.getName() + "　" + item.getPhone());
            }
        }

    }
}
