/*
 * Shows the release history of a product named in a message, under a header holding the product's
 * logo and name. onCreate parses the message from the "model" extra as JSON, closes the screen
 * when none is found, sets up the toolbar and requests the history, which showHistory renders
 * through ProductHistoryAdapter. When the screen is opened from a message, the toolbar's product
 * button opens ProductDetailsActivity. If the product is not yet in the local Realm store,
 * fetchCustomProductList first syncs custom products into it. A 4234 result from the details
 * screen is passed back up and this screen closes, and the pending history call is cancelled in
 * onDestroy.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.CustomProductInfo;
import com.zalvitro.financer.api.model.MessageInfo;
import com.zalvitro.financer.api.model.ProductHistoryInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.SupplierDetailsMapper;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.List;

public class ProductNoticeActivity extends BaseActivity {

    @BindView(R.id.message_manager_loading_view)
    protected RelativeLayout loadingView;

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    /**
     * Every header and toolbar value is read from it; it is set once in onCreate and is non-null
     * after the check there.
     */
    private MessageInfo.MessageItem messageItem; // 消息模型
    /**
     * Read from the "fromMessage" extra; setupToolbar wires the product button only when this is
     * true.
     */
    private boolean fromMessage = false;

    /**
     * Held so onDestroy can cancel the request; the failure callback then skips the error toast.
     */
    private Call historyCall;

    /**
     * 创建列表头部
     *
     * @return 列表头部
     */
    private View createHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.details_product_notice_list_header, null);
        TextView productText = (TextView) header.findViewById(R.id.text_name);
        SimpleDraweeView imageView = (SimpleDraweeView) header.findViewById(R.id.img_product);
        imageView.setImageURI(messageItem.getParentLogo());
        // Each hyphen in the product name becomes a line break, so "A-B" shows as two lines; an
        // empty name leaves the layout's own text.
        if (!TextUtils.isEmpty(messageItem.getProductName()))
            productText.setText(messageItem.getProductName().replaceAll("-", "\n"));
        return header;
    }

    /**
     * 打开产品详情
     *
     * @param productId 打开的产品id
     */
    private void openProductDetails(int productId) {
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", productId);
        bundle.putBoolean("fromMessage", true);
        intent.putExtras(bundle);
        // Request code 4234 is matched in onActivityResult to relay the details screen's result.
        startActivityForResult(intent, 4234);
    }

    /**
     * 加载产品历史记录
     */
    private void showHistory(ProductHistoryInfo info) {
        // The bound views are null once bindings are cleared, so a history response that arrives
        // after that changes nothing.
        if (mRecyclerView != null && loadingView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(ProductNoticeActivity.this));
            // A fresh adapter and header are built on every call, replacing whatever the list
            // showed before.
            ProductHistoryAdapter adapter = new ProductHistoryAdapter(info.getList());
            // 添加头部
            View header = createHeaderView();
            adapter.addHeaderView(header);
            mRecyclerView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取自定义产品信息
     *
     * @param productId 获取后直接打开的id
     */
    private void fetchCustomProductList(final int productId) {
        // Shows the loading dialog; every path through both callbacks dismisses it again.
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        // Sends the work city and the timestamp saved from the last successful sync.
        FinanceApi.loadCustomProducts(this, AppUtils.getWorkCity2(), AppPreferences.getInstance().getCustomProductTimestamp(), new Callback<CustomProductInfo>() {
            @Override
            public void onResponse(Call<CustomProductInfo> call, Response<CustomProductInfo> response) {
                CustomProductInfo model = response.body();
                if (model != null) {
                    LogUtil.logKeyValue("getCustomProductList onResponse", model.toString());
                    // 处理自定义产品数据
                    if (AppUtils.handleApiError(ProductNoticeActivity.this, "getCustomProductList", model.getErrorCode(), model.getErrorMsg(), model.getRequestId())
                            && model.getTimeStamp() != 0 && model.getList().size() > 0) {
                        List<CustomProductInfo.CustomProductItem> customProductItemList = model.getList();
                        Realm realm = Realm.getDefaultInstance();
                        // All upserts and deletes go into one transaction, committed once after
                        // the loop.
                        realm.beginTransaction();
                        for (CustomProductInfo.CustomProductItem item : customProductItemList) {
                            // Items with status 2 are copied field by field and upserted; any
                            // other status removes the stored item with that id, if one exists.
                            // For items id 5 with status 2 and id 7 with status 1, item 5 is saved
                            // or replaced and item 7 is deleted.
                            switch (item.getStatus()) {
                                case 2: {
                                    CustomProductItem customItem = new CustomProductItem();
                                    customItem.setId(item.getId());
                                    customItem.setName(item.getName());
                                    customItem.setParentName(item.getParentName());
                                    customItem.setFavorite(item.getFavorite());
                                    customItem.setApplyCount(item.getApplyCount());
                                    customItem.setApplyCityId(item.getApplyCityId());
                                    customItem.setApplyCityName(item.getApplyCityName());
                                    customItem.setApproveSpeed(item.getApproveSpeed());
                                    customItem.setDownpayment(item.getDownpayment());
                                    customItem.setPassRate(item.getPassRate());
                                    customItem.setFinanceStart(item.getFinanceStart());
                                    customItem.setFinanceEnd(item.getFinanceEnd());
                                    customItem.setInterestRate(item.getInterestRate());
                                    customItem.setParentLogo(item.getParentLogo());
                                    customItem.setReleaseTime(item.getReleaseTime());
                                    customItem.setStatus(item.getStatus());
                                    customItem.setCarType(item.getCarType());
                                    customItem.setTerm(item.getTerm());
                                    customItem.setStart(item.getStart());
                                    customItem.setHasSystem(item.getHasSystem());
                                    customItem.setDownpaymentType(item.getDownpaymentType());
                                    customItem.setDownpaymentMoneyStr(item.getDownpaymentMoneyStr());
                                    // A failure while setting the down payment amounts is only
                                    // printed, so the item is still saved without them.
                                    try {
                                        SupplierDetailsMapper.setDownpaymentMoneys(customItem, item.getDownpaymentMoneyStr());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    realm.copyToRealmOrUpdate(customItem);
                                    break;
                                }
                                default: {
                                    CustomProductItem deleteProduct = realm.where(CustomProductItem.class).equalTo("id", item.getId()).findFirst();
                                    if (deleteProduct != null) {
                                        deleteProduct.deleteFromRealm();
                                    }
                                }
                            }
                        }
                        realm.commitTransaction();
                        realm.close();

                        // The new timestamp is stored only after the commit, so if anything before
                        // it throws, the next request still carries the old timestamp.
                        AppPreferences.getInstance().setCustomProductTimestamp(model.getTimeStamp());
                        // Opens the requested product whether or not this batch contained its id.
                        openProductDetails(productId);
                    }
                } else {
                    // A missing body is reported as a network error.
                    Toast.makeText(ProductNoticeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                // 取消loading对话框
                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<CustomProductInfo> call, Throwable t) {
                Toast.makeText(ProductNoticeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // 取消loading对话框
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * titleView must be assigned before the setText at the end, and setCustomActionBarView runs
     * last so the installed view is already fully wired.
     */
    private void setupToolbar(View customView) {
        titleView = (TextView) customView.findViewById(R.id.toolbar_title);

        customView.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (fromMessage) {
            // INVISIBLE rather than GONE keeps the button's space in the toolbar when
            // productStatus is 0.
            customView.findViewById(R.id.toolbar_product)
                    .setVisibility(messageItem.getProductStatus() != 0 ? View.VISIBLE : View.INVISIBLE);
            customView.findViewById(R.id.toolbar_product)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int productId = messageItem.getProductId();
                            // 判断是否是自定义产品
                            Realm realm = Realm.getDefaultInstance();
                            CustomProductItem queryItem = realm.where(CustomProductItem.class).equalTo("id", productId).findFirst();
                            if (queryItem != null) openProductDetails(productId);
                            else {
                                fetchCustomProductList(productId); // 获取数据并打开
                            }
                            realm.close();
                        }
                    });
        }
        titleView.setText(R.string.title_product_notice);
        setCustomActionBarView(customView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the details screen's own 4234 result is relayed, with its data, to this screen's
        // caller before closing; every other result goes to the base class.
        if (requestCode == 4234 && resultCode == 4234) {
            setResult(4234, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_notice);
        // Binding runs before anything reads loadingView or mRecyclerView.
        unbinder = ButterKnife.bind(this);
        // 解析消息
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromMessage = bundle.getBoolean("fromMessage", false);
                String json = bundle.getString("model");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        messageItem = gson.fromJson(json, MessageInfo.MessageItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Without a message there is nothing to show or request, so the screen closes; returning
        // keeps the setup below from reading null.
        if (messageItem == null) {
            finish();
            return;
        }

        // initToolbar runs before setupToolbar, which then installs the custom toolbar view
        // through setCustomActionBarView.
        initToolbar(this);
        setupToolbar(getLayoutInflater().inflate(R.layout.toolbar_product_notice, null));

        // 获取历史记录
        historyCall = FinanceApi.getProductHistory(ProductNoticeActivity.this, messageItem.getProductId(), new Callback<ProductHistoryInfo>() {
            @Override
            public void onResponse(Call<ProductHistoryInfo> call, Response<ProductHistoryInfo> response) {
                ProductHistoryInfo model = response.body();
                if (model != null) {
                    LogUtil.logKeyValue("getProductHistory onResponse", model.toString());
                    // When handleApiError returns false the list is not built and the loading view
                    // is left as it is.
                    if (!AppUtils.handleApiError(ProductNoticeActivity.this, "getProductHistory", model.getErrorCode(), model.getErrorMsg(), model.getRequestId())) {
                        return;
                    }
                    showHistory(model);
                } else {
                    Toast.makeText(ProductNoticeActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductHistoryInfo> call, Throwable t) {
                // onDestroy cancels this call, so a cancelled failure is expected and shows no
                // toast.
                if (!call.isCanceled()) {
                    Toast.makeText(ProductNoticeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here makes the history call end in onFailure as cancelled, which shows
        // nothing and builds no list.
        if (historyCall != null) {
            historyCall.cancel();
            historyCall = null;
        }
        super.onDestroy();
    }

    /**
     * 产品发布历史列表
     */
    public class ProductHistoryAdapter extends BaseQuickAdapter<ProductHistoryInfo.ProductHistoryItem> {

        /**
         * Each row uses item_product_notice_item; the header is added separately in showHistory.
         */
        public ProductHistoryAdapter(List<ProductHistoryInfo.ProductHistoryItem> data) {
            super(R.layout.item_product_notice_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductHistoryInfo.ProductHistoryItem item) {
            // Subtracts the header count so the first history item is position 0, in the same
            // terms as getData().
            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            View imgList = helper.getView(R.id.img_list);
            View imgLine = helper.getView(R.id.img_line);
            View lineView = helper.getView(R.id.line);
            TextView textDescription = (TextView) helper.getView(R.id.text_description);

            // Picks the timeline image for the row's place: a lone item, the top, the bottom or
            // the middle. With three items, rows 0, 1 and 2 get top, center and bottom. The top
            // row and a lone item get orange text and the rest grey, and the connecting lines are
            // hidden on the last row.
            if (position == 0 && getData().size() == 1) {
                imgList.setBackgroundResource(R.drawable.img_list_single_product_notice);
                imgLine.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.INVISIBLE);
                textDescription.setTextColor(getResources().getColor(R.color.orange_FD5722));
            } else if (position == 0) {
                imgList.setBackgroundResource(R.drawable.img_list_top_product_notice);
                imgLine.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                textDescription.setTextColor(getResources().getColor(R.color.orange_FD5722));
            } else if (position == getData().size() - 1) {
                imgList.setBackgroundResource(R.drawable.img_list_bottom_product_notice);
                imgLine.setVisibility(View.INVISIBLE);
                lineView.setVisibility(View.INVISIBLE);
                textDescription.setTextColor(getResources().getColor(R.color.black_6B6B6B));
            } else {
                imgList.setBackgroundResource(R.drawable.img_list_center_product_notice);
                imgLine.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                textDescription.setTextColor(getResources().getColor(R.color.black_6B6B6B));
            }

            // Empty fields show as empty text; the user line fills the title into a string
            // resource and renders the result as HTML.
            helper.setText(R.id.text_description, !TextUtils.isEmpty(item.getProductDescription()) ? item.getProductDescription() : "")
                    .setText(R.id.text_time, !TextUtils.isEmpty(item.getCreateTime()) ? item.getCreateTime() : "")
                    .setText(R.id.text_user, !TextUtils.isEmpty(item.getTitle()) ? Html.fromHtml(getString(R.string.text_product_release_name, item.getTitle())) : "");
            // The remark is shown, as HTML, only when there is product text; otherwise it is
            // hidden so a value from an earlier bind is not left on the row.
            if (!TextUtils.isEmpty(item.getProductText())) {
                helper.setText(R.id.text_remark, Html.fromHtml(item.getProductText())).setVisible(R.id.text_remark, true);
            } else {
                helper.setVisible(R.id.text_remark, false);
            }
            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.img_header);
            imageView.setImageURI(item.getImageUrl());
        }
    }
}
