/*
 * Collects a car loan application (customer name and phone, new or used car, brand/series/type,
 * financing product, price, loan amount, number of periods and supplier) and posts it through
 * FinanceApi.submitSupplierInfo. Brand, product and supplier come back from separate picker
 * activities through onActivityResult, under request codes 1234, 5234 and 4234; each result code
 * must equal its request code. Periods come from a bottom dialog. When started with type 1,
 * onCreate pre-fills and locks the product and car type from a Realm product record. The toolbar
 * finish button runs submitForm, which validates in order and only then calls createFinance; a
 * successful response sets a result and closes without the back-press confirmation.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.util.ThreeDecimalInputFilter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Add new finance form
 */

public class AddLoanActivity extends BaseActivity  implements View.OnClickListener{
    //表单选择框
    @BindView(R.id.text_brand) protected TextView textBrand;
    @BindView(R.id.text_product) protected TextView textProduct;
    @BindView(R.id.text_periods) protected TextView textPeriods;
    @BindView(R.id.text_supplier) protected TextView textSupplier;
    //表单输入模块
    @BindView(R.id.edit_name) protected EditText editName;
    @BindView(R.id.edit_phone) protected EditText editPhone;
    @BindView(R.id.edit_price) protected EditText editPrice;
    @BindView(R.id.edit_loan) protected EditText editLoan;
    @BindView(R.id.check_old_car) protected CheckBox checkOldCar;
    @BindView(R.id.check_new_car) protected CheckBox checkNewCar;
    @BindView(R.id.layout_old_car) protected LinearLayout layoutOldCar;
    @BindView(R.id.layout_new_car) protected LinearLayout layoutNewCar;
    @BindView(R.id.btn_select_product) protected LinearLayout btnSelectProduct;
    //车品牌选择数据
    private int brandId = 0;
    /**
     * Brand, series and type ids are 0 when nothing is chosen or when onActivityResult could not
     * find the id in Realm, and the matching name is then empty or unset. submitForm rejects a
     * zero brand or series id and an empty brand or series name, but never checks typeId or
     * typeName.
     */
    private String brandName;
    private int seriesId = 0;
    private String seriesName;
    private int typeId = 0;
    private String typeName;
    //产品数据
    private CustomProductItem customProduct;
    /**
     * periodsId stays -1 until a period is picked or the type 1 start supplies one; submitForm and
     * selectProduct both need it above zero. periodsList, when set in onCreate, is the product's
     * own term list; otherwise selectPeriods fills it from the loan_periods resource.
     */
    private int periodsId = -1;
    private String periodsName;
    private List<MyBundle> periodsList;
    //供应商信息
    private int supplierId = -1;
    /**
     * supplierId starts at -1 and takes whatever the supplier picker returns, 0 when that extra is
     * missing; submitForm accepts only a positive id.
     */
    private String supplierName;
    //数据来源标识
    private int openType;
    /**
     * openType 1 means the screen starts from the product carried as JSON in the "info" extra, and
     * it also picks the result code set after a successful submit. productId changes only together
     * with a non-null customProduct, so whenever productId is not -1, customProduct is set.
     */
    private ProductDetailsInfo productDetails;
    private int productId = -1;
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan);
        unbinder = ButterKnife.bind(this);
        //获取请求参数
        String loanDefaultString = "";
        String periodsDefaultString = "";
        // Without an extras bundle, openType stays 0 and both defaults stay empty, so none of the
        // pre-fill below runs.
        if(getIntent() != null && getIntent().getExtras() != null){
            openType = getIntent().getExtras().getInt("type");
            String productDetailsString = getIntent().getExtras().getString("info");
            loanDefaultString = getIntent().getExtras().getString("loan");
            periodsDefaultString = getIntent().getExtras().getString("periods");
            if(!TextUtils.isEmpty(productDetailsString)){
                try{
                    // A parse failure is only printed, leaving productDetails null.
                    productDetails = new Gson().fromJson(productDetailsString, ProductDetailsInfo.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        //初始化界面
        realm = Realm.getDefaultInstance();
        initToolbar(this);
        initToolbar(getLayoutInflater().inflate(R.layout.toolbar_add, null));
        editPrice.setFilters(new InputFilter[]{new ThreeDecimalInputFilter()});
        editLoan.setFilters(new InputFilter[]{new ThreeDecimalInputFilter()});
        // Pre-fill mode: the product id from the JSON must exist in Realm, or the activity
        // finishes before anything else is set. The car-type rows and the product button are
        // disabled so the user cannot change what the product fixes.
        if(openType == 1){
            if(productDetails.getId() == 0){
                finish();
                return;
            }
            customProduct = realm.where(CustomProductItem.class).equalTo("id", productDetails.getId()).findFirst();
            if(customProduct == null){
                finish();
                return;
            }
            layoutOldCar.setEnabled(false);
            layoutNewCar.setEnabled(false);
            // Any car type other than 1 ticks the new-car box.
            if(customProduct.getCarType() == 1){
                checkOldCar.setChecked(true);
            }else{
                checkNewCar.setChecked(true);
            }
            btnSelectProduct.setEnabled(false);
            productId = customProduct.getId();
            productName = customProduct.getParentName() + "-" + customProduct.getName();
            textProduct.setText(productName);
            // An empty default loan is turned into null before setText, leaving the field empty so
            // the hint set next shows instead: the product's financing start and end joined by a
            // dash.
            if(TextUtils.isEmpty(loanDefaultString)){
                loanDefaultString = null;
            }
            editLoan.setText(loanDefaultString);
            editLoan.setHint(customProduct.getFinanceStart() + "-" + customProduct.getFinanceEnd());
            try{
                // The default period must parse as an integer, and the label then shows the bare
                // number rather than the dialog's "N period" text; a bad value is printed and
                // periodsId stays -1.
                if(!TextUtils.isEmpty(periodsDefaultString)){
                    periodsId = Integer.parseInt(periodsDefaultString);
                    textPeriods.setText(String.valueOf(periodsId));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The term is a comma-separated list of period counts; each entry that parses becomes
            // a MyBundle with that id and the number plus the period text as its name. Entries
            // that fail to parse are skipped, so "12,x,24" gives bundles 12 and 24. If none parse,
            // periodsList stays null and selectPeriods falls back to the resource list.
            String periodsString = customProduct.getTerm();
            if(!TextUtils.isEmpty(periodsString)){
                String[] periodsStrings = periodsString.split(",");
                if(periodsStrings.length > 0){
                    List<MyBundle> dataSet = new ArrayList<>();
                    for(String periods : periodsStrings){
                        try{
                            // This local shadows the field of the same name, so the loop never
                            // changes the selected period.
                            int periodsId = Integer.parseInt(periods);
                            MyBundle bundle = new MyBundle();
                            bundle.setId(periodsId);
                            bundle.setName(periodsId + " " + getString(R.string.text_period));
                            dataSet.add(bundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if(dataSet.size() > 0){
                        periodsList = dataSet;
                    }
                }
            }

        }
    }

    /**
     * Cancel and finish both go through this activity's onClick, so cancel gets the same
     * confirmation as the back key.
     */
    private void initToolbar(View headerView){
        titleView = (TextView) headerView.findViewById(R.id.toolbar_title);
        TextView titleCancel = (TextView) headerView.findViewById(R.id.toolbar_cancel);
        TextView titleFinish = (TextView) headerView.findViewById(R.id.toolbar_finish);
        titleCancel.setOnClickListener(this);
        titleFinish.setOnClickListener(this);
        titleView.setText(R.string.title_add_loan);
        setCustomActionBarView(headerView);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Back leaves only after the user confirms. The callback calls super directly so this
        // override, and its dialog, is skipped.
        CustomDialog.getInstance().show(this, getString(R.string.cancel_add_loan), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                AddLoanActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_cancel:{
                onBackPressed();
                break;
            }case R.id.toolbar_finish:{
                submitForm();
                break;
            }default:
                break;
        }
    }

    /**
     * Tapping a row toggles its box, and ticking it also clears the other box, so these rows never
     * leave both ticked. carType needs exactly one box ticked.
     */
    @OnClick(R.id.layout_old_car) protected void layoutOldCar(){
        hideKeyboard();
        if(checkOldCar.isChecked()){
            checkOldCar.setChecked(false);
        }else{
            checkOldCar.setChecked(true);
            checkNewCar.setChecked(false);
        }
    }

    /**
     * Same as layoutOldCar with the two boxes swapped.
     */
    @OnClick(R.id.layout_new_car) protected void layoutNewCar(){
        hideKeyboard();
        if(checkNewCar.isChecked()){
            checkNewCar.setChecked(false);
        }else{
            checkNewCar.setChecked(true);
            checkOldCar.setChecked(false);
        }
    }

    /**
     * onActivityResult accepts the brand result only if the picker also returns 1234 as its result
     * code.
     */
    @OnClick(R.id.btn_select_brand) protected void selectBrand(){
        Intent intent = new Intent(this, SelectBrandActivity.class);
        startActivityForResult(intent, 1234);
    }

    /**
     * Car type is 0 for new, 1 for used and -1 when neither or both boxes are ticked. It, a
     * positive loan and a chosen period must all be present before the product list opens, and all
     * three are passed to it as filters.
     */
    @OnClick(R.id.btn_select_product) protected void selectProduct(){
        int carType;//0-新车，1-二手车
        if(checkNewCar.isChecked() && !checkOldCar.isChecked()){
            carType = 0;
        }else if(checkOldCar.isChecked() && !checkNewCar.isChecked()){
            carType = 1;
        }else{
            carType = -1;
        }
        // An empty or non-numeric loan fails to parse and stays 0, which the loan check rejects.
        String loanString = editLoan.getText().toString();
        double loan = 0;
        try{
            loan = Double.parseDouble(loanString);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The checks are joined with &&, so evaluation stops at the first showFormError call that
        // returns false and only one error is raised at a time.
        if(AppUtils.showFormError(this, carType != -1, AppUtils.FormError.EMPTY_CAR_TYPE)
                && AppUtils.showFormError(this, loan > 0, AppUtils.FormError.EMPTY_LOAN_AMOUNT)
                && AppUtils.showFormError(this, periodsId > 0, AppUtils.FormError.ERROR_PAY_PERIODS)){
            //传递产品列表参数
            Intent intent = new Intent(this, SelectProductActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("carType", carType);
            bundle.putDouble("loanAmount", loan);
            bundle.putInt("periodsId", periodsId);
            bundle.putInt("cityId", AppUtils.getWorkCity2());
            intent.putExtras(bundle);
            startActivityForResult(intent, 5234);
        }
    }

    @OnClick(R.id.btn_select_periods) protected void selectPeriods(){
        // A new bottom dialog is built on each call. Its general click listener is cleared, so
        // only the close button and the list items react.
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View dialogView = dialog.getHolderView();
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView text_title = (TextView) dialogView.findViewById(R.id.text_title);
        //初始化RecyclerView
        RecyclerView selectList = (RecyclerView) dialogView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        text_title.setText(R.string.text_loan_periods);
        // The list is either the product's term list from onCreate or, once built here from the
        // loan_periods resource, reused on later openings.
        if(periodsList == null){
            periodsList = AppUtils.parseBundles(getResources().getStringArray(R.array.loan_periods));
        }
        final BundleNameAdapter adapter = new BundleNameAdapter(periodsList);
        selectList.setAdapter(adapter);
        selectList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The chosen item's id becomes periodsId and its name the label; for example, id
                // 24 shows "24" plus the period text.
                MyBundle bundle = (MyBundle) adapter.getItem(position);
                periodsId = bundle.getId();
                periodsName = bundle.getName();
                textPeriods.setText(periodsName);
                dialog.dismiss();
            }
        });
        hideKeyboard();
        dialog.show();
    }

    @OnClick(R.id.btn_select_supplier) protected void selectSupplier(){
        Intent intent = new Intent(this, SelectSupplierActivity.class);
        startActivityForResult(intent, 4234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each branch needs the result code to equal its request code; any other pair goes to the
        // superclass.
        if(requestCode == 1234
                && resultCode == 1234){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    brandId = bundle.getInt("brandId", 0);
                    seriesId = bundle.getInt("seriesId", 0);
                    typeId = bundle.getInt("typeId", 0);
                    // Each returned id is looked up in the Realm cache. A missing record resets
                    // that id to 0 and its name to empty, and only names that were found join the
                    // label. With brand and series found but the type missing, the builder holds
                    // the two names each followed by a space, and the label shows them trimmed.
                    if(brandId != 0){
                        StringBuilder stringBuilder = new StringBuilder();
                        //从缓存中获取品牌id
                        CarBrandItem carBrandItem = realm.where(CarBrandItem.class).equalTo("id", brandId).findFirst();
                        if(carBrandItem != null){
                            brandName = carBrandItem.getName();
                            stringBuilder.append(brandName);
                            stringBuilder.append(" ");
                        }else{
                            brandId = 0;
                            brandName = "";
                        }
                        //从缓存中获取车系id
                        CarSeriesItem carSeriesItem = realm.where(CarSeriesItem.class).equalTo("id", seriesId).findFirst();
                        if(carSeriesItem != null){
                            seriesName = carSeriesItem.getName();
                            stringBuilder.append(seriesName);
                            stringBuilder.append(" ");
                        }else{
                            seriesId = 0;
                            seriesName = "";
                        }
                        //从缓存中获取车型id
                        CarTypeItem carTypeItem = realm.where(CarTypeItem.class).equalTo("id", typeId).findFirst();
                        if(carTypeItem != null){
                            typeName = carTypeItem.getName();
                            stringBuilder.append(typeName);
                        }else{
                            typeId = 0;
                            typeName = "";
                        }
                        String brandTypeString = stringBuilder.toString();
                        // The label changes only when at least one name was found; otherwise it
                        // keeps its earlier text.
                        if(!TextUtils.isEmpty(brandTypeString) && !TextUtils.isEmpty(brandTypeString.trim())){
                            textBrand.setText(brandTypeString.trim());
                        }
                    }
                }
            }
        }else if(requestCode == 5234
                && resultCode == 5234){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    int productId = bundle.getInt("id", 0);
                    String productName = bundle.getString("name");
                    // customProduct, productId and productName change only when the product
                    // exists, its id is non-zero and the name is non-empty.
                    CustomProductItem product = realm.where(CustomProductItem.class).equalTo("id", productId).findFirst();
                    // The locals productId and productName shadow the fields, which is why the
                    // assignments below use this.
                    if(product == null || productId == 0 || TextUtils.isEmpty(productName)){
                        Toast.makeText(this, getString(R.string.select_product_failure), Toast.LENGTH_SHORT).show();
                    }else{
                        customProduct = product;
                        this.productId = productId;
                        this.productName = productName;
                        textProduct.setText(this.productName);
                    }
                }
            }
        }else if(requestCode == 4234
                && resultCode == 4234){
            if(data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null) {
                    // Both values are stored even when the label is not updated; a returned 0 is
                    // then caught by submitForm's positive-id check.
                    supplierId = bundle.getInt("supplier_id", 0);
                    supplierName = bundle.getString("supplier_name");
                    if(supplierId != 0 && !TextUtils.isEmpty(supplierName)){
                        textSupplier.setText(supplierName);
                    }
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its error and stops the
     * rest. The checks that read customProduct come after the productId check, so they run only
     * once a product has been picked or pre-filled.
     */
    private void submitForm(){
        String nameString = editName.getText().toString();
        String phoneString = editPhone.getText().toString();
        int carType;//0-新车，1-二手车
        if(checkNewCar.isChecked() && !checkOldCar.isChecked()){
            carType = 0;
        }else if(checkOldCar.isChecked() && !checkNewCar.isChecked()){
            carType = 1;
        }else{
            carType = -1;
        }
        String priceString = editPrice.getText().toString();
        double price = 0;
        try{
            price = Double.parseDouble(priceString);
        }catch (Exception e){
            e.printStackTrace();
        }
        String loanString = editLoan.getText().toString();
        double loan = 0;
        try{
            loan = Double.parseDouble(loanString);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Phone must be exactly 11 characters, and the loan may not exceed the car price. The term
        // check wraps both sides in commas so one period count cannot match inside another: for
        // term "12,24", ",12,24," contains ",24," but not ",2,". The loan must lie within the
        // product's financing start and end, inclusive.
        if(AppUtils.showFormError(this, !TextUtils.isEmpty(nameString), AppUtils.FormError.EMPTY_USER_NAME)
                && AppUtils.showFormError(this, !TextUtils.isEmpty(phoneString) && phoneString.length() == 11, AppUtils.FormError.EMPTY_PHONE)
                && AppUtils.showFormError(this, carType != -1, AppUtils.FormError.EMPTY_CAR_TYPE)
                && AppUtils.showFormError(this, brandId != 0, AppUtils.FormError.EMPTY_BRAND_ID)
                && AppUtils.showFormError(this, !TextUtils.isEmpty(brandName), AppUtils.FormError.EMPTY_BRAND_NAME)
                && AppUtils.showFormError(this, seriesId != 0, AppUtils.FormError.EMPTY_SERIES_ID)
                && AppUtils.showFormError(this, !TextUtils.isEmpty(seriesName), AppUtils.FormError.EMPTY_SERIES_NAME)
                && AppUtils.showFormError(this, productId != -1, AppUtils.FormError.EMPTY_PRODUCT_ID)
                && AppUtils.showFormError(this, !TextUtils.isEmpty(productName), AppUtils.FormError.EMPTY_PRODUCT_NAME)
                && AppUtils.showFormError(this, price > 0, AppUtils.FormError.EMPTY_CAR_PRICE)
                && AppUtils.showFormError(this, loan > 0, AppUtils.FormError.EMPTY_LOAN_AMOUNT)
                && AppUtils.showFormError(this, periodsId > 0, AppUtils.FormError.ERROR_PAY_PERIODS)
                && AppUtils.showFormError(this, price >= loan, AppUtils.FormError.PRICE_LESS_LOAN)
                && AppUtils.showFormError(this, supplierId > 0, AppUtils.FormError.EMPTY_SUPPLIER_ID)
                && AppUtils.showFormError(this, carType == customProduct.getCarType(), AppUtils.FormError.UNMATCH_CAR_TYPE)
                && AppUtils.showFormError(this, ("," + customProduct.getTerm() + ",").contains("," + periodsId + ","), AppUtils.FormError.UNMATCH_PAY_PERIODS)
                && AppUtils.showFormError(this, loan >= customProduct.getFinanceStart() && loan <= customProduct.getFinanceEnd(), AppUtils.FormError.ERROR_LOAN_RANGE)){
            // Loading flag 1 shows the progress dialog; customerId is passed as 0.
            createFinance(1, 0, nameString, phoneString, carType, brandId, brandName, seriesId, seriesName, typeId, typeName, productId, productName, price, loan, periodsId, supplierId, supplierName);
        }
    }

    private void createFinance(final int loading, final int customerId,
                               final String customerName, final String customerPhone,
                               final int carType,
                               final int brandId, final String brandName,
                               final int seriesId, final String seriesName,
                               final int typeId, final String typeName,
                               final int productId, final String productName,
                               final double carPrice, final double loanAmount, final int periodsId,
                               final int supplierId, final String supplierName){
        // Both callbacks dismiss this dialog, so success, an error body and a network failure all
        // clear it.
        if(loading == 1){
            ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        }
        FinanceApi.submitSupplierInfo(this, customerId,
                customerName, customerPhone, carType,
                brandId, brandName, seriesId, seriesName, typeId, typeName,
                productId, productName, carPrice, loanAmount, periodsId,
                supplierId, supplierName, 1, new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        // Retrofit gives a null body for a non-successful status, and that case is
                        // reported as a request error. The screen closes only when
                        // AppUtils.handleApiError returns true.
                        ResponseInfo responseInfo = response.body();
                        if(responseInfo != null){
                            LogUtil.logKeyValue("createFinance onResponse", responseInfo.toString());
                            if(AppUtils.handleApiError(AddLoanActivity.this, "createFinance"
                                    , responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())){
                                // Returns result code 4234 in pre-fill mode and 1234 otherwise.
                                // Calling super.onBackPressed skips the cancel confirmation.
                                setResult(openType == 1 ? 4234 : 1234);
                                AddLoanActivity.super.onBackPressed();
                            }
                        }else{
                            Toast.makeText(AddLoanActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        if(loading == 1){
                            ToastDialog.getInstance().dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        // A transport failure leaves the form as it was, so the user can submit
                        // again.
                        Toast.makeText(AddLoanActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        if(loading == 1){
                            ToastDialog.getInstance().dismiss();
                        }
                    }
                });
    }
}
