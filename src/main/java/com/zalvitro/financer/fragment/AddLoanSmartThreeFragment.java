/*
 * Shows the smart-estimate results held in the activity's shared LoanSmartInfo, lets the user pick
 * at most one product from either the estimate rows or the nested recommend list, and submits that
 * choice. onCreateView finds the RecyclerView, then onActivityCreated builds a header (which also
 * binds progressBar and textEmpty), wraps the estimate items and the optional recommend list as
 * rows, and shows the score. Both adapters write the choice into LoanSmartInfo as estimatePos,
 * recommendPos and estimateItem and refresh each other, while updateNextState mirrors the choice
 * onto the activity's submit control. submit checks the choice, posts it with FinanceApi and, when
 * AppUtils.handleApiError returns true, switches the activity to AddLoanSmartFourFragment.
 */
package com.zalvitro.financer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoanSmartInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SmartEstimateInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.custom.ColorProgressBar;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AddLoanSmartThreeFragment extends BaseFragment {

    /**
     * Taken from AddLoanSmartActivity in onActivityCreated; every click and submit reads or writes
     * the selection here, where -1 in estimatePos or recommendPos means nothing is chosen in that
     * list.
     */
    private LoanSmartInfo loanInfo;
    private RecyclerView recyclerView;
    private EstimateAdapter adapter;
    /**
     * Holds the adapter created the last time the footer row was bound, and is null until then, so
     * the estimate click handler checks it before refreshing the recommend check marks.
     */
    private RecommendAdapter recommendAdapter;

    /**
     * Bound by createHeaderView, so this view lives in the header layout and is null until
     * onActivityCreated has built the header.
     */
    @BindView(R.id.progress_bar)
    protected ColorProgressBar progressBar;

    @BindView(R.id.text_empty)
    protected TextView textEmpty;

    /**
     * Produces one type-1 row per estimate item in list order, then a single type-2 row carrying
     * the whole recommend list only when that list is non-empty. Example: 3 estimates and 2
     * recommendations give 4 rows, the last holding both recommendations; 3 estimates and no
     * recommendations give 3 rows. The header is not part of this list, so a type-1 row's index
     * equals its estimate index.
     */
    private List<EstimateItemWrapper> buildItems(SmartEstimateInfo info) {
        List<EstimateItemWrapper> items = new ArrayList<>();
        for (SmartEstimateInfo.SmartEstimateItem estimateItem : info.getList()) {
            items.add(new EstimateItemWrapper(1, estimateItem));
        }
        if (info.getRecommendList().size() > 0) {
            items.add(new EstimateItemWrapper(2, info.getRecommendList()));
        }
        return items;
    }

    /**
     * Inflates the header with no parent and binds this fragment's ButterKnife fields to it,
     * storing the binding in unbinder. Steps 1 and 2 get the hook background with their text
     * cleared, step 3 gets the orange background, and the four connector views between the steps
     * are coloured orange.
     */
    private View createHeaderView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.add_loan_smart_estimate_header, null);
        unbinder = ButterKnife.bind(this, view);

        TextView textImg1 = (TextView) view.findViewById(R.id.img_step_1);
        textImg1.setText("");
        textImg1.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        TextView textImg2 = (TextView) view.findViewById(R.id.img_step_2);
        textImg2.setText("");
        textImg2.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        view.findViewById(R.id.img_step_3).setBackgroundResource(R.drawable.img_background_smart_step_orange);

        view.findViewById(R.id.img_step_1_right).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));
        view.findViewById(R.id.img_step_2_left).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));
        view.findViewById(R.id.img_step_2_right).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));
        view.findViewById(R.id.img_step_3_left).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));

        return view;
    }

    /**
     * Enables the activity's submit control when either list has a selection and disables it
     * otherwise. It returns early when the fragment is not added, since getActivity() then has no
     * activity to cast.
     */
    private void updateNextState() {
        if (!isAdded()) {
            return;
        }
        if (loanInfo.getEstimatePos() != -1 || loanInfo.getRecommendPos() != -1) {
            ((AddLoanSmartActivity) getActivity()).setSubmitEnabled(true);
        } else {
            ((AddLoanSmartActivity) getActivity()).setSubmitEnabled(false);
        }
    }

    /**
     * Steps run in order: parse the two amounts, check the selection, show the loading dialog,
     * then send the request. The callbacks dismiss that dialog.
     */
    public void submit() {
        if (!isAdded()) {
            return;
        }
        // A car price or loan amount that is null or not a number is logged and sent as 0 instead
        // of stopping the submit; for example "12.5" becomes 12.5 and "abc" becomes 0.
        String priceString = loanInfo.getCarPrice();
        double price = 0;
        try {
            price = Double.parseDouble(priceString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String amountString = loanInfo.getLoanAmount();
        double amount = 0;
        try {
            amount = Double.parseDouble(amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each showFormError call ends submit when it returns false. The first requires a
        // selection in either list, and the second requires a non-null estimateItem, which the
        // click handlers set for recommend picks as well.
        if (!AppUtils.showFormError(getActivity(), loanInfo.getEstimatePos() != -1 || loanInfo.getRecommendPos
                        () != -1,
                AppUtils.FormError.EMPTY_PRODUCT_ID))
            return;

        if (!AppUtils.showFormError(getActivity(), loanInfo.getEstimateItem() != null, AppUtils.FormError
                .EMPTY_PRODUCT_NAME))
            return;

        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        // The literals 0 and 2 are passed as given. estimateItem supplies the product id and name
        // whether it came from the estimate list or the recommend list.
        FinanceApi.submitSupplierInfo(getActivity(), 0, loanInfo.getName(), loanInfo.getPhone(),
                loanInfo.getCarType(),
                loanInfo.getBrandId(), loanInfo.getBrandName(),
                loanInfo.getSeriesId(), loanInfo.getSeriesName(),
                loanInfo.getTypeId(), loanInfo.getTypeName(),
                loanInfo.getEstimateItem().getId(), loanInfo.getEstimateItem().getName(),
                price, amount, loanInfo.getPayPeriods(),
                loanInfo.getSupplierId(), loanInfo.getSupplierName(), 2,
                new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        // The response can arrive after the fragment has been detached, so it
                        // returns before touching getActivity() or resources.
                        if (!isAdded()) {
                            return;
                        }
                        ResponseInfo r = response.body();
                        if (r != null) {
                            LogUtil.logKeyValue("createFinance onResponse", r.toString());
                            // Only when handleApiError returns true is loanInfo marked as created
                            // and the activity moved to step four. That branch dismisses the
                            // dialog itself and returns, so the dismiss further down is not
                            // reached a second time.
                            if (AppUtils.handleApiError(getActivity(), "createFinance", r.getErrorCode()
                                    , r.getErrorMsg(), r.getRequestId())) {
                                loanInfo.setCreate(true);
                                ToastDialog.getInstance().dismiss();
                                ((AddLoanSmartActivity) getActivity()).showFragment(AddLoanSmartFourFragment.class,
                                        null);
                                return;
                            }
                        } else {
                            // Retrofit leaves the body null for non-success responses, and that
                            // case shows the generic request-error toast.
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Reached for a null body or a false handleApiError result; in both cases
                        // the user stays on this step with the selection kept.
                        ToastDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        // Transport failures end here with a toast, and the selection in loanInfo
                        // is left as it was, so the user can submit again.
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        ToastDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Applies the same rule as updateNextState, but to a button supplied by the caller instead of
     * the activity's control.
     */
    public void updateSubmitButton(TextView btnSubmit) {
        if (!isAdded()) {
            return;
        }
        if (loanInfo.getEstimatePos() != -1 || loanInfo.getRecommendPos() != -1) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView was assigned in onCreateView, which the framework calls before
        // onActivityCreated.
        loanInfo = ((AddLoanSmartActivity) getActivity()).getLoanInfo();
        SmartEstimateInfo estimateInfo = loanInfo.getEstimateInfo();
        // Must run before textEmpty and progressBar are used, because those fields are bound
        // inside createHeaderView.
        View headerView = createHeaderView();
        // The empty text depends only on the estimate list, so recommend rows can still appear
        // while it is shown.
        textEmpty.setVisibility(estimateInfo.getList().size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EstimateAdapter(buildItems(estimateInfo));
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        progressBar.setCurrentValues(estimateInfo.getScore());
        // Applies any selection already stored in loanInfo to the activity's submit control.
        updateNextState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_loan_smart_3, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        return rootView;
    }

    private class EstimateAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<EstimateItemWrapper> {

        public EstimateAdapter(List<EstimateItemWrapper> data) {
            super(data);
            // type 1: estimate item, type 2: footer holding the recommend list
            addItemType(1, R.layout.item_smart_estimate_item);
            addItemType(2, R.layout.add_loan_smart_estimate_footer);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, EstimateItemWrapper item) {
            // Subtracting the header count maps an adapter position to an index in the data list.
            // With the one header, the first estimate row at adapter position 1 gets pos 0, which
            // is the value stored in estimatePos.
            final int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
            switch (helper.getItemViewType()) {
                case 1:
                    final SmartEstimateInfo.SmartEstimateItem estimateItem = item.getEstimateItem();
                    helper.setText(R.id.text_name, estimateItem.getName())
                            .setText(R.id.text_need, estimateItem.getMaterial())
                            .setText(R.id.text_pass, Html.fromHtml(getString(R.string.text_smart_pass_rate,
                                    estimateItem.getPassRate())))
                            .setText(R.id.text_interest, Html.fromHtml(getString(R.string.text_smart_interest_rate,
                                    estimateItem.getInterestRate())))
                            .setImageResource(R.id.img_check, (pos == loanInfo.getEstimatePos() ? R.drawable
                                    .img_supplier_checked : R.drawable.img_supplier_check))
                            .setOnClickListener(R.id.smart_estimate_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the holder's position as it is at click time, not the
                                    // value captured when the row was bound.
                                    int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
                                    // Tapping the selected row clears every selection. Tapping any
                                    // other row selects it and clears recommendPos, so at most one
                                    // choice exists across both lists.
                                    if (loanInfo.getEstimatePos() == pos) {
                                        loanInfo.setEstimatePos(-1);
                                        loanInfo.setRecommendPos(-1);
                                        loanInfo.setEstimateItem(null);
                                    } else {
                                        loanInfo.setEstimatePos(pos);
                                        loanInfo.setRecommendPos(-1);
                                        loanInfo.setEstimateItem(estimateItem);
                                    }
                                    // Both adapters are refreshed so that a check mark in the
                                    // other list is also removed.
                                    if (recommendAdapter != null) {
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                    notifyDataSetChanged();
                                    updateNextState();
                                }
                            });
                    break;
                case 2:
                    RecyclerView recommendList = (RecyclerView) helper.getView(R.id.footer_list);
                    recommendList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Each bind of the footer creates a new RecommendAdapter and replaces the
                    // field, so the field points at the most recently bound list.
                    recommendAdapter = new RecommendAdapter(item.getRecommendList());
                    recommendList.setAdapter(recommendAdapter);
                    break;
            }
        }
    }

    private class RecommendAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SmartEstimateInfo.SmartEstimateItem> {

        public RecommendAdapter(List<SmartEstimateInfo.SmartEstimateItem> datas) {
            super(R.layout.item_smart_recommend_item, datas);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final SmartEstimateInfo.SmartEstimateItem item) {
            // This adapter has no header, so pos equals the adapter position and is compared with
            // recommendPos directly.
            final int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
            // The down payment is shown with a percent sign appended to the raw value, so 30 is
            // shown as "30%".
            helper.setText(R.id.text_name, item.getName())
                    .setText(R.id.text_need, item.getMaterial())
                    .setText(R.id.text_down_payment, Html.fromHtml(getString(R.string.text_smart_down_payment,
                            item.getDownPayment() + "%")))
                    .setText(R.id.text_interest, Html.fromHtml(getString(R.string.text_smart_interest_rate,
                            item.getInterestRate())))
                    .setImageResource(R.id.img_check, (pos == loanInfo.getRecommendPos() ? R.drawable.img_supplier_checked : R
                            .drawable.img_supplier_check))
                    .setOnClickListener(R.id.smart_recommend_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
                            // Mirrors the estimate click: the same toggle, but it stores the
                            // recommend position and clears estimatePos. The chosen item still
                            // goes into estimateItem, which is what submit sends.
                            if (loanInfo.getRecommendPos() == pos) {
                                loanInfo.setEstimatePos(-1);
                                loanInfo.setRecommendPos(-1);
                                loanInfo.setEstimateItem(null);
                            } else {
                                loanInfo.setEstimatePos(-1);
                                loanInfo.setRecommendPos(pos);
                                loanInfo.setEstimateItem(item);
                            }
                            notifyDataSetChanged();
                            // Refreshes the estimate rows so that a check mark set there
                            // disappears.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            updateNextState();
                        }
                    });
        }
    }

    /**
     * One EstimateAdapter row holding either an estimate item (type 1) or the recommend list (type
     * 2). The other field stays null, and getItemType() reports the type given at construction.
     */
    private class EstimateItemWrapper implements com.chad.library.adapter.base.entity.MultiItemEntity {

        private final int itemType;

        private SmartEstimateInfo.SmartEstimateItem estimateItem;

        private List<SmartEstimateInfo.SmartEstimateItem> recommendList;

        public EstimateItemWrapper(int itemType, SmartEstimateInfo.SmartEstimateItem estimateItem) {
            this.itemType = itemType;
            this.estimateItem = estimateItem;
        }

        public EstimateItemWrapper(int itemType, List<SmartEstimateInfo.SmartEstimateItem> recommendList) {
            this.itemType = itemType;
            this.recommendList = recommendList;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public SmartEstimateInfo.SmartEstimateItem getEstimateItem() {
            return estimateItem;
        }

        public List<SmartEstimateInfo.SmartEstimateItem> getRecommendList() {
            return recommendList;
        }
    }
}
