/*
 * Binds a letter-grouped brand list in which type 1 rows show the group letter and type 2 rows
 * show a brand's name and logo. A brand row marks selection in one of two ways. In batch mode a
 * check icon reflects whether the brand's id is in selectedIds. Otherwise the row's background
 * selector is highlighted when its adapter position equals selectedPosition. None of the setters
 * triggers a rebind, so callers must refresh the list themselves after changing selection.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.CarBrandItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表适配器
 */

public class BrandAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CarBrandEntity> {

    private boolean selectMode = false;//批量选择模式（区别于单选模式）
    /**
     * -1 means no row is highlighted in single-select mode.
     */
    private int selectedPosition = -1;//记录选中项
    private int defaultPosition = 0;//默认所选
    /**
     * The constructor replaces this with the caller's list, so ids added through addSelectedId are
     * visible to the caller as well.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    public BrandAdapter(Context context, List<CarBrandEntity> data, boolean selectMode, ArrayList<Integer> selectedIds) {
        super(data);
        this.selectMode = selectMode;
        this.selectedIds = selectedIds;

        addItemType(1, R.layout.item_brand_title);
        addItemType(2, R.layout.item_brand_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CarBrandEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.text_title, item.getLetter());
                break;
            case 2:
                // This is the raw adapter position, header rows included, and selectedPosition is
                // compared against it.
                int position = helper.getAdapterPosition();
                CarBrandItem brand = item.getBrand();
                View view = helper.getView(R.id.item_brand_item);
                ImageView check = helper.getView(R.id.check_select);
                check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                if (selectMode) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    // A null brand is never shown as checked.
                    check.setSelected(brand != null && selectedIds.contains(brand.getId()));
                } else {
                    view.setBackgroundResource(R.drawable.brand_select);
                    view.setSelected(position == selectedPosition);
                }
                if (brand != null) {
                    helper.setText(R.id.text_brand, brand.getName());
                    // The name is already bound, so a failure while setting the logo is only
                    // printed and the row still shows its text.
                    try {
                        ((SimpleDraweeView) helper.getView(R.id.img_brand)).setImageURI(brand.getImgUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void addSelectedId(int id) {
        this.selectedIds.add(id);
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }
}
