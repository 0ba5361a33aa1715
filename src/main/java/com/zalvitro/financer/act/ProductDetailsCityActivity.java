/*
 * Shows the provinces and cities a product applies to, grouped under letter headers, beside a
 * column of those letters that works as a jump index. onCreate parses the product from the "info"
 * extra as JSON, and closes the screen when the product is absent, cannot be parsed or has id 0.
 * buildCityItems turns the province list into header and province rows, and as a side effect it
 * fills startLetters, which the index adapter then shows. Tapping a letter finds its header row
 * through findStartPosition and scrolls the list so that row sits at the top.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.CityItem2;
import com.zalvitro.financer.adapter.PledgeAdapter;
import com.zalvitro.financer.adapter.ProvinceEntity;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.adapter.TitleEntity;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsCityActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.start_list)
    protected RecyclerView startRecyclerView;

    /**
     * Kept in a field because the letter click handler scrolls through it.
     */
    private LinearLayoutManager layoutManager;

    private PledgeAdapter cityAdapter;

    private StartItemAdapter startAdapter;

    /**
     * Holds the letters that have at least one province, in the order they were first met;
     * buildCityItems fills it and startAdapter shows it.
     */
    private List<String> startLetters = new ArrayList<>();

    private ProductDetailsInfo productInfo;

    /**
     * Walks the default letter list in order, and for each letter scans every province whose start
     * matches it, ignoring case. The first match emits a TitleEntity, then each match emits a
     * ProvinceEntity holding one CityItem2 per city. For letters A, B and provinces Anhui(A),
     * Beijing(B), Aomen(A), the result is A, Anhui, Aomen, B, Beijing. Provinces whose start is
     * not in the default list are left out, and each call appends to the startLetters field again.
     */
    private List<MultiItemEntity> buildCityItems(ProductDetailsInfo info) {
        // This local list shadows the field of the same name; the field is written through
        // this.startLetters below.
        List<String> startLetters = AppUtils.getDefaultNames();
        List<MultiItemEntity> items = new ArrayList<>();
        for (String start : startLetters) {
            boolean startShown = false;
            for (ProductDetailsInfo.Province province : info.getProvinceList()) {
                if (start.equalsIgnoreCase(province.getStart())) {
                    if (!startShown) {
                        startShown = true;
                        this.startLetters.add(start);
                        items.add(new TitleEntity(start));
                    }
                    ProvinceEntity provinceEntity = new ProvinceEntity(province);
                    for (ProductDetailsInfo.Province.City city : province.getCityList()) {
                        CityItem2 cityItem2 = new CityItem2(city);
                        provinceEntity.addSubItem(cityItem2);
                    }
                    items.add(provinceEntity);
                }
            }
        }
        return items;
    }

    /**
     * 查找开头字母相对于数据集合的位置
     *
     * @param letter 查找的开头字母
     * @return 相对于数据集合的位置
     */
    private int findStartPosition(String letter) {
        // Scans the adapter's current data list, so the returned index is in that list's terms.
        // Returns the first title that matches ignoring case, or -1 when the letter has no header.
        List<MultiItemEntity> items = cityAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity entity = items.get(i);
            if (entity instanceof TitleEntity) {
                String title = ((TitleEntity) entity).getTitle();
                if (title.equalsIgnoreCase(letter)) return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_city);
        unbinder = ButterKnife.bind(this);
        // 配置ToolBar
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_pledge_city));

        // 解析产品信息
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String infoJson = extras.getString("info");
                if (!TextUtils.isEmpty(infoJson)) {
                    try {
                        Gson gson = new Gson();
                        productInfo = gson.fromJson(infoJson, ProductDetailsInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returning after finish keeps the list setup below from reading a null product.
        if (productInfo == null || productInfo.getId() == 0) {
            finish();
            return;
        }

        // 列表
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // buildCityItems must run before StartItemAdapter is built, because it is what fills
        // startLetters.
        cityAdapter = new PledgeAdapter(buildCityItems(productInfo));
        mRecyclerView.setAdapter(cityAdapter);

        startAdapter = new StartItemAdapter(startLetters);
        startRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        startRecyclerView.setAdapter(startAdapter);
        startRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                String startLetter = startAdapter.getItem(position);
                int scrollPosition = findStartPosition(startLetter);
                // An offset of 0 places the header row flush with the top of the list; a letter
                // without a header leaves the list where it is.
                if (scrollPosition != -1)
                    layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
            }
        });
    }
}
