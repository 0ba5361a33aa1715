/*
 * Stores one city as a Realm object with an int id, a name, an image URL and three counts. Every
 * public accessor forwards to a realmGet$ or realmSet$ method. On an unmanaged object that method
 * reads or writes the field, and on a managed one Realm's proxy overrides it.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.CityItemRealmProxyInterface;

public class CityItem extends RealmObject implements CityItemRealmProxyInterface {

    private int id;
    private String name;
    /**
     * The three counts are boxed Integer, so unlike id they can hold null, and Realm stores them
     * as nullable values; an unset count reads back as null, not 0.
     */
    private Integer orderNum;
    private Integer returnNum;
    private Integer archiveNum;
    private String imageUrl;

    /**
     * Returns Integer; assigning the result to an int when the count was never set throws
     * NullPointerException during unboxing, so check for null first.
     */
    public Integer getArchiveNum() {
        return realmGet$archiveNum();
    }

    /**
     * id is a primitive int, so it cannot be null and defaults to 0.
     */
    public int getId() {
        return realmGet$id();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public String getName() {
        return realmGet$name();
    }

    public Integer getOrderNum() {
        return realmGet$orderNum();
    }

    public Integer getReturnNum() {
        return realmGet$returnNum();
    }

    @Override
    public Integer realmGet$archiveNum() {
        return archiveNum;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$orderNum() {
        return orderNum;
    }

    @Override
    public Integer realmGet$returnNum() {
        return returnNum;
    }

    @Override
    public void realmSet$archiveNum(Integer archiveNum) {
        this.archiveNum = archiveNum;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$orderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public void realmSet$returnNum(Integer returnNum) {
        this.returnNum = returnNum;
    }

    /**
     * Accepts null to clear the count.
     */
    public void setArchiveNum(Integer archiveNum) {
        realmSet$archiveNum(archiveNum);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOrderNum(Integer orderNum) {
        realmSet$orderNum(orderNum);
    }

    public void setReturnNum(Integer returnNum) {
        realmSet$returnNum(returnNum);
    }
}
