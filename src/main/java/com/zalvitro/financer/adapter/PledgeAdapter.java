/*
 * Binds a flat list of mixed entities into three row layouts chosen by view type: 0 shows a
 * TitleEntity's heading, 1 shows a ProvinceEntity's name with a tag visible while it is expanded,
 * and 2 shows a CityItem2's city name. Tapping a province row toggles it through the base
 * adapter's expand and collapse at the row's current position, which shows or hides its child
 * rows.
 */
package com.zalvitro.financer.adapter;

import android.view.View;

import com.zalvitro.financer.R;

import java.util.List;

public class PledgeAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity> {
    public PledgeAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> list) {
        super(list);
        // These type numbers must match each item's getItemType(): TitleEntity gives 0 and ProvinceEntity
        // gives 1.
        addItemType(0, R.layout.item_pledge_title);
        addItemType(1, R.layout.item_pledge_province);
        addItemType(2, R.layout.item_pledge_city);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final com.chad.library.adapter.base.entity.MultiItemEntity item) {
        // Each cast follows the view type, so an item whose getItemType disagrees with its class
        // fails here with a ClassCastException.
        switch (helper.getItemViewType()) {
            case 0:
                TitleEntity title = (TitleEntity) item;
                helper.setText(R.id.pledge_title, title.getTitle());
                break;
            case 1:
                final ProvinceEntity province = (ProvinceEntity) item;
                helper.setText(R.id.pledge_province, province.getProvince().getName())
                        .setVisible(R.id.pledge_province_tag, province.isExpanded());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing rows above shifts this row's position.
                        int pos = helper.getAdapterPosition();
                        // The expanded state is checked on every click, so the same listener opens
                        // a collapsed province and closes an open one.
                        if (province.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 2:
                CityItem2 cityItem = (CityItem2) item;
                helper.setText(R.id.pledge_city, cityItem.getCity().getName());
                break;
            // Types with no registered layout bind nothing.
            default:
                break;
        }
    }
}
