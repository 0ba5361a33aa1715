/*
 * Shows one loan product on screen. It first loads the locally stored product record by the id in
 * the launching intent, then fetches fuller details from the server. Only once those details
 * arrive does it fill a list header, a list of requirement rows, a tag cloud and a pie chart that
 * compares principal with interest. The amount, term and rate start at the record's top amount and
 * its first listed term and rate, and picking another term or rate from a bottom dialog re-runs a
 * flat-interest calculation. The like button flips the favorite first on the server and then in
 * Realm, and the back path reports that change to the caller through the activity result.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.FloatSelectAdapter;
import com.zalvitro.financer.adapter.ProductDetailsAdapter;
import com.zalvitro.financer.adapter.ProductDetailsItem;
import com.zalvitro.financer.adapter.SelectItemAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MessageInfo;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.util.TwoDecimalInputFilter;
import com.zalvitro.financer.realm.model.CustomProductItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * Implements View.OnClickListener so the toolbar back and status icons and the like and apply
 * buttons share the single switch in onClick, while the header-view clicks come through the
 * ButterKnife binding instead.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These header fields stay null until createHeaderView binds them to the inflated list header
     * inside bindProductInfo, so code that runs earlier, such as onCreate, must not touch them.
     */
    @BindView(R.id.img_product)
    protected SimpleDraweeView productImg;

    @BindView(R.id.product_name)
    protected TextView productName;

    @BindView(R.id.product_car_type)
    protected TextView productCarType;

    @BindView(R.id.product_apply_count)
    protected TextView productApplyCount;

    @BindView(R.id.product_apply_pass)
    protected TextView productApplyPass;

    @BindView(R.id.tag_view)
    protected TagCloudView tagView;

    @BindView(R.id.edit_product_money)
    protected EditText editMoney;

    @BindView(R.id.text_product_term)
    protected TextView textTerm;

    @BindView(R.id.text_product_money_range)
    protected TextView textMoneyRange;

    @BindView(R.id.text_product_interest_rate)
    protected TextView textInterestRate;

    @BindView(R.id.pie_chart)
    protected PieChart mChart;

    @BindView(R.id.text_product_interest_amount)
    protected TextView textInterestAmount;

    @BindView(R.id.text_product_monthly_payments)
    protected TextView textMonthlyPayments;

    /**
     * Stays null until getProductDetails succeeds; every listener that reads it is attached only
     * in bindProductInfo, after it is set.
     */
    private ProductDetailsInfo detailsInfo;
    private ProductDetailsAdapter detailsAdapter;
    /**
     * Parsed choices for the term and rate dialogs, rebuilt by initTermOptions and
     * initRateOptions; entries that fail to parse are dropped.
     */
    private List<Integer> termList;
    private List<Float> rateList;
    /**
     * Realm record looked up by productId in onCreate; the screen finishes if none matches, so
     * later code treats it as non-null.
     */
    private CustomProductItem productItem;
    /**
     * Stays 0 when the extra is absent, which onCreate treats as no product and finishes.
     */
    private int productId = 0;

    /**
     * Filled from the finance-create permission check; when false the bottom bar with the like and
     * apply buttons is hidden.
     */
    private boolean financeCreateEnabled;
    /**
     * Set to true once a successful toggle leaves the favorite different from originalFavorite,
     * and never cleared; onBackPressed then returns the product id to the caller.
     */
    private boolean favoriteChanged = false;
    /**
     * Favorite value when the screen opened (1 means liked), the baseline that favoriteChanged is
     * measured against.
     */
    private int originalFavorite;
    private boolean fromMessage = false;
    /**
     * Used both as the request code for the loan form and as the result code this screen expects
     * back and returns.
     */
    private static final int REQUEST_CODE_POST = 4234;

    /**
     * Found with findViewById in bindProductInfo, because they belong to the activity layout
     * rather than the bound header.
     */
    protected RecyclerView recyclerView;
    protected TextView likeButton;
    protected TextView applyButton;

    /**
     * Builds the requirement rows in display order. The car-age row and the assessment row appear
     * only when the stored car type is 1.
     */
    private List<ProductDetailsItem> buildCreditItems() {
        List<ProductDetailsItem> list = new ArrayList<>();
        list.add(new ProductDetailsItem(0, 0,
                detailsInfo.getApproveSpeedValue()));
        list.add(new ProductDetailsItem(0, 1,
                detailsInfo.getFitnessValue()));
        list.add(new ProductDetailsItem(0, 2,
                getString(R.string.text_product_details_age,
                        detailsInfo.getAgeStart() + "-" + detailsInfo.getAgeEnd()),
                detailsInfo.getAgeRemark()));
        if (productItem.getCarType() == 1) {
            // The joined range drops every ".0", so bounds that print as 3.0 and 8.0 become "3-8".
            list.add(new ProductDetailsItem(0, 17,
                    getString(R.string.text_product_details_car_age,
                            (detailsInfo.getCarAgeStart() + "-" + detailsInfo.getCarAgeEnd()).replace(".0", ""))));
        }
        list.add(new ProductDetailsItem(0, 3,
                detailsInfo.getAdditionFinance()));
        list.add(new ProductDetailsItem(0, 4,
                detailsInfo.getGps()));
        list.add(new ProductDetailsItem(2, 5,
                getString(R.string.text_product_details_city, detailsInfo.getOutsettlingProvinceCount())));
        // The borrower and spouse rows show the needed text only when the flag equals 1; any other
        // value shows the not-needed text.
        list.add(new ProductDetailsItem(0, 6,
                getString(detailsInfo.getBorrowerCredit() == 1 ? R.string.text_product_details_credit_need : R.string.text_product_details_credit_no_need),
                detailsInfo.getBorrowerCreditRemark()));
        list.add(new ProductDetailsItem(0, 7,
                getString(detailsInfo.getSpouseCredit() == 1 ? R.string.text_product_details_credit_need : R.string.text_product_details_credit_no_need),
                detailsInfo.getSpouseCreditRemark()));
        list.add(new ProductDetailsItem(1, 8,
                detailsInfo.getList()));
        if (productItem.getCarType() == 1) {
            list.add(new ProductDetailsItem(5, 18,
                    detailsInfo.getAssessDesc()));
        }
        list.add(new ProductDetailsItem(5, 9,
                detailsInfo.getProductExplain()));
        return list;
    }

    /**
     * Redraws the monthly payment and the principal-versus-interest pie, charging flat interest on
     * the whole loan for every month. Nothing happens unless all three inputs are positive, and an
     * amount outside the product range only shows a toast.
     */
    private void refreshRepaymentPlan(float finance, int term, float interestRate, boolean setProgress) {
        if (finance > 0 && term > 0 && interestRate > 0) {
            // The range is checked in the same units as the entered amount, before scaling.
            if (finance < productItem.getFinanceStart() || finance > productItem.getFinanceEnd()) {
                Toast.makeText(this, getString(R.string.error_loan_range), Toast.LENGTH_SHORT).show();
            } else {
                // The entered amount is scaled by 10,000, so 10 becomes 100000.
                float loan = finance * 10000;
                // Example: amount 10, term 12, rate 6 gives interest 6/100/12*100000*12 = 6000 and
                // a total of 106000.
                float interest = interestRate / 100 / 12 * loan * term;
                float total = loan + interest;

                // Percent shares of the total: 100000*100/106000 is about 94.34 for principal,
                // which leaves about 5.66 for interest.
                float pFirst = loan * 100 / total;
                float pSecond = 100 - pFirst;

                // The total over the term, truncated to an int; 106000/12 shows as 8833.
                textMonthlyPayments.setText(getString(R.string.text_product_monthly_payments, String.valueOf((int) (total / term))));

                ArrayList<PieEntry> yvals1 = new ArrayList<>();
                // These labels appear only in the legend, because bindProductInfo turns entry
                // labels off on the chart.
                yvals1.add(new PieEntry(pFirst, getString(R.string.text_product_progress_loan, String.valueOf(finance))));
                yvals1.add(new PieEntry(pSecond, getString(R.string.text_product_progress_interest, String.valueOf((int) interest))));

                PieDataSet dataSet = new PieDataSet(yvals1, "");
                dataSet.setDrawValues(false);

                ArrayList<Integer> colors = new ArrayList<>();
                // Colors go to the entries in order: orange for principal, yellow for interest.
                colors.add(getResources().getColor(R.color.orange_FD5722));
                colors.add(getResources().getColor(R.color.yellow_F5A623));

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                mChart.setData(data);
                // The chart animates again on each recalculation.
                mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
            }
        }
    }

    /**
     * Reads the id and the fromMessage flag, loads the local record and sets up the toolbar, then
     * requests details; the rest of the screen is filled only in the success callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                productId = bundle.getInt("id");
                fromMessage = bundle.getBoolean("fromMessage", false);
            }
        }
        if (productId == 0) {
            finish();
            return;
        }

        realm = Realm.getDefaultInstance();
        // A missing record finishes the screen before any view or network work starts.
        productItem = realm.where(CustomProductItem.class).equalTo("id", Integer.valueOf(productId)).findFirst();
        if (productItem == null) {
            finish();
            return;
        }
        originalFavorite = productItem.getFavorite();

        // Parent name and product name joined with a space and trimmed, so an empty part leaves no
        // stray space.
        String mHeaderTitle = (productItem.getParentName() + " " + productItem.getName()).trim();

        initToolbar(this);

        View mCustomView = getLayoutInflater().inflate(R.layout.toolbar_product_details, null);

        setupToolbar(mCustomView, mHeaderTitle, fromMessage);

        FinanceApi.getProductDetails(this, productId, new Callback<ProductDetailsInfo>() {
            @Override
            public void onResponse(Call<ProductDetailsInfo> call, Response<ProductDetailsInfo> response) {
                // Retrofit gives a null body for a non-success status, which is shown as a network
                // error here.
                ProductDetailsInfo product = response.body();
                if (product != null) {
                    LogUtil.logKeyValue("getProductDetails onResponse", product.toString());
                    // The screen is bound only when handleApiError returns true; otherwise the
                    // loading view stays up, since only bindProductInfo hides it.
                    if (AppUtils.handleApiError(ProductDetailsActivity.this,
                            "getProductDetails",
                            product.getErrorCode(),
                            product.getErrorMsg(),
                            product.getRequestId())) {
                        detailsInfo = product;
                        bindProductInfo(mHeaderTitle);
                    }
                } else {
                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductDetailsInfo> call, Throwable t) {
                Toast.makeText(ProductDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set toolbar
     *
     * @param toolbarView custom toolbar view
     * @param title       toolbar title
     */
    private void setupToolbar(View toolbarView, String title, boolean fromMessage) {
        titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
        ImageView toolbarBack = (ImageView) toolbarView.findViewById(R.id.toolbar_back);
        ImageView productStatus = (ImageView) toolbarView.findViewById(R.id.toolbar_product_status);
        // INVISIBLE keeps the icon's layout space while also stopping its clicks when opened from
        // a message.
        productStatus.setVisibility(fromMessage ? View.INVISIBLE : View.VISIBLE);
        //  add listener
        toolbarBack.setOnClickListener(this);
        productStatus.setOnClickListener(this);
        //  set title
        titleView.setText(title);

        setCustomActionBarView(toolbarView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST_CODE_POST result from the loan form is passed up and closes this screen;
        // this path sends no favorite extras.
        if (requestCode == REQUEST_CODE_POST && resultCode == REQUEST_CODE_POST) {
            setResult(REQUEST_CODE_POST);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Extras type 1 and the product id are set only when the favorite changed; otherwise no
        // result is set here.
        if (favoriteChanged) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("id", productId);
            setResult(REQUEST_CODE_POST, intent);
        }
        super.onBackPressed();
    }

    /**
     * Bind product data
     */
    private void bindProductInfo(String mHeaderTitle) {
        //  is allow finance create
        financeCreateEnabled = AppUtils.isAllowed(getString(R.string.api_finance_create));

        // The bottom bar and the list come from the activity layout; the header fields are bound
        // further down by createHeaderView.
        final LinearLayout actions = (LinearLayout) findViewById(R.id.bottom_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        likeButton = (TextView) findViewById(R.id.btn_like);
        applyButton = (TextView) findViewById(R.id.btn_apply);
        actions.setVisibility(financeCreateEnabled ? View.VISIBLE : View.GONE);

        likeButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // A favorite of 1 shows the liked text on gray, and any other value shows the like text on
        // yellow; toggleFavorite later swaps the same pair.
        likeButton.setText(getString(productItem.getFavorite() == 1 ? R.string.text_liked : R.string.text_like));
        likeButton.setBackgroundResource(productItem.getFavorite() == 1 ? R.drawable.color_gray : R.drawable.color_yellow);

        // Must come before editMoney and the other header fields are used, because the ButterKnife
        // binding happens inside it.
        final View headerView = createHeaderView();
        editMoney.setFilters(new InputFilter[]{new TwoDecimalInputFilter()});

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // buildCreditItems reads both detailsInfo and productItem, so it can run only here, after
        // detailsInfo is set.
        detailsAdapter = new ProductDetailsAdapter(this, detailsInfo, buildCreditItems());
        detailsAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(detailsAdapter);

        productImg.setImageURI(detailsInfo.getParentLogo());
        productName.setText(mHeaderTitle.trim());
        // Car type 0 shows the new-car text and any other value the old-car text, while
        // buildCreditItems tests for 1.
        productCarType.setText(getString(productItem.getCarType() == 0 ? R.string.text_new_car
                : R.string.text_old_car));
        productApplyCount.setText(getString(R.string.text_product_details_apply_count,
                String.valueOf(productItem.getApplyCount())));
        productApplyPass.setText(getString(R.string.text_product_details_apply_pass,
                String.valueOf(productItem.getPassRate() + "%")));

        //  special
        showSpecialTags();

        // The amount starts at the product's top amount, which always passes the range check in
        // refreshRepaymentPlan.
        float finance = productItem.getFinanceEnd();
        editMoney.setText(String.valueOf(finance));
        // Term and rate default to the first parsed option, or 0 when none parse, in which case
        // refreshRepaymentPlan draws nothing.
        final int term = initTermOptions();
        textMoneyRange.setText(productItem.getFinanceStart() + "-" + productItem.getFinanceEnd());
        final float interestRate = initRateOptions();

        // 隐藏数据描述
        mChart.getDescription().setEnabled(false);

        //关闭饼图的文字图例
        mChart.setDrawEntryLabels(false);

        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleAlpha(0);
        mChart.setHoleRadius(75f); // 设置圆洞的大小
        mChart.setDrawCenterText(false);
        // An angle of 270 degrees starts the first slice at the top.
        mChart.setRotationAngle(270f);
        mChart.setRotationEnabled(false); //饼状图是否可以旋转 （设为false ）
        mChart.setHighlightPerTapEnabled(false);

        // 设置动画效果
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // The legend is centered and vertical; with entry labels off, it is where the principal
        // and interest text appears.
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setTextColor(getResources().getColor(R.color.black_6B6B6B));
        l.setTextSize(10f);
        l.setXOffset(0f);
        l.setXEntrySpace(2f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // The loading overlay is hidden only here, so a failed or rejected fetch leaves it
        // showing.
        findViewById(R.id.message_manager_loading_view).setVisibility(View.GONE);

        refreshRepaymentPlan(finance, term, interestRate, true);
    }

    /**
     * Shows the comma-separated feature tags from detailsInfo. A value made only of commas splits
     * to an empty array and, like an empty value, leaves the cloud INVISIBLE, which keeps its
     * space.
     */
    private void showSpecialTags() {
        if (!TextUtils.isEmpty(detailsInfo.getSpecial())) {
            String[] tagArray = detailsInfo.getSpecial().split(",");
            if (tagArray.length > 0) {
                List<String> mList = new ArrayList<>();
                Collections.addAll(mList, tagArray);
                if (mList.size() > 0) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setTags(mList);
                    return;
                }
            }
        }
        tagView.setVisibility(View.INVISIBLE);
    }

    /**
     * init product term options
     */
    private int initTermOptions() {
        // Example: "12,24,x" yields [12, 24]; the bad entry is logged and skipped, and 12 is shown
        // and returned.
        termList = new ArrayList<>();

        String keywords = productItem.getTerm();
        if (!TextUtils.isEmpty(keywords)) {
            String[] keywordList = keywords.split(",");
            if (keywordList.length > 0) {
                for (String keyword : keywordList) {
                    try {
                        int integer = Integer.parseInt(keyword);
                        termList.add(integer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // With no valid term the text is left unchanged and 0 is returned.
        if (termList.size() > 0) {
            textTerm.setText(String.valueOf(termList.get(0)));
            return termList.get(0);
        }
        return 0;
    }

    /**
     * init interest rate options
     */
    private float initRateOptions() {
        // Same parsing as for terms, but with floats: "5.5,6" yields [5.5, 6.0], and 5.5 is shown
        // and returned.
        rateList = new ArrayList<>();

        String keywords = productItem.getInterestRate();
        if (!TextUtils.isEmpty(keywords)) {
            String[] keywordList = keywords.split(",");
            if (keywordList.length > 0) {
                for (String keyword : keywordList) {
                    try {
                        float fl = Float.parseFloat(keyword);
                        rateList.add(fl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //  init default value
        if (rateList.size() > 0) {
            textInterestRate.setText(String.valueOf(rateList.get(0)));
            return rateList.get(0);
        }
        return 0;
    }

    /**
     * Opens a bottom sheet that lists rateList. Choosing a rate writes it into the rate text,
     * recalculates from the three texts and closes the sheet, while the close icon dismisses
     * without any change. The binding class attaches this method to the rate text.
     */
    @OnClick
    protected void onClickProductInterestRate() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();

        View headerView = dialog.getHolderView();
        headerView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView textTitle = (TextView) headerView.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) headerView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        textTitle.setText(R.string.text_product_select_interest_rate);

        // The adapter is given the rateList field itself, so it shows the options parsed in
        // bindProductInfo.
        final FloatSelectAdapter adapter = new FloatSelectAdapter(rateList);
        selectList.setAdapter(adapter);
        final DialogPlus finalDialog = dialog;
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter parent, View view, int position) {
                Float fl = adapter.getItem(position);
                // A null item leaves the text empty, which makes recalculateRepayment skip.
                textInterestRate.setText(fl != null ? String.valueOf(fl) : "");
                recalculateRepayment();

                finalDialog.dismiss();
            }
        });

        hideKeyboard();
        dialog.show();
    }

    /**
     * Same bottom-sheet flow as the rate picker, but over termList with whole-number terms; the
     * binding class attaches it to the term text.
     */
    @OnClick
    protected void onClickProductTerm() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();

        View headerView = dialog.getHolderView();
        headerView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView textTitle = (TextView) headerView.findViewById(R.id.text_title);
        RecyclerView selectList = (RecyclerView) headerView.findViewById(R.id.select_list);
        selectList.setLayoutManager(new LinearLayoutManager(this));
        textTitle.setText(R.string.text_product_select_term);

        final SelectItemAdapter adapter = new SelectItemAdapter(termList);
        selectList.setAdapter(adapter);
        final DialogPlus finalDialog = dialog;
        selectList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter parent, View view, int position) {
                Integer integer = adapter.getItem(position);
                textTerm.setText(integer != null ? String.valueOf(integer) : "");
                recalculateRepayment();

                finalDialog.dismiss();
            }
        });

        // The keyboard is hidden before the sheet is shown.
        hideKeyboard();
        dialog.show();
    }

    /**
     * re calculate repayment plan
     */
    private void recalculateRepayment() {
        String textFinance = editMoney.getText().toString();
        String textTerm = this.textTerm.getText().toString();
        String textInterest = textInterestRate.getText().toString();
        if (!TextUtils.isEmpty(textFinance) && !TextUtils.isEmpty(textTerm) && !TextUtils.isEmpty(textInterest)) {
            float finance = Float.parseFloat(textFinance);
            int term = Integer.parseInt(textTerm);
            float interestRate = Float.parseFloat(textInterest);

            refreshRepaymentPlan(finance, term, interestRate, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Going through onBackPressed ensures a favorite change is still reported.
                onBackPressed();
                break;
            case R.id.btn_like:
                toggleFavorite(productItem);
                break;

            // Opens the loan form for a result, passing type 1, the details as a string and the
            // current amount and term text; onActivityResult closes this screen when the form
            // returns REQUEST_CODE_POST.
            case R.id.btn_apply:
                Intent intent = new Intent(this, AddLoanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("info", detailsInfo.toString());

                String mMoney = editMoney.getText().toString();
                bundle.putString("loan", TextUtils.isEmpty(mMoney) ? "" : mMoney);
                String mTermend = this.textTerm.getText().toString();
                bundle.putString("periods", TextUtils.isEmpty(mTermend) ? "" : mTermend);

                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_POST);
                break;

            // Opens the product notice screen with a message item built from the local record.
            case R.id.toolbar_product_status:
                MessageInfo.MessageItem messageItem = new MessageInfo.MessageItem();
                messageItem.setProductId(productItem.getId());
                messageItem.setParentLogo(productItem.getParentLogo());
                messageItem.setProductName(productItem.getParentName() + "-" + productItem.getName());
                intent = new Intent(this, ProductNoticeActivity.class);
                bundle = new Bundle();
                bundle.putString("model", messageItem.toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Toggle favorite
     *
     * @param item 贷款
     */
    private void toggleFavorite(final CustomProductItem item) {
        // show loading
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);

        // The old state is captured before the call, and the request asks for its opposite.
        final boolean mOldFavorite = item.getFavorite() == 1;
        FinanceApi.setProductOpen(this, item.getId(), !mOldFavorite, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("toggleCollectProduct onResponse", result.toString());
                    // Local state changes only after the server accepts; a rejected or failed call
                    // leaves Realm and the button as they were.
                    if (AppUtils.handleApiError(ProductDetailsActivity.this,
                            "toggleCollectProduct",
                            result.getErrorCode(),
                            result.getErrorMsg(),
                            result.getRequestId())) {
                        // A separate default Realm instance wraps the write in a transaction and
                        // is closed right after.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        int mNewFavorite = mOldFavorite ? 0 : 1;
                        item.setFavorite(mNewFavorite);
                        realm.copyToRealmOrUpdate(item);
                        realm.commitTransaction();
                        realm.close();

                        //  刷新按钮显示
                        likeButton.setText(getString(mOldFavorite ? R.string.text_like : R.string.text_liked));
                        likeButton.setBackgroundResource(mOldFavorite ? R.drawable.color_yellow : R.drawable.color_gray);

                        // Toggling back to the opening value does not clear the flag.
                        if (originalFavorite != mNewFavorite) {
                            favoriteChanged = true;
                        }
                    }
                } else {
                    Toast.makeText(ProductDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                // dismiss loading
                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                // Both failure and success paths end by dismissing the loading dialog so it never
                // stays up.
                Toast.makeText(ProductDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                // dismiss loading
                ToastDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * create header view
     */
    private View createHeaderView() {
        // ButterKnife binds the annotated fields and click methods against this header rather than
        // the activity root; the returned Unbinder is kept in unbinder.
        View headerView = getLayoutInflater().inflate(R.layout.details_product_list_header, null);
        unbinder = ButterKnife.bind(this, headerView);
        return headerView;
    }

    @OnClick
    protected void onClickProductView() {
        // Passes only the provider, contact and business fields of detailsInfo to the info screen,
        // in string form.
        Intent intent = new Intent(this, ProductDetailsInfoActivity.class);
        Bundle bundle = new Bundle();
        ProductDetailsInfo model = new ProductDetailsInfo();
        model.setId(detailsInfo.getId());
        model.setParentName(detailsInfo.getParentName());
        model.setParentLogo(detailsInfo.getParentLogo());
        model.setApplytoBusinessValue(detailsInfo.getApplytoBusinessValue());
        model.setTypeValue(detailsInfo.getTypeValue());
        model.setSystemUrl(detailsInfo.getSystemUrl());
        model.setMobile(detailsInfo.getMobile());
        model.setLinkName(detailsInfo.getLinkName());
        model.setLinkPhone(detailsInfo.getLinkPhone());
        model.setLinkMobile(detailsInfo.getLinkMobile());
        bundle.putString("info", model.toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
