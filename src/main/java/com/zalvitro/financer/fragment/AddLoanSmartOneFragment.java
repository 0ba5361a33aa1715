/*
 * Runs the first step of a loan form inside AddLoanSmartActivity, keeping the activity's
 * LoanSmartInfo in step with what the user enters and picks. Price and loan amount are typed in.
 * Car type and pay periods are chosen in bottom dialogs. Brand and supplier come back from other
 * activities through handleActivityResult, which the host activity has to call itself because
 * those activities are started from the activity. Each change calls refreshNextState, which only
 * checks for empty fields to enable the host's next control; goToNextStep does the real validation
 * before showing AddLoanSmartTwoFragment.
 */
package com.zalvitro.financer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.act.SelectBrandActivity;
import com.zalvitro.financer.act.SelectSupplierActivity;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.api.model.LoanSmartInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.ThreeDecimalInputFilter;

import io.realm.Realm;

import java.util.List;

public class AddLoanSmartOneFragment extends BaseFragment {
    @BindView(R.id.text_smart_car_type)
    protected TextView textCarType;
    @BindView(R.id.text_smart_brand)
    protected TextView textBrand;
    @BindView(R.id.edit_smart_price)
    protected EditText editPrice;
    @BindView(R.id.edit_smart_loan)
    protected EditText editLoan;
    @BindView(R.id.text_smart_periods)
    protected TextView textPeriods;
    @BindView(R.id.text_smart_supplier)
    protected TextView textSupplier;
    /**
     * Set in onActivityCreated from the host activity and written by every handler, so any handler
     * running before then would hit a null reference.
     */
    private LoanSmartInfo loanInfo;

    /**
     * Enables the host's next control only when car type, brand, price, loan and periods all show
     * non-empty text; supplier is not required. It checks emptiness only, so "0" in the price box
     * still enables it. The isAdded guard keeps a detached fragment from casting a null
     * getActivity().
     */
    private void refreshNextState() {
        if (!isAdded()) {
            return;
        }

        if (TextUtils.isEmpty(textCarType.getText()) ||
                TextUtils.isEmpty(textBrand.getText()) ||
                TextUtils.isEmpty(editPrice.getText()) ||
                TextUtils.isEmpty(editLoan.getText()) ||
                TextUtils.isEmpty(textPeriods.getText())) {

            ((AddLoanSmartActivity) getActivity()).setNextEnabled(false);
        } else {
            ((AddLoanSmartActivity) getActivity()).setNextEnabled(true);
        }
    }

