/*
 * Stores one car series as a Realm object with an int id, an int brandId and a name; each public
 * accessor forwards to a realmGet$ or realmSet$ method, which Realm's proxy overrides once the
 * object is managed.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.CarSeriesItemRealmProxyInterface;

public class CarSeriesItem extends RealmObject implements CarSeriesItemRealmProxyInterface {
    private int id;
    /**
     * Same int type as CarBrandItem's id; nothing in this class checks that the value names an
     * existing brand.
     */
    private int brandId;
    private String name;

    public int getBrandId() {
        return realmGet$brandId();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public int realmGet$brandId() {
        return brandId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$brandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setBrandId(int brandId) {
        realmSet$brandId(brandId);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

}
