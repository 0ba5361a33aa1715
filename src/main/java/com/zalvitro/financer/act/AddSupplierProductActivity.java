/*
 * Lets the user pick FinanceDistribution products of one car type from Realm and returns the picks
 * to the caller. onCreate reads carType and a list of preselected integer ids from the intent,
 * queries the matching rows and marks those whose id was preselected. Confirm turns each selected
 * product into a DistributionItem holding its id and name, puts their string forms under "list"
 * and finishes with result 1234. Cancel leaves without setting a result.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.DistributionInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.FinanceDistribution;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AddSupplierProductActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.rv_list)
  protected RecyclerView mRecyclerView;

  private int carType;
  private SupplierProductAdapter productAdapter;

  /**
   * Any exception while building the result is printed, and the screen stays open.
   */
  private void returnSelection() {
    if (productAdapter != null) {
      try {
        ArrayList<String> list = toDistributionStrings(productAdapter.getSelected());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        intent.putExtras(bundle);
        setResult(1234, intent);
        finish();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Preselection compares each product id against the integer list, so ids [3, 7] with products 3
   * and 5 mark only product 3; the list is refreshed only when at least one product was marked.
   */
  private void setupProductList(RealmResults<FinanceDistribution> resultsProduct, ArrayList<Integer> selectedIds) {

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    productAdapter = new SupplierProductAdapter(resultsProduct);
    mRecyclerView.setAdapter(productAdapter);

    for (FinanceDistribution product : productAdapter.getData()) {
      if (selectedIds.contains(product.getId())) {
        productAdapter.addSelected(product);
      }
    }

    if (productAdapter.getSelected().size() > 0) {
      productAdapter.notifyDataSetChanged();
    }

  }

  private void initToolbar(View toolbar) {
    titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
    TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
    TextView finishButton = (TextView) toolbar.findViewById(R.id.toolbar_finish);

    titleView.setText(R.string.title_add_distribution);
    finishButton.setText(R.string.text_confirm);
    cancelButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    setCustomActionBarView(toolbar);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_cancel: {
        super.onBackPressed();
        break;
      }
      case R.id.toolbar_finish: {
        returnSelection();
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_supplier_product);
    unbinder = ButterKnife.bind(this);
    realm = Realm.getDefaultInstance();

    initToolbar(this);
    initToolbar(getLayoutInflater().inflate(R.layout.toolbar_add, null));

    // Missing extras leave carType at 0 and an empty preselection.
    ArrayList<Integer> selectedIds = null;
    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        carType = bundle.getInt("carType", 0);
        selectedIds = bundle.getIntegerArrayList("list");
      }
    }

    if (selectedIds == null) {
      selectedIds = new ArrayList<Integer>();
    }

    RealmResults<FinanceDistribution> resultsProduct = realm.where(FinanceDistribution.class).equalTo("carType", Integer.valueOf(carType)).findAll();
    setupProductList(resultsProduct, selectedIds);

  }

  /**
   * Each string is what DistributionItem.toString yields for the id and name, and the order
   * follows the order in which products were selected.
   */
  private ArrayList<String> toDistributionStrings(List<FinanceDistribution> productItems) {
    ArrayList<String> simpleProducts = new ArrayList<String>();
    for (FinanceDistribution productItem : productItems) {
      DistributionInfo.DistributionItem simpleProduct = new DistributionInfo.DistributionItem();
      simpleProduct.setId(productItem.getId());
      simpleProduct.setName(productItem.getName());
      simpleProducts.add(simpleProduct.toString());
    }
    return simpleProducts;
  }

  /**
   * Keeps the selected products in a list in selection order; membership is tested with contains,
   * which uses the products' equals.
   */
  public class SupplierProductAdapter extends BaseQuickAdapter<FinanceDistribution> {

    private final List<FinanceDistribution> selected = new ArrayList<FinanceDistribution>();

    public SupplierProductAdapter(RealmResults<FinanceDistribution> data) {
      super(R.layout.item_supplier_product_item, data);
    }

    /**
     * Adds without checking for duplicates; setupProductList calls it at most once per product.
     */
    public void addSelected(FinanceDistribution position) {
      selected.add(position);
    }

    public List<FinanceDistribution> getSelected() {
      return selected;
    }

    /**
     * The check image reflects membership, and tapping the row toggles membership and redraws the
     * whole list.
     */
    @Override
    protected void convert(BaseViewHolder helper, final FinanceDistribution item) {
      if (selected.contains(item)) {
        helper.setImageResource(R.id.product_check, R.drawable.img_supplier_checked);
      }
      else {
        helper.setImageResource(R.id.product_check, R.drawable.img_supplier_check);
      }

      helper.setText(R.id.text_name, item.getName())
          .setOnClickListener(R.id.content_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (selected.contains(item)) {
                selected.remove(item);
              } else {
                selected.add(item);
              }
              notifyDataSetChanged();
            }
          });
    }
  }

}
