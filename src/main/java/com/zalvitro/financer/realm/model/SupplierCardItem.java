/*
 * Stores one supplier bank-card record as a Realm object. Each public getter and setter forwards
 * to a realmGet$/realmSet$ accessor, which reads the plain field on an unmanaged instance and the
 * database row once Realm manages the object.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.SupplierCardItemRealmProxyInterface;

public class SupplierCardItem extends RealmObject implements SupplierCardItemRealmProxyInterface {
    private String accountName;
    private String bankCard;
    /**
     * id and supplierId are primitive ints, so they default to 0 and cannot be null. With no
     * primary-key annotation, Realm allows duplicate ids, and supplierId is a bare number rather
     * than a Realm link.
     */
    private int id;
    private String openBank;
    private int supplierId;

    public String getAccountName() {
        return realmGet$accountName();
    }

    public void setAccountName(String accountName) {
        realmSet$accountName(accountName);
    }

    public String getBankCard() {
        return realmGet$bankCard();
    }

    public void setBankCard(String bankCard) {
        realmSet$bankCard(bankCard);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getOpenBank() {
        return realmGet$openBank();
    }

    public void setOpenBank(String openBank) {
        realmSet$openBank(openBank);
    }

    public int getSupplierId() {
        return realmGet$supplierId();
    }

    public void setSupplierId(int supplierId) {
        realmSet$supplierId(supplierId);
    }

    public String realmGet$accountName() {
        return this.accountName;
    }

    public void realmSet$accountName(String accountName) {
        this.accountName = accountName;
    }

    public String realmGet$bankCard() {
        return this.bankCard;
    }

    public void realmSet$bankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    /**
     * Plain field read that Realm's proxy overrides for managed objects.
     */
    public int realmGet$id() {
        return this.id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public String realmGet$openBank() {
        return this.openBank;
    }

    public void realmSet$openBank(String openBank) {
        this.openBank = openBank;
    }

    public int realmGet$supplierId() {
        return this.supplierId;
    }

    public void realmSet$supplierId(int supplierId) {
        this.supplierId = supplierId;
    }
}
