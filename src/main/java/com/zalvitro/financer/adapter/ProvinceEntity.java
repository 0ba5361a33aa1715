package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.ProductDetailsInfo;

/**
 * Always type 1, the province layout in PledgeAdapter. It holds CityItem2 children.
 */
public class ProvinceEntity extends com.a.a.a.a.b.a_2<CityItem2> implements com.a.a.a.a.b.c_2 {
    private ProductDetailsInfo.Province province;

    public ProvinceEntity(ProductDetailsInfo.Province province) {
        this.province = province;
    }

    @Override
    public int a() {
        return 1;
    }

    public ProductDetailsInfo.Province getProvince() {
        return province;
    }
}
