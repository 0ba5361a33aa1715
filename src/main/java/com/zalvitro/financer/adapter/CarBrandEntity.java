package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.CarBrandItem;

/**
 * Type is fixed at construction and returned by getItemType(). Letter and brand stay null until set.
 */
public class CarBrandEntity implements com.chad.library.adapter.base.entity.MultiItemEntity {
    private final int itemType;
    private String letter;
    private CarBrandItem brand;

    public CarBrandEntity(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setBrand(CarBrandItem brand) {
        this.brand = brand;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    public CarBrandItem getBrand() {
        return brand;
    }
}
