/*
 * Stores one car type as a Realm object with an int id, a name, an int seriesId and a year. Public
 * accessors forward to realmGet$ and realmSet$ methods. On an unmanaged object those methods hold
 * the values in fields, and on a managed one Realm's proxy overrides them.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.CarTypeItemRealmProxyInterface;

public class CarTypeItem extends RealmObject implements CarTypeItemRealmProxyInterface {

    private int id;
    private String name;
    /**
     * Same int type as CarSeriesItem's id.
     */
    private int seriesId;
    /**
     * An int with default 0, so an unset year reads as 0 rather than as absent; no range is
     * enforced.
     */
    private int year;

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getSeriesId() {
        return realmGet$seriesId();
    }

    public int getYear() {
        return realmGet$year();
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
    public int realmGet$seriesId() {
        return seriesId;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$seriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSeriesId(int seriesId) {
        realmSet$seriesId(seriesId);
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

}
