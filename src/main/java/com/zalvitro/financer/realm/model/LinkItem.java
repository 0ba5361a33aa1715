/*
 * Holds one contact record as a Realm-persisted object: name, gender, birthday, phone, wechat,
 * remark, status, and creator and modifier ids with their time values. Public getters and setters
 * forward to realmGet$/realmSet$, which read or write the private fields on a detached instance;
 * for a managed object Realm's generated proxy overrides that pair so values are read from and
 * written to the database. Writes to a managed instance must run inside a Realm write transaction.
 * Realm creates instances through the implicit no-argument constructor.
 */
package com.zalvitro.financer.realm.model;

import io.realm.LinkItemRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Realm实体
 */
public class LinkItem extends RealmObject implements LinkItemRealmProxyInterface {

    /**
     * Stored as given; setId does no uniqueness or sign check.
     */
    private int id;
    private String name;
    /**
     * Int codes with no range checks; any int is stored, and an unset field reads 0.
     */
    private int gender;
    /**
     * Free text with no format checks; null is allowed and is what an unset field reads.
     */
    private String birthday;
    private String phone;
    private String wechat;
    private String remark;
    private int status;
    private int createId;
    /**
     * Setting any other field never updates ctime, mtime, createId or modifyId; callers that
     * change a record must set these themselves.
     */
    private int ctime;
    private int modifyId;
    private int mtime;
    private int supplierId;
    private int positionId;

    /**
     * Getters call realmGet$ so that a managed object returns the stored value instead of the
     * local field.
     */
    public String getBirthday() {
        return realmGet$birthday();
    }

    public int getCreateId() {
        return realmGet$createId();
    }

    public int getCtime() {
        return realmGet$ctime();
    }

    public int getGender() {
        return realmGet$gender();
    }

    public int getId() {
        return realmGet$id();
    }

    public int getModifyId() {
        return realmGet$modifyId();
    }

    public int getMtime() {
        return realmGet$mtime();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public int getPositionId() {
        return realmGet$positionId();
    }

    public String getRemark() {
        return realmGet$remark();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public int getSupplierId() {
        return realmGet$supplierId();
    }

    public String getWechat() {
        return realmGet$wechat();
    }

    /**
     * Direct field read; on a managed object the proxy replaces this with a database read, so the
     * Java field is not what callers get.
     */
    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public int realmGet$createId() {
        return createId;
    }

    @Override
    public int realmGet$ctime() {
        return ctime;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$modifyId() {
        return modifyId;
    }

    @Override
    public int realmGet$mtime() {
        return mtime;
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
    public int realmGet$positionId() {
        return positionId;
    }

    @Override
    public String realmGet$remark() {
        return remark;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$supplierId() {
        return supplierId;
    }

    @Override
    public String realmGet$wechat() {
        return wechat;
    }

    /**
     * Direct field write; on a managed object the proxy override writes to the database, and Realm
     * throws when that happens outside a write transaction.
     */
    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$createId(int createId) {
        this.createId = createId;
    }

    @Override
    public void realmSet$ctime(int ctime) {
        this.ctime = ctime;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    /**
     * Stores any int as the id without checks.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$modifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    @Override
    public void realmSet$mtime(int mtime) {
        this.mtime = mtime;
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
    public void realmSet$positionId(int positionId) {
        this.positionId = positionId;
    }

    @Override
    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$supplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    @Override
    public void realmSet$wechat(String wechat) {
        this.wechat = wechat;
    }


    /**
     * Setters route through realmSet$ so a managed instance is written to the database; call them
     * within a write transaction in that case.
     */
    public void setBirthday(String birthday) {
        this.realmSet$birthday(birthday);
    }

    public void setCreateId(int createId) {
        this.realmSet$createId(createId);
    }

    public void setCtime(int ctime) {
        this.realmSet$ctime(ctime);
    }

    public void setGender(int gender) {
        this.realmSet$gender(gender);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public void setModifyId(int modifyId) {
        this.realmSet$modifyId(modifyId);
    }

    /**
     * Stores the value as given; nothing here sets it from a clock or checks that it is not before
     * ctime.
     */
    public void setMtime(int mtime) {
        this.realmSet$mtime(mtime);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setPhone(String phone) {
        this.realmSet$phone(phone);
    }

    public void setPositionId(int positionId) {
        this.realmSet$positionId(positionId);
    }

    public void setRemark(String remark) {
        this.realmSet$remark(remark);
    }

    public void setStatus(int status) {
        this.realmSet$status(status);
    }

    public void setSupplierId(int supplierId) {
        this.realmSet$supplierId(supplierId);
    }

    /**
     * Accepts null or any text; no format is enforced.
     */
    public void setWechat(String wechat) {
        this.realmSet$wechat(wechat);
    }
}
