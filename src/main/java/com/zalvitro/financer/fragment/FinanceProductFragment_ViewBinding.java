/*
 * Butter Knife binding for the finance product fragment's layout. The constructor looks up each
 * required view, writes it into the fragment's fields and attaches click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept in private fields here, so
 * unbind can detach every listener, including those on views the fragment has no field for. unbind
 * can run only once, and afterwards the fragment holds none of these views.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class FinanceProductFragment_ViewBinding<T extends FinanceProductFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, and the null check there is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the fields below hold each view that got a click listener, so unbind can remove it.
   */
  private View menuTypeView;

  private View fabShadowView;

  private View textRange1View;

  private View textRange2View;

  private View textRange3View;

  private View textRange4View;

  private View applyMenuView;

  private View passMenuView;

  private View filterMenuView;

  private View filterCancelView;

  private View filterFinishView;

  /**
   * Every lookup is required, so any missing id or wrong view type throws and the layout must
   * contain all of these views.
   */
  public FinanceProductFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that gets both a lookup and a listener.
    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Fields typed as plain View use findRequiredView, which does no type check.
    target.loadingView = Utils.findRequiredView(source, R.id.product_manager_loading_view, "field 'loadingView'");
    target.emptyView = Utils.findRequiredView(source, R.id.product_manager_empty_view, "field 'emptyView'");
    target.managerAdd = Utils.findRequiredView(source, R.id.empty_add, "field 'managerAdd'");
    target.managerMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'managerMessage'", TextView.class);
    // The description names both the field and the handler, so a missing view reports both in the
    // thrown exception.
    view = Utils.findRequiredView(source, R.id.menu_type, "field 'menuType' and method 'onClickMenuType'");
    // castView checks the type as a separate step because the same uncast view is kept for the
    // listener.
    target.menuType = Utils.castView(view, R.id.menu_type, "field 'menuType'", LinearLayout.class);
    menuTypeView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a double tap runs onClickMenuType once. target is a final parameter so this class can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuType();
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textApply = Utils.findRequiredViewAsType(source, R.id.text_apply, "field 'textApply'", TextView.class);
    target.textPass = Utils.findRequiredViewAsType(source, R.id.text_pass, "field 'textPass'", TextView.class);
    target.textFilter = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'textFilter'", TextView.class);
    // fabShadow is a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.fab_shadow, "field 'fabShadow' and method 'onClickShadow'");
    target.fabShadow = view;
    fabShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickShadow();
      }
    });
    target.viewType = Utils.findRequiredView(source, R.id.view_type, "field 'viewType'");
    target.typeRecycler = Utils.findRequiredViewAsType(source, R.id.type_list, "field 'typeRecycler'", RecyclerView.class);
    target.downpaymentRecycler = Utils.findRequiredViewAsType(source, R.id.downpayment_list, "field 'downpaymentRecycler'", RecyclerView.class);
    target.moneyRecycler = Utils.findRequiredViewAsType(source, R.id.money_list, "field 'moneyRecycler'", RecyclerView.class);
    target.productLoanRangeView = Utils.findRequiredViewAsType(source, R.id.product_loan_range_view, "field 'productLoanRangeView'", LinearLayout.class);
    // The four loan range texts follow the same pattern, and each is tied to its own numbered
    // handler.
    view = Utils.findRequiredView(source, R.id.text_product_loan_range_1, "field 'textRange_1' and method 'onClickFilterRange1'");
    target.textRange_1 = Utils.castView(view, R.id.text_product_loan_range_1, "field 'textRange_1'", TextView.class);
    textRange1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterRange1();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_product_loan_range_2, "field 'textRange_2' and method 'onClickFilterRange2'");
    target.textRange_2 = Utils.castView(view, R.id.text_product_loan_range_2, "field 'textRange_2'", TextView.class);
    textRange2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterRange2();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_product_loan_range_3, "field 'textRange_3' and method 'onClickFilterRange3'");
    target.textRange_3 = Utils.castView(view, R.id.text_product_loan_range_3, "field 'textRange_3'", TextView.class);
    textRange3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterRange3();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_product_loan_range_4, "field 'textRange_4' and method 'onClickFilterRange4'");
    target.textRange_4 = Utils.castView(view, R.id.text_product_loan_range_4, "field 'textRange_4'", TextView.class);
    textRange4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterRange4();
      }
    });
    // The clear icons get fields only, and no listener is attached to them here.
    target.clearRange_1 = Utils.findRequiredViewAsType(source, R.id.img_product_loan_range_clear_1, "field 'clearRange_1'", ImageView.class);
    target.clearRange_2 = Utils.findRequiredViewAsType(source, R.id.img_product_loan_range_clear_2, "field 'clearRange_2'", ImageView.class);
    target.clearRange_3 = Utils.findRequiredViewAsType(source, R.id.img_product_loan_range_clear_3, "field 'clearRange_3'", ImageView.class);
    target.clearRange_4 = Utils.findRequiredViewAsType(source, R.id.img_product_loan_range_clear_4, "field 'clearRange_4'", ImageView.class);
    target.productCityView = Utils.findRequiredViewAsType(source, R.id.product_city_view, "field 'productCityView'", LinearLayout.class);
    target.cityRecycler = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'cityRecycler'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // From here on the views have only a handler and no field on the fragment, so the private
    // field is the only reference the binding keeps to them.
    view = Utils.findRequiredView(source, R.id.menu_apply, "method 'onClickMenuApply'");
    applyMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_pass, "method 'onClickMenuPass'");
    passMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_filter, "method 'onClickMenuFilter'");
    filterMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMenuFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_filter_cancel, "method 'onClickFilterCancel'");
    filterCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_filter_finish, "method 'onClickFilterFinish'");
    filterFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFilterFinish();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from keeping views of a layout that is being torn
    // down.
    target.drawerLayout = null;
    target.loadingView = null;
    target.emptyView = null;
    target.managerAdd = null;
    target.managerMessage = null;
    target.menuType = null;
    target.textType = null;
    target.textApply = null;
    target.textPass = null;
    target.textFilter = null;
    target.fabShadow = null;
    target.viewType = null;
    target.typeRecycler = null;
    target.downpaymentRecycler = null;
    target.moneyRecycler = null;
    target.productLoanRangeView = null;
    target.textRange_1 = null;
    target.textRange_2 = null;
    target.textRange_3 = null;
    target.textRange_4 = null;
    target.clearRange_1 = null;
    target.clearRange_2 = null;
    target.clearRange_3 = null;
    target.clearRange_4 = null;
    target.productCityView = null;
    target.cityRecycler = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Each listener is removed so a later click on a retained view cannot call into the fragment,
    // and then the reference is dropped.
    menuTypeView.setOnClickListener(null);
    menuTypeView = null;
    fabShadowView.setOnClickListener(null);
    fabShadowView = null;
    textRange1View.setOnClickListener(null);
    textRange1View = null;
    textRange2View.setOnClickListener(null);
    textRange2View = null;
    textRange3View.setOnClickListener(null);
    textRange3View = null;
    textRange4View.setOnClickListener(null);
    textRange4View = null;
    applyMenuView.setOnClickListener(null);
    applyMenuView = null;
    passMenuView.setOnClickListener(null);
    passMenuView = null;
    filterMenuView.setOnClickListener(null);
    filterMenuView = null;
    filterCancelView.setOnClickListener(null);
    filterCancelView = null;
    filterFinishView.setOnClickListener(null);
    filterFinishView = null;

    // Done last, so the check above treats the binding as cleared only after all the work is
    // finished.
    this.target = null;
  }
}
