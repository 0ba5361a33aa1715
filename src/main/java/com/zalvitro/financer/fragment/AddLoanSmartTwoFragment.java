/*
 * Collects the second step of a smart loan estimate: the applicant's name and phone, gender, and
 * eleven profile choices such as age, income and assets. Every value is written into the
 * LoanSmartInfo shared through the hosting AddLoanSmartActivity, and the label for each choice is
 * refreshed at the same time. After each change, checkFormComplete reads the fourteen on-screen
 * values and tells the activity whether its next button may be enabled. submitEstimate sends the
 * collected ids to FinanceApi.getSmartEstimate and, on success, moves to
 * AddLoanSmartThreeFragment. onActivityCreated must run before any click or text handler, because
 * it sets loanInfo, dimensionInfo and handler, which all of them use.
 */
package com.zalvitro.financer.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.adapter.DimensionRemarkAdapter;
import com.zalvitro.financer.adapter.DimensionSelectAdapter;
import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.DimensionInfo;
import com.zalvitro.financer.api.model.DimensionInfo.DimensionItem;
import com.zalvitro.financer.api.model.LoanSmartInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.SmartEstimateInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;

import java.util.List;

/**
 * Bound views come from ButterKnife in onCreateView, and the unbinder it returns is stored in the
 * inherited field. Every dialog and callback first checks isAdded() before touching the activity,
 * the resources or the views.
 */
public class AddLoanSmartTwoFragment extends BaseFragment {

    @BindView(R.id.edit_smart_name)
    protected EditText editName;
    @BindView(R.id.edit_smart_phone)
    protected EditText editPhone;

    @BindView(R.id.text_smart_gender)
    protected TextView textGender;
    @BindView(R.id.text_smart_age)
    protected TextView textAge;
    @BindView(R.id.text_smart_education)
    protected TextView textEducation;
    @BindView(R.id.text_smart_marriage)
    protected TextView textMarriage;
    @BindView(R.id.text_smart_census)
    protected TextView textCensus;
    @BindView(R.id.text_smart_profession)
    protected TextView textProfession;
    @BindView(R.id.text_smart_position)
    protected TextView textPosition;
    @BindView(R.id.text_smart_work_age)
    protected TextView textWorkAge;
    @BindView(R.id.text_smart_income)
    protected TextView textIncome;
    @BindView(R.id.text_smart_monthly_pay)
    protected TextView textMonthlyPay;
    @BindView(R.id.text_smart_credit)
    protected TextView textCredit;
    @BindView(R.id.text_smart_asset)
    protected TextView textAsset;

    /**
     * Owned by the activity and shared across the steps, so edits made here are still there when
     * the user comes back to this step or moves to the next one.
     */
    private LoanSmartInfo loanInfo;
    /**
     * Holds the option lists for each profile dimension, taken from AppUtils in onActivityCreated;
     * each showDimensionDialog case reads one of its lists.
     */
    private DimensionInfo dimensionInfo;

    /**
     * Carries the delayed request that opens the position remark list; it is created in
     * onActivityCreated and cleared in onDestroyView.
     */
    private FragmentHandler<AddLoanSmartTwoFragment> handler;
    /**
     * Tag for the remark-list message; handleMessage4 matches it by the literal 1, so the two must
     * stay equal.
     */
    private final int loadMessageWhat = 1;
    /**
     * Delay between closing the position dialog and opening the remark list, so the two bottom and
     * centre dialogs do not overlap.
     */
    private final int delayMillis = 500;

    /**
     * Copies the name field into loanInfo on every edit, reading the EditText itself instead of
     * the Editable it is passed.
     */
    @OnTextChanged
    protected void afterTextChangedName(Editable editable) {
        String name = editName.getText().toString();
        // An empty field is stored as "" and never as null, so later checks such as
        // TextUtils.isEmpty on the name still work.
        if (!TextUtils.isEmpty(name)) {
            loanInfo.setName(name);
        } else {
            loanInfo.setName("");
        }
        // Clearing the name turns the next button off again, and typing the last missing value
        // turns it on.
        checkFormComplete();
    }

