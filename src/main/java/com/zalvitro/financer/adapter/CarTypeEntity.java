/*
 * Holds one row of the car-type list: itemType 1 is a header that uses level, and itemType 2 is an
 * entry that uses carType, matching the layouts CarTypeAdapter registers.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.CarTypeItem;

/**
 * 车型 Adapter Entity
 */

public class CarTypeEntity implements com.chad.library.adapter.base.entity.MultiItemEntity {

    //标题或项
    private int itemType;

    /*标题 property*/

    //级别
    private int level;

    /*子项 property*/

    //车型
    private CarTypeItem carType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLevel() {
        return level;
    }

    public CarTypeItem getCarType() {
        return carType;
    }
}