    /**
     * Each state flag is ANDed with the previous one, so validation stops at the first failure and
     * only that error is shown. Example: brand and series set, price "150", loan "200" passes all
     * seven flags and the periods check, then fails PRICE_LESS_LOAN.
     */
    public void goToNextStep() {
        boolean state1;
        boolean state2;
        boolean state3;
        boolean state4;
        boolean state5;
        boolean state6;
        boolean state7;

        double carPrice = 0;
        double loanAmount = 0;

        if (!isAdded()) {
            return;
        }

        // 检查状态和用户输入
        String strCarPrice = loanInfo.getCarPrice();
        // A null or unparseable price string throws here and leaves carPrice at 0, which then
        // fails the carPrice > 0 check as EMPTY_CAR_PRICE; the same holds for the loan amount
        // below.
        try {
            carPrice = Double.parseDouble(strCarPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strLoanAmount = loanInfo.getLoanAmount();
        try {
            loanAmount = Double.parseDouble(strLoanAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The boolean that showFormError returns is used as the pass flag for its condition.
        state1 = AppUtils.showFormError(
                getActivity(),
                !TextUtils.isEmpty(textCarType.getText()),
                AppUtils.FormError.EMPTY_CAR_TYPE
        );

        state2 = state1 && AppUtils.showFormError(
                getActivity(),
                loanInfo.getBrandId() != 0,
                AppUtils.FormError.EMPTY_BRAND_ID
        );

        state3 = state2 && AppUtils.showFormError(
                getActivity(),
                !TextUtils.isEmpty(loanInfo.getBrandName()),
                AppUtils.FormError.EMPTY_BRAND_NAME
        );

        state4 = state3 && AppUtils.showFormError(
                getActivity(),
                loanInfo.getSeriesId() != 0,
                AppUtils.FormError.EMPTY_SERIES_ID
        );

        state5 = state4 && AppUtils.showFormError(
                getActivity(),
                !TextUtils.isEmpty(loanInfo.getSeriesName()),
                AppUtils.FormError.EMPTY_SERIES_NAME
        );

        state6 = state5 && AppUtils.showFormError(
                getActivity(),
                carPrice > 0,
                AppUtils.FormError.EMPTY_CAR_PRICE
        );

        state7 = state6 && AppUtils.showFormError(
                getActivity(),
                loanAmount > 0,
                AppUtils.FormError.EMPTY_LOAN_AMOUNT
        );

        // Any failed flag stops here, before periods or the price-to-loan comparison is checked.
        if (!state1 || !state2 || !state3 || !state4 || !state5 || !state6 || !state7) {
             return;
        }

        if (!AppUtils.showFormError(
                getActivity(),
                loanInfo.getPayPeriods() > 0,
                AppUtils.FormError.ERROR_PAY_PERIODS
        )) {
            return;
        }

        // A loan equal to the car price is accepted; only a loan above the price is rejected.
        if (!AppUtils.showFormError(
                getActivity(),
                carPrice >= loanAmount,
                AppUtils.FormError.PRICE_LESS_LOAN
        )) {
            return;
        }

        ((AddLoanSmartActivity)getActivity()).showFragment(AddLoanSmartTwoFragment.class, null);
    }

    /**
     * Request code 1234 pairs with btnBrand and 4234 with selectSupplier, and each result code
     * must equal its request code. Results with any other pair of codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234 && resultCode == 1234) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle != null) {

                int brandId = bundle.getInt("brandId", 0);
                int seriesId = bundle.getInt("seriesId", 0);
                int typeId = bundle.getInt("typeId", 0);
                // A result with brandId 0 changes nothing: no lookup, no update to loanInfo or the
                // text.
                if (brandId != 0) {
                    // Each id is checked against the default Realm. An id with no matching row is
                    // stored as 0 with an empty name, so loanInfo never keeps an id without its
                    // name.
                    Realm realm = Realm.getDefaultInstance();
                    StringBuilder sb = new StringBuilder();

                    // 品牌
                    String brandName = "";
                    CarBrandItem brandItem = realm.where(CarBrandItem.class)
                            .equalTo("id", brandId)
                            .findFirst();

                    if (brandItem != null) {
                        brandName = brandItem.getName();
                        sb.append(brandName).append(" ");
                    } else {
                        // A stored brand id of 0 later fails EMPTY_BRAND_ID in goToNextStep.
                        brandId = 0;
                    }

                    loanInfo.setBrandId(brandId);
                    loanInfo.setBrandName(brandName);

                    // 车系
                    String seriesName = "";
                    CarSeriesItem seriesItem = realm.where(CarSeriesItem.class)
                            .equalTo("id", seriesId)
                            .findFirst();
                    if (seriesItem != null) {
                        seriesName = seriesItem.getName();
                        sb.append(seriesName).append(" ");
                    } else {
                        seriesId = 0;
                    }

                    loanInfo.setSeriesId(seriesId);
                    loanInfo.setSeriesName(seriesName);


                    // 车型
                    String typeName = "";
                    CarTypeItem typeItem = realm.where(CarTypeItem.class)
                            .equalTo("id", typeId)
                            .findFirst();
                    if (typeItem != null) {
                        typeName = typeItem.getName();
                        sb.append(typeName);
                    } else {
                        typeId = 0;
                    }

                    loanInfo.setTypeId(typeId);
                    loanInfo.setTypeName(typeName);

                    // Brand and series are followed by a space and type is not. Example: brand
                    // "A", series "B", no type gives "A B ", which trims to "A B". If no names
                    // were found, the brand text stays as it was and refreshNextState is not
                    // called.
                    String strCar = sb.toString();
                    if (!TextUtils.isEmpty(strCar) && !TextUtils.isEmpty(strCar.trim())) {
                        textBrand.setText(strCar.trim());
                        refreshNextState();
                    }

                    // The Realm is closed only after every lookup and name read, because the names
                    // are read from objects that belong to this instance.
                    realm.close();
                }
            }
        } else if (requestCode == 4234 && resultCode == 4234) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int supplierId = bundle.getInt(
                        "supplier_id",
                        0);
                String supplierName = bundle.getString(
                        "supplier_name");
                // A supplier is taken only when it has both a non-zero id and a non-empty name;
                // otherwise the earlier choice stays in place.
                if (supplierId != 0 && !TextUtils.isEmpty(supplierName)) {
                    loanInfo.setSupplierId(supplierId);
                    loanInfo.setSupplierName(supplierName);
                    textSupplier.setText(supplierName);
                }
            }
        }
    }

    /**
     * Applies the same five-field rule as refreshNextState, but to a view the caller passes in
     * rather than through the host activity.
     */
    public void updateButtonEnabled(TextView textNext) {
        if (!isAdded()) {
            return;
        }

        if (TextUtils.isEmpty(textCarType.getText()) ||
                TextUtils.isEmpty(textBrand.getText()) ||
                TextUtils.isEmpty(editPrice.getText()) ||
                TextUtils.isEmpty(editLoan.getText()) ||
                TextUtils.isEmpty(textPeriods.getText())) {

            textNext.setEnabled(false);
        } else {
            textNext.setEnabled(true);
        }
    }

    @OnTextChanged(
            value = {R.id.edit_smart_loan},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    protected void afterTextChangedLoan(Editable editable) {
        // Both branches store the box's current text. Parsing waits for goToNextStep, and this
        // also runs when onActivityCreated restores the text.
        String loan = editLoan.getText().toString();
        if (!TextUtils.isEmpty(loan)) {
            loanInfo.setLoanAmount(loan);
        } else {
            loanInfo.setLoanAmount("");
        }

        refreshNextState();
    }

    @OnTextChanged(
            value = {R.id.edit_smart_price},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    protected void afterTextChangedPrice(Editable editable) {
        String price = editPrice.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            loanInfo.setCarPrice(price);
        } else {
            loanInfo.setCarPrice("");
        }

        refreshNextState();
    }

    /**
     * The request code must stay 1234 to match handleActivityResult. The activity starts the
     * picker, so the activity receives the result.
     */
    @OnClick(R.id.btn_smart_brand)
    protected void btnBrand() {
        if (!isAdded()) {
            return;
        }

        hideKeyboard();
        Intent intent = new Intent(getActivity(), SelectBrandActivity.class);
        getActivity().startActivityForResult(intent, 1234);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its close button or a choice. Car
     * type 1 means old car and 0 means new car, the same mapping onActivityCreated uses to restore
     * the label.
     */
    @OnClick(R.id.btn_smart_car_type)
    protected void btnCarType() {
        if (!isAdded()) {
            return;
        }

        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_car_type))
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus source) {
                        source.dismiss();
                    }
                })
                .setOnClickListener((OnClickListener) null)
                .setCancelable(false)
                .create();

        View layout = dialog.getHolderView();
        layout.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.layout_old_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loanInfo.setCarType(1);
                textCarType.setText(R.string.text_old_car);
                refreshNextState();
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.layout_new_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loanInfo.setCarType(0);
                textCarType.setText(R.string.text_new_car);
                refreshNextState();
                dialog.dismiss();
            }
        });

        hideKeyboard();
        dialog.show();
    }

    /**
     * Period options come from the loan_periods string array, parsed by AppUtils.parseBundles into
     * MyBundle items. Tapping one stores its id as the pay period count and its name as the label
     * shown.
     */
    @OnClick(R.id.btn_smart_periods)
    protected void btnPeriods() {
        if (!isAdded()) {
            return;
        }

        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();

        View layout = dialog.getHolderView();

        layout.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView textTitle = (TextView) layout.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) layout.findViewById(R.id.select_list);

        selectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        textTitle.setText(R.string.text_loan_periods);

        String[] bundles = getResources().getStringArray(R.array.loan_periods);
        List<MyBundle> bundleList = AppUtils.parseBundles(bundles);
        final BundleNameAdapter adapter = new BundleNameAdapter(bundleList);
        selectList.setAdapter(adapter);

        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter listAdapter, View view, int i) {
                // The item is read from the adapter captured above, at the tapped position.
                MyBundle bundle = (MyBundle) adapter.getItem(i);

                loanInfo.setPayPeriods(bundle.getId());
                loanInfo.setPayPeriodsName(bundle.getName());
                textPeriods.setText(loanInfo.getPayPeriodsName());
                refreshNextState();
                dialog.dismiss();
            }
        });

        hideKeyboard();
        dialog.show();
    }

    /**
     * The request code must stay 4234 to match the supplier branch of handleActivityResult.
     */
    @OnClick(R.id.btn_smart_supplier)
    protected void selectSupplier() {
        if (!isAdded()) {
            return;
        }

        hideKeyboard();
        Intent intent = new Intent(getActivity(), SelectSupplierActivity.class);
        getActivity().startActivityForResult(intent, 4234);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The price and loan boxes each get their own single-filter array, and setFilters replaces
        // any filters already on them.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new ThreeDecimalInputFilter();
        editPrice.setFilters(filters);

        InputFilter[] loanFilters = new InputFilter[1];
        loanFilters[0] = new ThreeDecimalInputFilter();
        editLoan.setFilters(loanFilters);

        // This must come before the setText calls below. Those calls fire the text watchers, which
        // write into loanInfo and would fail while it is still null.
        loanInfo = ((AddLoanSmartActivity)getActivity()).getLoanInfo();

        // A null car type means none chosen yet, 0 shows the new-car label, and any other value
        // shows the old-car label.
        if (loanInfo.getCarType() != null) {
            if (loanInfo.getCarType() == 0) {
                textCarType.setText(R.string.text_new_car);
            } else {
                textCarType.setText(R.string.text_old_car);
            }
        } else {
            textCarType.setText("");
        }

        // Joins whichever brand, series and type names are present, each followed by a space. The
        // result is trimmed, so an all-empty set shows blank text.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(loanInfo.getBrandName())) {
            builder.append(loanInfo.getBrandName()).append(" ");
        }

        if (!TextUtils.isEmpty(loanInfo.getSeriesName())) {
            builder.append(loanInfo.getSeriesName()).append(" ");
        }

        if (!TextUtils.isEmpty(loanInfo.getTypeName())) {
            builder.append(loanInfo.getTypeName()).append(" ");
        }

        String brandText = builder.toString();
        if (!TextUtils.isEmpty(brandText) && !TextUtils.isEmpty(brandText.trim())) {
            textBrand.setText(brandText.trim());
        } else {
            textBrand.setText("");
        }

        editPrice.setText(
                !TextUtils.isEmpty(loanInfo.getCarPrice()) ?
                        loanInfo.getCarPrice() : ""
        );

        editLoan.setText(
                !TextUtils.isEmpty(loanInfo.getLoanAmount()) ?
                        loanInfo.getLoanAmount() : ""
        );

        textPeriods.setText(
                !TextUtils.isEmpty(loanInfo.getPayPeriodsName()) ?
                        loanInfo.getPayPeriodsName() : ""
        );

        textSupplier.setText(
                !TextUtils.isEmpty(loanInfo.getSupplierName()) ?
                        loanInfo.getSupplierName() : ""
        );

        // Restored values may already fill all five fields, so the next control is updated once
        // after restoring.
        refreshNextState();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The view is not attached to the container here. ButterKnife.bind fills the @BindView
        // fields and wires the handlers, and the returned Unbinder is kept in unbinder.
        View view = inflater.inflate(R.layout.fragment_add_loan_smart_1, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }
}
