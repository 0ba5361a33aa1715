/*
 * Binds a grouped car-series list through BaseMultiItemQuickAdapter. Each CarSeriesEntity reports
 * its type: type 1 entries are drawn as group titles from their label in item_series_title, and
 * type 2 entries are drawn as series rows from the series name in item_series_item. The two
 * position fields are only stored and returned through their accessors.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;

import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.CarSeriesItem;

import java.util.List;

/**
 * 汽车车系适配器
 */
public class CarSeriesAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CarSeriesEntity>{

    /**
     * Starts at -1, while highlightPosition starts at 0; only the setter writes it.
     */
    private int selectedPosition = -1;
    private int highlightPosition = 0;

    public CarSeriesAdapter(Context context, List<CarSeriesEntity> data) {
        super(data);

        // These ids are the values CarSeriesEntity.getItemType() returns, fixed when each entity
        // is built.
        this.addItemType(1, R.layout.item_series_title);
        this.addItemType(2, R.layout.item_series_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CarSeriesEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // 分组标题
                helper.setText(R.id.text_title, item.getLabel());
                break;
            case 2:
                // 车系条目
                int position = helper.getAdapterPosition();
                CarSeriesItem series = item.getSeries();
                // A type 2 entity with a null series skips setText, so the recycled row keeps
                // whatever text it showed before.
                if (series != null) {
                    helper.setText(R.id.text_series, series.getName());
                }
                break;
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }
}