    @OnTextChanged
    protected void afterTextChangedPhone(Editable editable) {
        String phone = editPhone.getText().toString();
        // Same empty-to-"" rule as the name; submitEstimate later calls length() on this value to
        // check for 11 characters.
        if (!TextUtils.isEmpty(phone)) {
            loanInfo.setPhone(phone);
        } else {
            loanInfo.setPhone("");
        }
        checkFormComplete();
    }

    /**
     * Gender is the only choice whose options come from a string array resource parsed by
     * AppUtils.parseBundles, not from dimensionInfo, and its list holds MyBundle items rather than
     * DimensionItems.
     */
    @OnClick
    protected void btnGender() {
        if (isAdded()) {
            // A bottom sheet that can be cancelled; the null OnClickListener means taps are
            // handled only by the close button and the list's item listener.
            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                    .setGravity(Gravity.BOTTOM)
                    .setOnClickListener((OnClickListener) null)
                    .setCancelable(true)
                    .create();

            View view = dialog.getHolderView();
            view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView textView = (TextView) view.findViewById(R.id.text_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            textView.setText(R.string.text_gender);
            List<MyBundle> itemList = AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_person_gender));
            final BundleNameAdapter adapter = new BundleNameAdapter(itemList);
            recyclerView.setAdapter(adapter);
            // A tap stores both the id, which is sent to the server, and the display name, which
            // fills the label, then rechecks the form and closes the sheet.
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    MyBundle bundle = (MyBundle) adapter.getItem(position);
                    loanInfo.setGender(bundle.getId());
                    loanInfo.setGenderName(bundle.getName());
                    textGender.setText(loanInfo.getGenderName());
                    checkFormComplete();
                    dialog.dismiss();
                }
            });

            // Hides the keyboard before the sheet shows.
            showRemarkDialogPlaceholder();
            dialog.show();
        }
    }

    /**
     * Each of these eleven buttons opens the same select sheet; the DimensionType decides which
     * list it shows and which loanInfo field and label it sets.
     */
    @OnClick
    protected void btnAge() {
        showDimensionDialog(DimensionType.AGE);
    }

    @OnClick
    protected void btnEducation() {
        showDimensionDialog(DimensionType.EDUCATION);
    }

    @OnClick
    protected void btnMarriage() {
        showDimensionDialog(DimensionType.MARRIAGE);
    }

    @OnClick
    protected void btnCensus() {
        showDimensionDialog(DimensionType.CENSUS);
    }

    @OnClick
    protected void btnProfession() {
        showDimensionDialog(DimensionType.PROFESSION);
    }

    @OnClick
    protected void btnPosition() {
        showDimensionDialog(DimensionType.POSITION);
    }

    @OnClick
    protected void btnWorkAge() {
        showDimensionDialog(DimensionType.WORK_AGE);
    }

    @OnClick
    protected void btnIncome() {
        showDimensionDialog(DimensionType.INCOME);
    }

    @OnClick
    protected void btnMonthlyPay() {
        showDimensionDialog(DimensionType.MONTHLY_PAY);
    }

    @OnClick
    protected void btnCredit() {
        showDimensionDialog(DimensionType.CREDIT);
    }

    @OnClick
    protected void btnAsset() {
        showDimensionDialog(DimensionType.ASSET);
    }

    /**
     * One value for each choice read from dimensionInfo; gender is handled separately in
     * btnGender.
     */
    private enum DimensionType {
        AGE, EDUCATION, MARRIAGE, CENSUS, PROFESSION, POSITION, WORK_AGE, INCOME, MONTHLY_PAY, CREDIT, ASSET
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The step indicator at the top is drawn here: step 1 is marked done with a hook image and
        // its text removed, step 2 is shown as the current step, and the connector between them is
        // coloured orange.
        View view = inflater.inflate(R.layout.fragment_add_loan_smart_2, container, false);
        unbinder = ButterKnife.bind(this, view);

        TextView image1 = (TextView) view.findViewById(R.id.img_step_1);
        image1.setText("");
        image1.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        view.findViewById(R.id.img_step_2).setBackgroundResource(R.drawable.img_background_smart_step_orange);
        view.findViewById(R.id.img_step_1_right).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));
        view.findViewById(R.id.img_step_2_left).setBackgroundColor(getResources().getColor(R.color.orange_FD5722));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created here, not at field init, and onDestroyView clears it, so it
        // exists only while the view does.
        handler = new FragmentHandler<>(this);
        dimensionInfo = AppUtils.getDimensionInfo();
        // Casts the host to AddLoanSmartActivity, so this fragment works only inside that
        // activity; the same cast appears in checkFormComplete and submitEstimate.
        loanInfo = ((AddLoanSmartActivity) getActivity()).getLoanInfo();

        // Restores the views from loanInfo so the step shows earlier choices again; a null or
        // empty stored value becomes "", which leaves that field counted as unfilled.
        editName.setText(!TextUtils.isEmpty(loanInfo.getName()) ? loanInfo.getName() : "");
        editPhone.setText(!TextUtils.isEmpty(loanInfo.getPhone()) ? loanInfo.getPhone() : "");
        textGender.setText(!TextUtils.isEmpty(loanInfo.getGenderName()) ? loanInfo.getGenderName() : "");
        textAge.setText(!TextUtils.isEmpty(loanInfo.getAgeName()) ? loanInfo.getAgeName() : "");
        textEducation.setText(!TextUtils.isEmpty(loanInfo.getEducationName()) ? loanInfo.getEducationName() : "");
        textMarriage.setText(!TextUtils.isEmpty(loanInfo.getMarriageName()) ? loanInfo.getMarriageName() : "");
        textCensus.setText(!TextUtils.isEmpty(loanInfo.getCensusName()) ? loanInfo.getCensusName() : "");
        textProfession.setText(!TextUtils.isEmpty(loanInfo.getProfessionName()) ? loanInfo.getProfessionName() : "");
        textPosition.setText(!TextUtils.isEmpty(loanInfo.getPositionName()) ? loanInfo.getPositionName() : "");
        textWorkAge.setText(!TextUtils.isEmpty(loanInfo.getWorkAgeName()) ? loanInfo.getWorkAgeName() : "");
        textIncome.setText(!TextUtils.isEmpty(loanInfo.getIncomeName()) ? loanInfo.getIncomeName() : "");
        textMonthlyPay.setText(!TextUtils.isEmpty(loanInfo.getMonthlyPayName()) ? loanInfo.getMonthlyPayName() : "");
        textCredit.setText(!TextUtils.isEmpty(loanInfo.getCreditName()) ? loanInfo.getCreditName() : "");
        textAsset.setText(!TextUtils.isEmpty(loanInfo.getAssetName()) ? loanInfo.getAssetName() : "");

        // Runs once after restoring, so returning with a full form enables next at once, and an
        // empty one keeps it disabled.
        checkFormComplete();
    }

    /**
     * Removing the pending remark message stops handleMessage4 from opening a dialog after the
     * view is gone; nulling the field lets a new handler be made on the next onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeMessages(loadMessageWhat);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Called from outside this class, since it is public. The request is sent only if the name is
     * not empty and the phone is exactly 11 characters; a 10-digit entry fails the second check.
     */
    public void submitEstimate() {
        if (isAdded()) {
            // The && short-circuits, so the phone check, and any message it shows, runs only when
            // the name passed; each showFormError call gets the condition and the error to report
            // when it is false.
            if (AppUtils.showFormError(getActivity(), !TextUtils.isEmpty(loanInfo.getName()), AppUtils.FormError.EMPTY_USER_NAME)
                    && AppUtils.showFormError(getActivity(), loanInfo.getPhone().length() == 11, AppUtils.FormError.EMPTY_PHONE)) {
                // A loading dialog stays up until one of the callbacks below dismisses it on every
                // path.
                ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
                FinanceApi.getSmartEstimate(getActivity(), loanInfo.getCarType(), loanInfo.getName(), loanInfo.getGender(),
                        loanInfo.getAge(), loanInfo.getMarriage(), loanInfo.getEducation(), loanInfo.getCensus(), loanInfo.getProfession(),
                        loanInfo.getPosition(), loanInfo.getWorkAge(), loanInfo.getIncome(), loanInfo.getMonthlyPay(), loanInfo.getCredit(),
                        loanInfo.getAsset(), new Callback<SmartEstimateInfo>() {
                            @Override
                            public void onResponse(retrofit2.Call<SmartEstimateInfo> call, retrofit2.Response<SmartEstimateInfo> response) {
                                // The response may arrive after the user has left the step;
                                // without this guard getActivity() and getString would be used on
                                // a detached fragment.
                                if (isAdded()) {
                                    SmartEstimateInfo info = response.body();
                                    if (info != null) {
                                        LogUtil.logKeyValue("smartEstimate onResponse", info.toString());
                                        // A true result is taken as success: the estimate is
                                        // stored and the flow moves on; on false nothing is stored
                                        // and only the loading dialog is closed below.
                                        if (AppUtils.handleApiError(getActivity(), "smartEstimate",
                                                info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                            loanInfo.setEstimateInfo(info);
                                            // A new estimate clears any earlier pick from the
                                            // results, using -1 as the no-selection position and
                                            // null as the item, so step three starts with nothing
                                            // chosen.
                                            loanInfo.setEstimatePos(-1);
                                            loanInfo.setEstimateItem(null);
                                            ToastDialog.getInstance().dismiss();
                                            ((AddLoanSmartActivity) getActivity()).showFragment(AddLoanSmartThreeFragment.class, null);
                                            // Returns early because the loading dialog was already
                                            // dismissed and the fragment has been replaced;
                                            // falling through would dismiss it a second time.
                                            return;
                                        }
                                    } else {
                                        // A response with no body, for example from a non-success
                                        // HTTP status, only shows a generic request error.
                                        Toast.makeText(getActivity(),
                                                getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }
                                    // Reached after an API error or an empty body, so the user can
                                    // try submitting again.
                                    ToastDialog.getInstance().dismiss();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<SmartEstimateInfo> call, Throwable t) {
                                // Network failures and exceptions during the call end here with a
                                // network error toast.
                                if (isAdded()) {
                                    Toast.makeText(getActivity(),
                                            getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    ToastDialog.getInstance().dismiss();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds the same bottom select sheet for each DimensionType. Each case sets the title, binds
     * a DimensionSelectAdapter over its list from dimensionInfo, and installs a tap listener that
     * writes the item's id and name into the matching pair of loanInfo setters. Each case also
     * updates the label and rechecks the form, then shows the sheet.
     */
    private void showDimensionDialog(DimensionType dimensionType) {
        if (isAdded()) {
            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                    .setGravity(Gravity.BOTTOM)
                    .setOnClickListener((OnClickListener) null)
                    .setCancelable(true)
                    .create();

            View view = dialog.getHolderView();
            view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView textView = (TextView) view.findViewById(R.id.text_title);
            // The remark icon is hidden in every case except POSITION, the only dimension that can
            // open an explanation list.
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_remark);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            switch (dimensionType) {
                case AGE:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_age);
                    final List<DimensionItem> ageList = dimensionInfo.getAgeList();
                    final DimensionSelectAdapter ageAdapter = new DimensionSelectAdapter(ageList);

                    recyclerView.setAdapter(ageAdapter);
                    // The adapter is captured as a final local so the listener reads items from
                    // the list this sheet shows; the baseAdapter argument is not used.
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) ageAdapter.getItem(position);
                            loanInfo.setAge(item.getId());
                            loanInfo.setAgeName(item.getName());
                            textAge.setText(loanInfo.getAgeName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case EDUCATION:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_education);
                    final List<DimensionItem> educationList = dimensionInfo.getEducationList();
                    final DimensionSelectAdapter educationAdapter = new DimensionSelectAdapter(educationList);

                    recyclerView.setAdapter(educationAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) educationAdapter.getItem(position);
                            loanInfo.setEducation(item.getId());
                            loanInfo.setEducationName(item.getName());
                            textEducation.setText(loanInfo.getEducationName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case MARRIAGE:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_marriage);
                    final List<DimensionItem> marriageList = dimensionInfo.getMarriageList();
                    final DimensionSelectAdapter marriageAdapter = new DimensionSelectAdapter(marriageList);

                    recyclerView.setAdapter(marriageAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) marriageAdapter.getItem(position);
                            loanInfo.setMarriage(item.getId());
                            loanInfo.setMarriageName(item.getName());
                            textMarriage.setText(loanInfo.getMarriageName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case CENSUS:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_census);
                    final List<DimensionItem> censusList = dimensionInfo.getCensusList();
                    final DimensionSelectAdapter censusAdapter = new DimensionSelectAdapter(censusList);

                    recyclerView.setAdapter(censusAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) censusAdapter.getItem(position);
                            loanInfo.setCensus(item.getId());
                            loanInfo.setCensusName(item.getName());
                            textCensus.setText(loanInfo.getCensusName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case PROFESSION:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_profession);
                    final List<DimensionItem> professionList = dimensionInfo.getProfessionList();
                    final DimensionSelectAdapter professionAdapter = new DimensionSelectAdapter(professionList);

                    recyclerView.setAdapter(professionAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) professionAdapter.getItem(position);
                            loanInfo.setProfession(item.getId());
                            loanInfo.setProfessionName(item.getName());
                            textProfession.setText(loanInfo.getProfessionName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case POSITION:
                    // Unlike the other cases, the icon is made visible here and sends the same
                    // position list to the remark dialog when tapped.
                    textView.setText(R.string.text_smart_position);
                    final List<DimensionItem> positionList = dimensionInfo.getPositionList();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The select sheet is closed first and the remark list is opened only
                            // after delayMillis (500 ms) through the handler, so the centred
                            // remark dialog does not show while the bottom sheet is still closing.
                            dialog.dismiss();
                            // Show the remark list once the select dialog has closed
                            Message message = handler.obtainMessage(loadMessageWhat, null);
                            // The list rides on message.obj; handleMessage4 casts it back to
                            // List<DimensionItem>.
                            message.obj = positionList;
                            handler.sendMessageDelayed(message, delayMillis);
                        }
                    });

                    final DimensionSelectAdapter positionAdapter = new DimensionSelectAdapter(positionList);
                    recyclerView.setAdapter(positionAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) positionAdapter.getItem(position);
                            loanInfo.setPosition(item.getId());
                            loanInfo.setPositionName(item.getName());
                            textPosition.setText(loanInfo.getPositionName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case WORK_AGE:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_work_age);
                    final List<DimensionItem> workAgeList = dimensionInfo.getWorkAgeList();
                    final DimensionSelectAdapter workAgeAdapter = new DimensionSelectAdapter(workAgeList);

                    recyclerView.setAdapter(workAgeAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) workAgeAdapter.getItem(position);
                            loanInfo.setWorkAge(item.getId());
                            loanInfo.setWorkAgeName(item.getName());
                            textWorkAge.setText(loanInfo.getWorkAgeName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case INCOME:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_income);
                    final List<DimensionItem> incomeList = dimensionInfo.getIncomeList();
                    final DimensionSelectAdapter incomeAdapter = new DimensionSelectAdapter(incomeList);

                    recyclerView.setAdapter(incomeAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) incomeAdapter.getItem(position);
                            loanInfo.setIncome(item.getId());
                            loanInfo.setIncomeName(item.getName());
                            textIncome.setText(loanInfo.getIncomeName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case MONTHLY_PAY:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_monthly_pay);
                    final List<DimensionItem> monthlyPayList = dimensionInfo.getMonthlyPayList();
                    final DimensionSelectAdapter monthlyPayAdapter = new DimensionSelectAdapter(monthlyPayList);

                    recyclerView.setAdapter(monthlyPayAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) monthlyPayAdapter.getItem(position);
                            loanInfo.setMonthlyPay(item.getId());
                            loanInfo.setMonthlyPayName(item.getName());
                            textMonthlyPay.setText(loanInfo.getMonthlyPayName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case CREDIT:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_credit);
                    final List<DimensionItem> creditList = dimensionInfo.getCreditList();
                    final DimensionSelectAdapter creditAdapter = new DimensionSelectAdapter(creditList);

                    recyclerView.setAdapter(creditAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) creditAdapter.getItem(position);
                            loanInfo.setCredit(item.getId());
                            loanInfo.setCreditName(item.getName());
                            textCredit.setText(loanInfo.getCreditName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                case ASSET:
                    imageView.setVisibility(View.GONE);
                    textView.setText(R.string.text_smart_asset);
                    final List<DimensionItem> assetList = dimensionInfo.getAssetList();
                    final DimensionSelectAdapter assetAdapter = new DimensionSelectAdapter(assetList);

                    recyclerView.setAdapter(assetAdapter);
                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                            DimensionItem item = (DimensionItem) assetAdapter.getItem(position);
                            loanInfo.setAsset(item.getId());
                            loanInfo.setAssetName(item.getName());
                            textAsset.setText(loanInfo.getAssetName());
                            checkFormComplete();
                            dialog.dismiss();
                        }
                    });
                    showRemarkDialogPlaceholder();
                    dialog.show();
                    break;
                // Dismisses the sheet if it is showing; it has not been shown at this point.
                default:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
            }
        }
    }

    /**
     * Runs right before each select dialog shows. The remark list itself opens only from the
     * position dialog's remark icon (see handleMessage4), so here the keyboard of the name and
     * phone fields is put away, so that it does not cover the bottom dialog.
     */
    private void showRemarkDialogPlaceholder() {
        hideKeyboard();
    }

    /**
     * Shows a centred, cancellable list of the given items through DimensionRemarkAdapter; a null
     * or empty list shows nothing, and it has no item-click handling.
     */
    private void showRemarkDialog(List<DimensionItem> remarkList) {
        if (isAdded()) {
            if (remarkList != null && remarkList.size() != 0) {
                final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity())
                        .setContentHolder(new ViewHolder(R.layout.dialog_layout_remark_list))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();

                RecyclerView recyclerView = (RecyclerView) dialog.getHolderView().findViewById(R.id.rv_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                DimensionRemarkAdapter adapter = new DimensionRemarkAdapter(remarkList);
                recyclerView.setAdapter(adapter);
                dialog.show();
            }
        }
    }

    /**
     * Handles only what == 1, the loadMessageWhat value posted by the position remark icon; other
     * codes are ignored.
     */
    @Override
    protected void handleMessage4(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // The unchecked cast is wrapped in try/catch so a wrong obj type is printed
                    // and skipped instead of crashing the UI thread.
                    List<DimensionItem> itemList = (List<DimensionItem>) msg.obj;
                    showRemarkDialog(itemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs the same fourteen-field check as checkFormComplete, but enables or disables the button
     * it is given instead of asking the activity.
     */
    public void updateButtonState(TextView btnNext) {
        if (isAdded()) {
            if (!TextUtils.isEmpty(editName.getText()) && !TextUtils.isEmpty(editPhone.getText()) &&
                    !TextUtils.isEmpty(textGender.getText()) && !TextUtils.isEmpty(textAge.getText()) &&
                    !TextUtils.isEmpty(textEducation.getText()) && !TextUtils.isEmpty(textMarriage.getText()) &&
                    !TextUtils.isEmpty(textCensus.getText()) && !TextUtils.isEmpty(textProfession.getText()) &&
                    !TextUtils.isEmpty(textPosition.getText()) && !TextUtils.isEmpty(textWorkAge.getText()) &&
                    !TextUtils.isEmpty(textIncome.getText()) && !TextUtils.isEmpty(textMonthlyPay.getText()) &&
                    !TextUtils.isEmpty(textCredit.getText()) && !TextUtils.isEmpty(textAsset.getText())) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        }
    }

    /**
     * Reads the on-screen texts rather than loanInfo, so a field counts as filled only once its
     * label or EditText shows a value. All fourteen fields, from name through asset, must be
     * non-empty for next to be enabled; one empty label, such as an unpicked credit choice,
     * disables it.
     */
    private void checkFormComplete() {
        if (isAdded()) {
            if (!TextUtils.isEmpty(editName.getText()) && !TextUtils.isEmpty(editPhone.getText()) &&
                    !TextUtils.isEmpty(textGender.getText()) && !TextUtils.isEmpty(textAge.getText()) &&
                    !TextUtils.isEmpty(textEducation.getText()) && !TextUtils.isEmpty(textMarriage.getText()) &&
                    !TextUtils.isEmpty(textCensus.getText()) && !TextUtils.isEmpty(textProfession.getText()) &&
                    !TextUtils.isEmpty(textPosition.getText()) && !TextUtils.isEmpty(textWorkAge.getText()) &&
                    !TextUtils.isEmpty(textIncome.getText()) && !TextUtils.isEmpty(textMonthlyPay.getText()) &&
                    !TextUtils.isEmpty(textCredit.getText()) && !TextUtils.isEmpty(textAsset.getText())) {
                ((AddLoanSmartActivity) getActivity()).setNextEnabled(true);
            } else {
                ((AddLoanSmartActivity) getActivity()).setNextEnabled(false);
            }
        }
    }
}
