/*
 * Stores one car brand as a Realm object with an int id, a name, an image URL and a start string.
 * Public getters and setters forward to realmGet$ and realmSet$ methods that touch the private
 * fields. Realm's proxy overrides those methods for a managed object, so its reads and writes
 * reach the database.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.CarBrandItemRealmProxyInterface;

public class CarBrandItem extends RealmObject implements CarBrandItemRealmProxyInterface {

    private int id;
    private String name;
    private String imgUrl;
    private String start;

    public int getId() {
        return realmGet$id();
    }

    public String getImgUrl() {
        return realmGet$imgUrl();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getStart() {
        return realmGet$start();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imgUrl() {
        return imgUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$start() {
        return start;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$start(String start) {
        this.start = start;
    }

    /**
     * On a managed object this write goes through the proxy and must run inside a Realm write
     * transaction.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public void setImgUrl(String imgUrl) {
        realmSet$imgUrl(imgUrl);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setStart(String start) {
        realmSet$start(start);
    }

}
