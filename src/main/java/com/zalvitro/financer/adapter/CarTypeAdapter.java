package com.zalvitro.financer.adapter;

import android.content.Context;

import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.CarTypeItem;

import java.util.List;

/**
 * 车型适配器
 */

public class CarTypeAdapter extends com.a.a.a.a.a_2<CarTypeEntity> {

    //记录选中项
    private int selectedPosition = 0;

    public CarTypeAdapter(Context context, List data) {
        super(data);
        a(1, R.layout.item_type_title);
        a(2, R.layout.item_type_item);
    }

    @Override
    protected void a(com.a.a.a.a.d_2 helper, CarTypeEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Level 0 has no numeric heading and is listed under the "other" title string.
                helper.a(R.id.text_title, item.getLevel() != 0 ? String.valueOf(item.getLevel()) : b.getString(R.string.text_other));
                break;
            case 2:
                CarTypeItem type = item.getCarType();
                // A null car type leaves text_type unset.
                if (type != null) {
                    helper.a(R.id.text_type, type.getName());
                }
                break;
        }
    }

    /**
     * The value is only stored and returned. The bind method never reads it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
