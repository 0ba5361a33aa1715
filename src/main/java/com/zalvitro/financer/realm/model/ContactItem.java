/*
 * Stores one contact as a Realm object: identity and phone details, the department and city with
 * both ids and names, a city color, a position description, an image URL and two int flags. Each
 * public getter and setter forwards to a realmGet$ or realmSet$ method. On an unmanaged instance
 * those methods read and write the private fields, and on a managed one Realm's proxy overrides
 * them to use the database. Writes to a managed instance therefore need an open Realm write
 * transaction.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.ContactItemRealmProxyInterface;

public class ContactItem extends RealmObject implements ContactItemRealmProxyInterface {

    private int id;
    private String name;
    private String start;
    private String phone;
    private String account;
    /**
     * departmentId and departmentName are stored side by side with no link between them; setting
     * one leaves the other unchanged, so callers update both together to keep them consistent.
     */
    private int departmentId;
    private String departmentName;
    /**
     * cityId, cityName and cityColor are likewise independent copies; nothing here derives the
     * name or color from the id.
     */
    private int cityId;
    private String cityName;
    private String cityColor;
    private String positionDesc;
    /**
     * Kept as an int rather than a boolean, so any value is accepted; this class does not limit it
     * to 0 and 1.
     */
    private int isResponsible;
    private String imageUrl;
    /**
     * Also an int flag with the same lack of range checks; an unset one reads as 0.
     */
    private int isSelect;

    /**
     * Goes through realmGet$account, so a managed object returns the database value instead of the
     * private field.
     */
    public String getAccount() {
        return realmGet$account();
    }

    public String getCityColor() {
        return realmGet$cityColor();
    }

    public int getCityId() {
        return realmGet$cityId();
    }

    public String getCityName() {
        return realmGet$cityName();
    }

    public int getDepartmentId() {
        return realmGet$departmentId();
    }

    public String getDepartmentName() {
        return realmGet$departmentName();
    }

    public int getId() {
        return realmGet$id();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public int getIsResponsible() {
        return realmGet$isResponsible();
    }

    public int getIsSelect() {
        return realmGet$isSelect();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public String getPositionDesc() {
        return realmGet$positionDesc();
    }

    public String getStart() {
        return realmGet$start();
    }

    /**
     * Reached only on an unmanaged object; Realm's proxy replaces these realmGet$ bodies for
     * managed ones, so changes here do not alter what stored contacts return.
     */
    @Override
    public String realmGet$account() {
        return account;
    }

    @Override
    public String realmGet$cityColor() {
        return cityColor;
    }

    @Override
    public int realmGet$cityId() {
        return cityId;
    }

    @Override
    public String realmGet$cityName() {
        return cityName;
    }

    @Override
    public int realmGet$departmentId() {
        return departmentId;
    }

    @Override
    public String realmGet$departmentName() {
        return departmentName;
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
    public int realmGet$isResponsible() {
        return isResponsible;
    }

    @Override
    public int realmGet$isSelect() {
        return isSelect;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$positionDesc() {
        return positionDesc;
    }

    @Override
    public String realmGet$start() {
        return start;
    }

    /**
     * Assigns without validation; null Strings and any int are stored as given.
     */
    @Override
    public void realmSet$account(String account) {
        this.account = account;
    }

    @Override
    public void realmSet$cityColor(String cityColor) {
        this.cityColor = cityColor;
    }

    @Override
    public void realmSet$cityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public void realmSet$cityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void realmSet$departmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    public void realmSet$departmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$isResponsible(int isResponsible) {
        this.isResponsible = isResponsible;
    }

    @Override
    public void realmSet$isSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$positionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    @Override
    public void realmSet$start(String start) {
        this.start = start;
    }

    /**
     * Routes through realmSet$account so the same call persists when the object is managed.
     */
    public void setAccount(String account) {
        realmSet$account(account);
    }

    public void setCityColor(String cityColor) {
        realmSet$cityColor(cityColor);
    }

    public void setCityId(int cityId) {
        realmSet$cityId(cityId);
    }

    public void setCityName(String cityName) {
        realmSet$cityName(cityName);
    }

    public void setDepartmentId(int departmentId) {
        realmSet$departmentId(departmentId);
    }

    public void setDepartmentName(String departmentName) {
        realmSet$departmentName(departmentName);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setIsResponsible(int isResponsible) {
        realmSet$isResponsible(isResponsible);
    }

    /**
     * Any int passes through unchanged to the isSelect field.
     */
    public void setIsSelect(int isSelect) {
        realmSet$isSelect(isSelect);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public void setPositionDesc(String positionDesc) {
        realmSet$positionDesc(positionDesc);
    }

    public void setStart(String start) {
        realmSet$start(start);
    }

}
