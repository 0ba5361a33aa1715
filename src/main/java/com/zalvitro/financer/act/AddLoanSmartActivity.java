/*
 * Runs a four-step loan entry flow by swapping step fragments on one screen and driving a shared
 * toolbar from whichever step is current. showFragment and onBackPressed change
 * currentFragmentTag. updateButtons then compares that tag with each step's class name to set the
 * visibility of cancel, next and submit, and for the first three steps it hands the relevant
 * button to the step fragment to decide whether it is enabled. Next and submit clicks go to the
 * fragment found under the current tag. One LoanSmartInfo, created in onCreate, is shared with the
 * steps through getLoanInfo, and its isCreate flag decides whether leaving skips the confirmation
 * dialog.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.LoanSmartInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.fragment.AddLoanSmartFourFragment;
import com.zalvitro.financer.fragment.AddLoanSmartOneFragment;
import com.zalvitro.financer.fragment.AddLoanSmartThreeFragment;
import com.zalvitro.financer.fragment.AddLoanSmartTwoFragment;

import java.util.List;

/**
 * 添加智能贷款
 */
public class AddLoanSmartActivity extends BaseActivity implements View.OnClickListener {

    private TextView cancelButton;
    private TextView nextButton;
    private TextView submitButton;

    /**
     * The loan being built across the steps; it is created once in onCreate, so getLoanInfo
     * returns null before that.
     */
    private LoanSmartInfo loanInfo;

    /** 初始化 Toolbar */
    private void initToolbar(View toolbar) {
        // Looks up the title and the three action views in the given toolbar layout and routes all
        // their clicks to onClick, so the layout must contain toolbar_title, toolbar_cancel,
        // toolbar_next and toolbar_submit.
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
        nextButton = (TextView) toolbar.findViewById(R.id.toolbar_next);
        submitButton = (TextView) toolbar.findViewById(R.id.toolbar_submit);
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        titleView.setText(R.string.title_add_loan_smart);

        this.setCustomActionBarView(toolbar);
    }

    public LoanSmartInfo getLoanInfo () {
        return loanInfo;
    }

    public void showFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        // Uses the base three-argument variant with true, unlike the false used for the first step
        // in onCreate, then refreshes the toolbar for the newly shown step.
        this.showFragment(clazz, bundle, true);
        updateButtons();
    }

    /**
     * 设置下一步按钮状态
     * @param enabled
     */
    public void setNextEnabled (boolean enabled) {
        // Lets a step fragment toggle next directly as its inputs change; the next call to
        // updateButtons resets it to disabled before asking the fragment again.
        nextButton.setEnabled(enabled);
    }

    public void updateButtons() {
        // With no tag yet, the buttons are left untouched. Each branch disables both buttons first
        // and lets the step fragment re-enable the visible one, so a step whose fragment is not
        // found under the tag stays disabled.
        if (!TextUtils.isEmpty(currentFragmentTag)) {
            if(currentFragmentTag.equals(AddLoanSmartOneFragment.class.getName())) {
                nextButton.setEnabled(false);
                submitButton.setEnabled(false);
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.INVISIBLE);

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                // The instanceof check also covers the case where no fragment is attached under
                // the tag, because findFragmentByTag then returns null.
                if(fragment instanceof AddLoanSmartOneFragment) {
                    ((AddLoanSmartOneFragment) fragment).updateButtonEnabled(this.nextButton);
                }
            } else if(currentFragmentTag.equals(AddLoanSmartTwoFragment.class.getName())) {
                nextButton.setEnabled(false);
                submitButton.setEnabled(false);
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.INVISIBLE);

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if(fragment instanceof AddLoanSmartTwoFragment) {
                    ((AddLoanSmartTwoFragment) fragment).updateButtonState(this.nextButton);
                }
            } else if(currentFragmentTag.equals(AddLoanSmartThreeFragment.class.getName())) {
                nextButton.setEnabled(false);
                submitButton.setEnabled(false);
                // Step three swaps next for submit; submit becomes enabled only if the fragment
                // turns it on.
                nextButton.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if (fragment instanceof AddLoanSmartThreeFragment) {
                    ((AddLoanSmartThreeFragment) fragment).updateSubmitButton(this.submitButton);
                }
            } else if(currentFragmentTag.equals(AddLoanSmartFourFragment.class.getName())) {
                // The final step relabels cancel as back and hides both action buttons; none of
                // the other branches sets the cancel label again.
                cancelButton.setText(getString(R.string.text_back));
                nextButton.setEnabled(false);
                submitButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 控制提交按钮状态
     * @param enabled
     */
    public void setSubmitEnabled (boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 这两种结果交给第一步页面处理
        if ((requestCode == 1234 && resultCode == 1234) ||
                (requestCode == 4234 && resultCode == 4234)) {
            // Only the first step handles these two results; if another step is current, they fall
            // through to the base handling like every other code.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if(fragment instanceof AddLoanSmartOneFragment) {
                ((AddLoanSmartOneFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // When isCreate is true, back ends the activity at once with result code 1234 instead of
        // stepping back.
        if(loanInfo.isCreate()) {
            setResult(1234);
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // Otherwise back pops one step; with nothing on the back stack, the user must confirm
            // before the flow is abandoned.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
                // 以最上层的Fragment作为当前页面
                if (fm.getFragments().size() > 0) {
                    List<Fragment> fragments = fm.getFragments();
                    // Scans from the end and skips null entries, taking the first real fragment as
                    // the visible step; for example, [one, two, null] gives i=2 null, which is
                    // skipped, then i=1 two, whose tag becomes current.
                    for (int i = fragments.size() - 1; i >= 0; i--) {
                        Fragment fragment = fragments.get(i);
                        if (fragment != null) {
                            currentFragmentTag = fragment.getTag();
                            updateButtons();
                            break;
                        }
                    }
                }
            } else {
                CustomDialog.getInstance().show(this, getString(R.string.cancel_add_loan_smart), new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog customDialog) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel:
                hideKeyboard();
                // Cancel matches back except that it never pops a step: without isCreate it always
                // asks for confirmation.
                if(loanInfo.isCreate()) {
                    setResult(1234);
                    finish();
                } else {
                    CustomDialog.getInstance().show(this, getString(R.string.cancel_add_loan_smart), new CustomDialog.CustomDialogCallback() {
                        @Override
                        public void onAction(CustomDialog customDialog) {
                            finish();
                        }
                    });
                }
                break;
            case R.id.toolbar_next:
                // The meaning of next depends on the step: step one advances and step two submits
                // an estimate; on later steps the button is hidden and nothing matches.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if(fragment instanceof AddLoanSmartOneFragment) {
                    ((AddLoanSmartOneFragment) fragment).goToNextStep();
                } else if(fragment instanceof AddLoanSmartTwoFragment) {
                    ((AddLoanSmartTwoFragment) fragment).submitEstimate();
                }
                break;
            case R.id.toolbar_submit:
                Fragment submit = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                // Submit acts only when step three is current.
                if(submit instanceof AddLoanSmartThreeFragment) {
                    ((AddLoanSmartThreeFragment) submit).submit();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan_smart);
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        // 初始化 Toolbar
        initToolbar(this.getLayoutInflater().inflate(R.layout.toolbar_smart_loan, null));
        // 初始化贷款对象
        loanInfo = new LoanSmartInfo();
        // 展示第一个Fragment
        showFragment(AddLoanSmartOneFragment.class, null, false);
        // The three-argument showFragment bypasses this class's overload, so the toolbar is
        // refreshed explicitly here.
        updateButtons();
    }
}
