package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.CarBrandItem;

/**
 * Type is fixed at construction and returned by a(). Letter and brand stay null until set.
 */
public class CarBrandEntity implements com.a.a.a.a.b.c_2 {
    private final int itemType;
    private String letter;
    private CarBrandItem brand;

    public CarBrandEntity(int type) {
        itemType = type;
    }

    @Override
    public int a() {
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
