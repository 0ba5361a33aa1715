/*
 * Binds the activity's views and click handlers for ButterKnife. The constructor looks up each
 * required view in the source view, stores it in the target's fields and attaches a listener that
 * calls the matching click method. Click views are also kept in private fields so unbind can
 * detach their listeners. unbind then clears the target's fields and throws if it is called a
 * second time.
 */
package com.zalvitro.financer.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class LoanDetailsActivity_ViewBinding<T extends LoanDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Each click view is kept only so unbind can remove its listener, including the four buttons
   * that have no field in the activity.
   */
  private View viewBtnEditLoan;

  private View viewBtnEditRequest;

  private View viewBtnDistribute;

  private View viewBtnApplyRequest;

  private View viewBtnArchiveFace;

  private View viewBtnArchiveExpress;

  private View viewBtnCheckAgree;

  private View viewBtnCheckDisagree;

  /**
   * Every lookup uses findRequiredView, which throws an IllegalStateException naming the field or
   * method when the id is absent from source.
   */
  public LoanDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loan_manager_loading_view, "field 'loadingView'", RelativeLayout.class);
    View view;
    // A button that needs both a field and a handler is looked up once, cast to RelativeLayout for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_edit_loan, "field 'btnEditLoan' and method 'clickBtnEditLoan'");
    target.btnEditLoan = Utils.castView(view, R.id.btn_edit_loan, "field 'btnEditLoan'", RelativeLayout.class);
    viewBtnEditLoan = view;
    // ButterKnife's debouncing listener drops further clicks on bound views until the current one
    // has been dispatched, which keeps rapid taps from starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnEditLoan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_request, "field 'btnEditRequest' and method 'clickBtnEditRequest'");
    target.btnEditRequest = Utils.castView(view, R.id.btn_edit_request, "field 'btnEditRequest'", RelativeLayout.class);
    viewBtnEditRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnEditRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_distribute, "field 'btnDistribute' and method 'clickBtnDistribute'");
    target.btnDistribute = Utils.castView(view, R.id.btn_distribute, "field 'btnDistribute'", RelativeLayout.class);
    viewBtnDistribute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnDistribute();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_request, "field 'btnApplyRequest' and method 'clickBtnApplyRequest'");
    target.btnApplyRequest = Utils.castView(view, R.id.btn_apply_request, "field 'btnApplyRequest'", RelativeLayout.class);
    viewBtnApplyRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnApplyRequest();
      }
    });
    target.viewArchive = Utils.findRequiredViewAsType(source, R.id.view_archive, "field 'viewArchive'", LinearLayout.class);
    target.viewCheck = Utils.findRequiredViewAsType(source, R.id.view_check, "field 'viewCheck'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    // These four buttons only have click methods, so they are neither cast nor stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.btn_archive_face, "method 'clickBtnArchiveFace'");
    viewBtnArchiveFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnArchiveFace();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_archive_express, "method 'clickBtnArchiveExpress'");
    viewBtnArchiveExpress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnArchiveExpress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_agree, "method 'clickBtnCheckAgree'");
    viewBtnCheckAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnCheckAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_disagree, "method 'clickBtnCheckDisagree'");
    viewBtnCheckDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtnCheckDisagree();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means bindings were already released; calling unbind again fails here
    // instead of on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.btnEditLoan = null;
    target.btnEditRequest = null;
    target.btnDistribute = null;
    target.btnApplyRequest = null;
    target.viewArchive = null;
    target.viewCheck = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops the views' references to the target.
    viewBtnEditLoan.setOnClickListener(null);
    viewBtnEditLoan = null;
    viewBtnEditRequest.setOnClickListener(null);
    viewBtnEditRequest = null;
    viewBtnDistribute.setOnClickListener(null);
    viewBtnDistribute = null;
    viewBtnApplyRequest.setOnClickListener(null);
    viewBtnApplyRequest = null;
    viewBtnArchiveFace.setOnClickListener(null);
    viewBtnArchiveFace = null;
    viewBtnArchiveExpress.setOnClickListener(null);
    viewBtnArchiveExpress = null;
    viewBtnCheckAgree.setOnClickListener(null);
    viewBtnCheckAgree = null;
    viewBtnCheckDisagree.setOnClickListener(null);
    viewBtnCheckDisagree = null;

    // Clearing the target arms the check at the top of unbind.
    this.target = null;
  }
}
