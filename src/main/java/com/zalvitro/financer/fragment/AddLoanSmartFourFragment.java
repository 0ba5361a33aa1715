/*
 * Shows a step-progress header with all four steps marked done, and lets the user leave the
 * hosting screen. onCreateView inflates the layout and binds views through ButterKnife. It then
 * gives each of the four step labels the check-mark background and paints every connector line
 * orange. onActivityCreated runs after onCreateView and pulls the shared LoanSmartInfo from the
 * hosting AddLoanSmartActivity. The back button is wired by the generated binding class and ends
 * the hosting activity with result code 1234.
 */
package com.zalvitro.financer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.api.model.LoanSmartInfo;
import com.zalvitro.financer.base.BaseFragment;

public class AddLoanSmartFourFragment extends BaseFragment
{
    /**
     * Loan data owned by the hosting activity. It stays null until onActivityCreated runs, so it
     * is not yet available inside onCreateView.
     */
    private LoanSmartInfo loanSmartInfo;

    @OnClick
    protected void btnBack()
    {
        // getActivity() returns null once the fragment is detached, so the result and finish calls
        // run only while the fragment is still attached.
        if (this.isAdded())
        {
            // A caller that started this activity for a result receives 1234 in onActivityResult
            // when the screen is left through this button.
            this.getActivity().setResult(1234);
            this.getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if this fragment is placed in any other activity
        // type.
        AddLoanSmartActivity activity = (AddLoanSmartActivity) this.getActivity();

        this.loanSmartInfo = activity.getLoanInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_add_loan_smart_4, container, false);
        // The returned Unbinder is kept in the base-class field. Creating the binding is what
        // attaches the back-button click handler.
        this.unbinder = ButterKnife.bind(this, mRootView);

        // Each step label loses its text and takes the check-mark drawable, so steps 1 to 4 all
        // render as completed.
        TextView textStep1 = (TextView) mRootView.findViewById(R.id.img_step_1);
        textStep1.setText("");
        textStep1.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        TextView textStep2 = (TextView) mRootView.findViewById(R.id.img_step_2);
        textStep2.setText("");
        textStep2.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        TextView textStep3 = (TextView) mRootView.findViewById(R.id.img_step_3);
        textStep3.setText("");
        textStep3.setBackgroundResource(R.drawable.img_background_smart_step_hook);
        TextView textStep4 = (TextView) mRootView.findViewById(R.id.img_step_4);
        textStep4.setText("");
        textStep4.setBackgroundResource(R.drawable.img_background_smart_step_hook);

        // These six segments are every line between the four indicators: right of step 1, both
        // sides of steps 2 and 3, and left of step 4. Coloring all of them shows the whole
        // progress bar as filled.
        View txtStep1Right = mRootView.findViewById(R.id.img_step_1_right);
        txtStep1Right.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));
        View txtStep2Left = mRootView.findViewById(R.id.img_step_2_left);
        txtStep2Left.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));
        View txtStep2Right = mRootView.findViewById(R.id.img_step_2_right);
        txtStep2Right.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));
        View txtStep3Left = mRootView.findViewById(R.id.img_step_3_left);
        txtStep3Left.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));
        View txtStep3Right = mRootView.findViewById(R.id.img_step_3_right);
        txtStep3Right.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));
        View txtStep4Left = mRootView.findViewById(R.id.img_step_4_left);
        txtStep4Left.setBackgroundColor(this.getResources().getColor(R.color.orange_FD5722));

        return mRootView;
    }
}
