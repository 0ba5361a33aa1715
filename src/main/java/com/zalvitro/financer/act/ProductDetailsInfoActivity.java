/*
 * Shows a product's contact and business details as a list under a header that carries the parent
 * logo. onCreate parses the product from the "info" extra, closes the screen when it is missing or
 * has id 0, sets the toolbar title from the trimmed parent name, then builds the list.
 * createHeaderView inflates the header and binds productImg inside it, so the logo can be set only
 * after that call.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.ProductDetailsAdapter;
import com.zalvitro.financer.adapter.ProductDetailsItem;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsInfoActivity extends BaseActivity {

    @BindView(R.id.img_product)
    protected SimpleDraweeView productImg;

    /**
     * Looked up with findViewById in onCreate rather than bound, because the bindings here target
     * the header view.
     */
    protected RecyclerView recyclerView;
    private ProductDetailsAdapter adapter;
    private ProductDetailsInfo info;

    /**
     * 构建列表项目
     *
     * @return 列表项目
     */
    private List<ProductDetailsItem> buildInfoItems() {
        // Builds one row per field in a fixed order; the two leading ints go to ProductDetailsItem
        // unchanged, and the list shows the rows in the order they are added.
        List<ProductDetailsItem> items = new ArrayList<>();
        items.add(new ProductDetailsItem(0, 10, info.getApplytoBusinessValue()));
        items.add(new ProductDetailsItem(0, 11, info.getTypeValue()));
        items.add(new ProductDetailsItem(4, 12, info.getSystemUrl()));
        items.add(new ProductDetailsItem(3, 13, info.getMobile()));
        items.add(new ProductDetailsItem(0, 14, info.getLinkName()));
        items.add(new ProductDetailsItem(3, 15, info.getLinkPhone()));
        items.add(new ProductDetailsItem(3, 16, info.getLinkMobile()));
        return items;
    }

    /**
     * 创建头部
     *
     * @return 头部
     */
    private View createHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.details_product_info_list_header, null);
        // Binding against the header, not the activity layout, is what makes productImg refer to
        // the header's image view; the returned Unbinder is stored in unbinder.
        unbinder = ButterKnife.bind(this, header);
        return header;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_info);

        // 解析产品信息
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String infoJson = extras.getString("info");
                if (!TextUtils.isEmpty(infoJson)) {
                    try {
                        Gson gson = new Gson();
                        info = gson.fromJson(infoJson, ProductDetailsInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returning after finish stops the code below from reading fields of a null product.
        if (info == null || info.getId() == 0) {
            finish();
            return;
        }

        // 加载产品信息
        String parentName = info.getParentName();
        // 配置ToolBar
        initToolbar(this);
        showToolbarTitle(parentName.trim());
        // 配置产品列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        View header = createHeaderView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductDetailsAdapter(this, info, buildInfoItems());
        // The header is added before the adapter is attached, so it sits above the seven detail
        // rows.
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        // 加载图片
        productImg.setImageURI(info.getParentLogo());
    }
}
