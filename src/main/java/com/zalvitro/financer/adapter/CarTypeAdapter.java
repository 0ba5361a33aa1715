/*
 * Binds a car-type list grouped by level, where type 1 rows are headers and type 2 rows show a
 * type's name. A selected index, starting at 0, is kept for callers through its setter and getter.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;

import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.CarTypeItem;

import java.util.List;

/**
 * 车型适配器
 */

public class CarTypeAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CarTypeEntity> {

    //记录选中项
    private int selectedPosition = 0;

    public CarTypeAdapter(Context context, List data) {
        super(data);
        addItemType(1, R.layout.item_type_title);
        addItemType(2, R.layout.item_type_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CarTypeEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // A level of 0 shows the localized "other" string, and any other level shows its
                // number, e.g. 3 shows "3".
                helper.setText(R.id.text_title, item.getLevel() != 0 ? String.valueOf(item.getLevel()) : mContext.getString(R.string.text_other));
                break;
            case 2:
                CarTypeItem type = item.getCarType();
                // A row without a car type keeps whatever name its recycled view last showed.
                if (type != null) {
                    helper.setText(R.id.text_type, type.getName());
                }
                break;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
