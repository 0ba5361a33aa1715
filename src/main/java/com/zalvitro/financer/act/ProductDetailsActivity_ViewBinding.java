/*
 * Wires the product screen's header views to the activity. The constructor finds each id in the
 * given root view, stores it in the matching target field, and attaches debounced click listeners
 * that call onClickProductTerm, onClickProductInterestRate and onClickProductView. The three
 * clicked views are kept so unbind can remove their listeners; unbind also nulls every field and
 * may run only once.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.PieChart;
import com.zalvitro.financer.R;

import me.next.tagview.TagCloudView;

public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View termView;

  private View interestRateView;

  private View productView;

  /**
   * Every lookup is required, so a header layout missing any of these ids fails here with the
   * quoted field description.
   */
  public ProductDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.productImg = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'productImg'", SimpleDraweeView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productCarType = Utils.findRequiredViewAsType(source, R.id.product_car_type, "field 'productCarType'", TextView.class);
    target.productApplyCount = Utils.findRequiredViewAsType(source, R.id.product_apply_count, "field 'productApplyCount'", TextView.class);
    target.productApplyPass = Utils.findRequiredViewAsType(source, R.id.product_apply_pass, "field 'productApplyPass'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", TagCloudView.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_product_money, "field 'editMoney'", EditText.class);
    // One lookup serves both the textTerm field and its click listener.
    view = Utils.findRequiredView(source, R.id.text_product_term, "field 'textTerm' and method 'onClickProductTerm'");
    target.textTerm = Utils.castView(view, R.id.text_product_term, "field 'textTerm'", TextView.class);
    termView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProductTerm();
      }
    });
    target.textMoneyRange = Utils.findRequiredViewAsType(source, R.id.text_product_money_range, "field 'textMoneyRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_product_interest_rate, "field 'textInterestRate' and method 'onClickProductInterestRate'");
    target.textInterestRate = Utils.castView(view, R.id.text_product_interest_rate, "field 'textInterestRate'", TextView.class);
    interestRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProductInterestRate();
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'mChart'", PieChart.class);
    target.textInterestAmount = Utils.findRequiredViewAsType(source, R.id.text_product_interest_amount, "field 'textInterestAmount'", TextView.class);
    target.textMonthlyPayments = Utils.findRequiredViewAsType(source, R.id.text_product_monthly_payments, "field 'textMonthlyPayments'", TextView.class);
    // There is no field for product_view; it is found only to attach the info-screen click.
    view = Utils.findRequiredView(source, R.id.product_view, "method 'onClickProductView'");
    productView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProductView();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productImg = null;
    target.productName = null;
    target.productCarType = null;
    target.productApplyCount = null;
    target.productApplyPass = null;
    target.tagView = null;
    target.editMoney = null;
    target.textTerm = null;
    target.textMoneyRange = null;
    target.textInterestRate = null;
    target.mChart = null;
    target.textInterestAmount = null;
    target.textMonthlyPayments = null;

    // Clearing the listeners drops their captured reference to the activity.
    termView.setOnClickListener(null);
    termView = null;
    interestRateView.setOnClickListener(null);
    interestRateView = null;
    productView.setOnClickListener(null);
    productView = null;

    this.target = null;
  }
}
