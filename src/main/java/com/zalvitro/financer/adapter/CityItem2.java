/*
 * Wraps one city from the product details model as a list entry with the fixed view type 2, so a
 * multi-type adapter can pick its layout.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.ProductDetailsInfo;

public class CityItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private ProductDetailsInfo.Province.City city;

    public CityItem2(ProductDetailsInfo.Province.City city) {
        this.city = city;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public ProductDetailsInfo.Province.City getCity() {
        return city;
    }

}
