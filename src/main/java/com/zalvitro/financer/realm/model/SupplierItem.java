/*
 * Holds one supplier record as a Realm-persisted object. Each private field is stored as a column
 * and is read or written only through its plain getter or setter, with no validation and no
 * derived values. Two list fields link to LinkItem and FollowItem records, so a supplier holds
 * ordered references to those objects rather than their data inline. Several int codes sit beside
 * a separate String label, and createDate sits beside createTime. Nothing here keeps each pair in
 * step, so whoever fills the object must set both values.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm stores every non-static, non-transient field of a RealmObject subclass. No constructor is
 * declared, so Realm uses the default no-argument one to create instances.
 */
public class SupplierItem extends RealmObject {

    private String accountName;

    private String bankCard;

    private String brand;

    /**
     * brand and brandIds are separate strings; the format of brandIds is not parsed or checked
     * here.
     */
    private String brandIds;

    private int carType;

    private int cityId;

    private String cityName;

    /**
     * This numeric creation timestamp is kept independently of createTime; neither setter converts
     * or updates the other.
     */
    private long createDate;

    private int createId;

    private String createName;

    private String createTime;

    private String distribution;

    private String extra;

    /**
     * This is a plain int with no primary-key annotation, so Realm itself does not reject two
     * suppliers with the same id.
     */
    private int id;

    private String imageUrl;

    /**
     * This is a numeric level code whose display text lives in levelName, and the two must be set
     * separately.
     */
    private int level;

    private String levelName;

    private String name;

    private String number;

    private String openBank;

    private int parkingNum;

    private String personListStr;

    private String positionDesc;

    private int priceRange;

    private String remark;

    /**
     * salesFinance and salesMonth are int codes whose labels are stored in salesFinanceName and
     * salesMonthName; setting a code leaves the matching label unchanged.
     */
    private int salesFinance;

    private String salesFinanceName;

    private int salesMonth;

    private String salesMonthName;

    private String startStr;

    private int status;

    private String statusName;

    private int supplierType;

    private String followPeople;

    /**
     * These RealmList fields hold links to other Realm objects. When this object is managed, the
     * list is live, and changes to it can only be made inside a write transaction.
     */
    private RealmList<LinkItem> linkList;
    private RealmList<FollowItem> followList;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartStr() {
        return startStr;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Returns the list itself rather than a snapshot, so callers that add or remove entries change
     * this supplier's links directly.
     */
    public RealmList<LinkItem> getLinkList() {
        return linkList;
    }

    public RealmList<FollowItem> getFollowList() {
        return followList;
    }

    public String getDistribution() {
        return distribution;
    }

    public int getSalesMonth() {
        return salesMonth;
    }

    public int getSalesFinance() {
        return salesFinance;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getOpenBank() {
        return openBank;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCreateName() {
        return createName;
    }

    public int getPriceRange() {
        return priceRange;
    }

    public int getCarType() {
        return carType;
    }

    public int getSupplierType() {
        return supplierType;
    }

    public String getExtra() {
        return extra;
    }

    public int getLevel() {
        return level;
    }

    public int getParkingNum() {
        return parkingNum;
    }

    public String getRemark() {
        return remark;
    }

    public int getCityId() {
        return cityId;
    }

    public int getStatus() {
        return status;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrandIds() {
        return brandIds;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getSalesMonthName() {
        return salesMonthName;
    }

    public String getSalesFinanceName() {
        return salesFinanceName;
    }

    public String getPersonListStr() {
        return personListStr;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getFollowPeople() {
        return followPeople;
    }

    public int getCreateId() {
        return createId;
    }

    /**
     * On a Realm-managed instance, this and every other setter must run inside a write transaction
     * or Realm throws; on an unmanaged instance it just assigns the field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Replaces the whole link list rather than merging it with the existing entries.
     */
    public void setLinkList(RealmList<LinkItem> linkList) {
        this.linkList = linkList;
    }

    public void setFollowList(RealmList<FollowItem> followList) {
        this.followList = followList;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public void setSalesMonth(int salesMonth) {
        this.salesMonth = salesMonth;
    }

    public void setSalesFinance(int salesFinance) {
        this.salesFinance = salesFinance;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setSupplierType(int supplierType) {
        this.supplierType = supplierType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParkingNum(int parkingNum) {
        this.parkingNum = parkingNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setSalesMonthName(String salesMonthName) {
        this.salesMonthName = salesMonthName;
    }

    public void setSalesFinanceName(String salesFinanceName) {
        this.salesFinanceName = salesFinanceName;
    }

    public void setPersonListStr(String personListStr) {
        this.personListStr = personListStr;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setFollowPeople(String followPeople) {
        this.followPeople = followPeople;
    }

    /**
     * createId and createName are set independently, and nothing ties the name to the id.
     */
    public void setCreateId(int createId) {
        this.createId = createId;
    }

}
