/*
 * Butter Knife binding for the loan manager fragment. The constructor finds each required view,
 * assigns the fragment's fields and attaches debounced click listeners that forward to the
 * fragment's handlers. Views with listeners are also kept in private fields so unbind can detach
 * them, whether or not the fragment has a field for them. unbind then clears both sets and the
 * target, and it throws if called again.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalvitro.financer.R;

public class LoanManagerFragment_ViewBinding<T extends LoanManagerFragment> implements Unbinder {
  /**
   * Becomes null at the end of unbind, and the null check there relies on this.
   */
  protected T target;

  /**
   * This and the fields below exist only so unbind can detach the listeners.
   */
  private View textResetDateView;

  private View fab2View;

  private View fabShadowView;

  private View fabShadow2View;

  private View normalFabView;

  private View smartFabView;

  private View dateMenuView;

  private View statusMenuView;

  /**
   * Any missing id or wrong view type throws, so the layout must hold all of these views.
   */
  public LoanManagerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredView(source, R.id.loan_manager_loading_view, "field 'loadingView'");
    target.emptyView = Utils.findRequiredView(source, R.id.loan_manager_empty_view, "field 'emptyView'");
    target.managerAdd = Utils.findRequiredView(source, R.id.empty_add, "field 'managerAdd'");
    target.viewDate = Utils.findRequiredView(source, R.id.view_date, "field 'viewDate'");
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    // The view is found first and cast afterwards, because the uncast reference is also kept for
    // the listener.
    view = Utils.findRequiredView(source, R.id.text_reset_date, "field 'textResetDate' and method 'onClickDateReset'");
    target.textResetDate = Utils.castView(view, R.id.text_reset_date, "field 'textResetDate'", TextView.class);
    textResetDateView = view;
    // Tapping the reset text calls onClickDateReset, and the debounced listener ignores a second
    // click that comes before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDateReset();
      }
    });
    target.textDateYear = Utils.findRequiredViewAsType(source, R.id.text_date_year, "field 'textDateYear'", TextView.class);
    target.textDateDay = Utils.findRequiredViewAsType(source, R.id.text_date_day, "field 'textDateDay'", TextView.class);
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.statusRecycler = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'statusRecycler'", RecyclerView.class);
    target.managerMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'managerMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.startRecyclerView = Utils.findRequiredViewAsType(source, R.id.start_list, "field 'startRecyclerView'", RecyclerView.class);
    // fab2 is cast to AddFloatingActionButton and also calls onClickFloatNormal2 when clicked.
    view = Utils.findRequiredView(source, R.id.fab_2, "field 'fab2' and method 'onClickFloatNormal2'");
    target.fab2 = Utils.castView(view, R.id.fab_2, "field 'fab2'", AddFloatingActionButton.class);
    fab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFloatNormal2();
      }
    });
    // The actions menu gets a field only, and no click handling for it is bound here.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionsMenu.class);
    // The two shadow views are plain Views, and each has its own handler.
    view = Utils.findRequiredView(source, R.id.fab_shadow, "field 'fabShadow' and method 'onClickFabShadow'");
    target.fabShadow = view;
    fabShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFabShadow();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_shadow_2, "field 'fabShadow2' and method 'onClickFabShadow2'");
    target.fabShadow2 = view;
    fabShadow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFabShadow2();
      }
    });
    // From here on the views only get handlers, so the private field is the binding's only
    // reference to them.
    view = Utils.findRequiredView(source, R.id.fab_normal, "method 'onClickFloatNormal'");
    normalFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFloatNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_smart, "method 'onClickFloatSmart'");
    smartFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFloatSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_date, "method 'onClickMenuDate'");
    dateMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_status, "method 'onClickMenuStatus'");
    statusMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuStatus();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are set to null so the fragment keeps no views of a layout that is being
    // destroyed.
    target.loadingView = null;
    target.emptyView = null;
    target.managerAdd = null;
    target.viewDate = null;
    target.calendarView = null;
    target.textDate = null;
    target.textResetDate = null;
    target.textDateYear = null;
    target.textDateDay = null;
    target.viewStatus = null;
    target.textStatus = null;
    target.statusRecycler = null;
    target.managerMessage = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.startRecyclerView = null;
    target.fab2 = null;
    target.fab = null;
    target.fabShadow = null;
    target.fabShadow2 = null;

    // The listener comes off each kept view so it can no longer call into the fragment, and then
    // the reference is dropped.
    textResetDateView.setOnClickListener(null);
    textResetDateView = null;
    fab2View.setOnClickListener(null);
    fab2View = null;
    fabShadowView.setOnClickListener(null);
    fabShadowView = null;
    fabShadow2View.setOnClickListener(null);
    fabShadow2View = null;
    normalFabView.setOnClickListener(null);
    normalFabView = null;
    smartFabView.setOnClickListener(null);
    smartFabView = null;
    dateMenuView.setOnClickListener(null);
    dateMenuView = null;
    statusMenuView.setOnClickListener(null);
    statusMenuView = null;

    // Cleared last, so a later unbind hits the check above and throws.
    this.target = null;
  }
}
