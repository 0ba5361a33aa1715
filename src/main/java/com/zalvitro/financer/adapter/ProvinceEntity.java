/*
 * Wraps a province as an expandable row whose children are CityItem2 entries. Its fixed item type
 * 1 makes PledgeAdapter bind it with the province layout and toggle its children when the row is
 * tapped.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.ProductDetailsInfo;

public class ProvinceEntity extends com.chad.library.adapter.base.entity.AbstractExpandableItem<CityItem2> implements com.chad.library.adapter.base.entity.MultiItemEntity {
    private ProductDetailsInfo.Province province;

    public ProvinceEntity(ProductDetailsInfo.Province province) {
        this.province = province;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public ProductDetailsInfo.Province getProvince() {
        return province;
    }
}
