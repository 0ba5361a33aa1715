/*
 * Models the detail record of one supplier as parsed by Gson: identity and audit fields, banking
 * data, business attributes, and three nested lists for bank cards, follow-up staff and contacts.
 * Several attributes arrive twice, as a numeric code and as a display string: level and
 * level_value, status and status_value, sales_finance and sales_finance_value, and sales_month and
 * sales_month_value. The class keeps both copies and never derives one from the other. The lists
 * start empty, so absent keys yield empty lists, and the boxed Integer fields stay null when their
 * key is missing.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SupplierDetailsInfo extends BaseResponse {

    /**
     * 开户行户名
     */
    @SerializedName("account_name")
    private String accountName;
    /**
     * 银行账户
     */
    @SerializedName("bank_no")
    private String bankCard;
    /**
     * 主营原商
     */
    @SerializedName("main_brand")
    private String brand;
    /**
     * 主营原商ID
     */
    @SerializedName("main_brand_ids")
    private String brandIds;
    /**
     * 开户银行卡
     */
    @SerializedName("record_data")
    private List<CardItem> cardList = new ArrayList<>();
    /**
     * 创建人id
     */
    @SerializedName("create_id")
    private int createId;
    /**
     * Stored as a plain int with no conversion, and nothing here turns it into a date. A missing
     * key leaves 0, the same as a literal 0.
     */
    private int ctime;
    /**
     * 经销模式
     */
    private String distribution;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * 跟进人id
     */
    @SerializedName("follow_people")
    private String followPeople;
    /**
     * 跟进人数据
     */
    @SerializedName("emp_data")
    private List<FollowPerson> followList = new ArrayList<>();
    /**
     * Fields without an annotation, such as id, level, name, number and remark, are read from keys
     * of the same name under Gson's default naming.
     */
    private int id;
    /**
     * The explicit 0 matches the int default, so an absent is_delete key and one set to 0 read the
     * same.
     */
    @SerializedName("is_delete")
    private int isDelete = 0;
    /**
     * The numeric level. Its text form is levelName, read from level_value, and setLevel does not
     * update it, so change both together when editing locally.
     */
    private int level;
    /**
     * 供应商等级
     */
    @SerializedName("level_value")
    private String levelName;
    /**
     * 联系人数据
     */
    @SerializedName("link_data")
    private List<Person> list = new ArrayList<>();
    /**
     * 修改人id
     */
    @SerializedName("modify_id")
    private int modifyId;
    /**
     * Held unconverted like ctime. No setter in this class stamps it, so editing other fields
     * leaves mtime as the response sent it.
     */
    private int mtime;
    private String name;
    /**
     * Kept as a String, so leading zeros and non-digit characters in the number key survive
     * parsing.
     */
    private String number;
    /**
     * 开户银行
     */
    @SerializedName("open_bank")
    private String openBank;
    /**
     * 车位数
     */
    @SerializedName("parking_num")
    private Integer parkingNum;
    /**
     * 价格区间
     */
    @SerializedName("price_range")
    private int priceRange;
    private String remark;
    @SerializedName("request_id")
    private long requestId;
    /**
     * 是否有公司给销售做金融
     */
    @SerializedName("sales_finance")
    private Integer salesFinance;
    /**
     * 是否有公司给销售做金融
     */
    @SerializedName("sales_finance_value")
    private String salesFinanceName;
    /**
     * 近半年月均销售量
     */
    @SerializedName("sales_month")
    private int salesMonth;
    /**
     * 近半年月均销售量
     */
    @SerializedName("sales_month_value")
    private String salesMonthName;
    /**
     * 合作状态
     */
    private int status;

    /**
     * 合作状态
     */
    @SerializedName("status_value")
    private String statusName;
    /**
     * 供应商类型
     */
    @SerializedName("type")
    private int supplierType;

    /**
     * The getters return fields as stored. No masking or formatting is applied to account or card
     * numbers, and the list getters return the live lists.
     */
    public String getAccountName() {
        return accountName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns the raw main_brand_ids text and does not split it into separate ids. Callers that
     * parse it must handle an empty or null value.
     */
    public String getBrandIds() {
        return brandIds;
    }

    /**
     * Empty rather than null when record_data is absent, but null if the response sends an
     * explicit JSON null or setCardList(null) is called.
     */
    public List<CardItem> getCardList() {
        return cardList;
    }

    public int getCreateId() {
        return createId;
    }

    public int getCtime() {
        return ctime;
    }

    public String getDistribution() {
        return distribution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<FollowPerson> getFollowList() {
        return followList;
    }

    /**
     * The follow_people string and the emp_data list come from separate keys, and nothing here
     * checks that they name the same people.
     */
    public String getFollowPeople() {
        return followPeople;
    }

    public int getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<Person> getList() {
        return list;
    }

    public int getModifyId() {
        return modifyId;
    }

    public int getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getOpenBank() {
        return openBank;
    }

    /**
     * A boxed Integer, so null means the key was missing or null. Unboxing it into an int without
     * a check throws a NullPointerException.
     */
    public Integer getParkingNum() {
        return parkingNum;
    }

    public int getPriceRange() {
        return priceRange;
    }

    public String getRemark() {
        return remark;
    }

    public long getRequestId() {
        return requestId;
    }

    /**
     * Also boxed and nullable. salesFinanceName carries the display text for the same attribute
     * and is not derived from this code.
     */
    public Integer getSalesFinance() {
        return salesFinance;
    }

    public String getSalesFinanceName() {
        return salesFinanceName;
    }

    public int getSalesMonth() {
        return salesMonth;
    }

    public String getSalesMonthName() {
        return salesMonthName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * Read from the key type. Because the field is named supplierType, searching for the field
     * name won't find the JSON key.
     */
    public int getSupplierType() {
        return supplierType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    /**
     * Replaces the list reference outright without copying it, so later changes to the passed list
     * show up through getCardList.
     */
    public void setCardList(List<CardItem> cardList) {
        this.cardList = cardList;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFollowList(List<FollowPerson> followList) {
        this.followList = followList;
    }

    public void setFollowPeople(String followPeople) {
        this.followPeople = followPeople;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setList(List<Person> list) {
        this.list = list;
    }

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    /**
     * Accepts null, which restores the not-provided state.
     */
    public void setParkingNum(Integer parkingNum) {
        this.parkingNum = parkingNum;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSalesFinance(Integer salesFinance) {
        this.salesFinance = salesFinance;
    }

    public void setSalesFinanceName(String salesFinanceName) {
        this.salesFinanceName = salesFinanceName;
    }

    public void setSalesMonth(int salesMonth) {
        this.salesMonth = salesMonth;
    }

    public void setSalesMonthName(String salesMonthName) {
        this.salesMonthName = salesMonthName;
    }

    /**
     * Changes only the code. statusName keeps its old text until setStatusName is called as well.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSupplierType(int supplierType) {
        this.supplierType = supplierType;
    }

    /**
     * One bank card record from record_data. Its account_name, bank_no and open_bank keys match
     * the outer class's single-account fields, but the two sets are stored separately and not kept
     * in sync.
     */
    public static class CardItem extends BaseResponse {
        /**
         * 户名
         */
        @SerializedName("account_name")
        private String accountName;
        /**
         * 银行卡账号
         */
        @SerializedName("bank_no")
        private String bankCard;
        /**
         * The card record id, read from the key id. supplierId ties the card to a supplier but is
         * never checked against the outer id.
         */
        private int id;
        /**
         * 开户行
         */
        @SerializedName("open_bank")
        private String openBank;
        /**
         * 供应商ID
         */
        @SerializedName("supplier_id")
        private int supplierId;

        public String getAccountName() {
            return accountName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public int getId() {
            return id;
        }

        public String getOpenBank() {
            return openBank;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOpenBank(String openBank) {
            this.openBank = openBank;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }
    }

    /**
     * One entry of emp_data, giving an id, a display name and an image URL. All three are plain
     * copies of the response values.
     */
    public static class FollowPerson extends BaseResponse {
        private int id;
        /**
         * Can be null when image_url is absent, and nothing here checks that it is a well-formed
         * URL.
         */
        @SerializedName("image_url")
        private String imageUrl;
        private String name;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One contact from link_data. Its audit fields (create_id, ctime, modify_id and mtime) are
     * separate from the supplier's own.
     */
    public static class Person extends BaseResponse {
        /**
         * 生日
         */
        private String birthday;
        /**
         * 创建人
         */
        @SerializedName("create_id")
        private int createId;
        /**
         * 创建时间
         */
        private int ctime;
        /**
         * 性别
         */
        private Integer gender;
        private int id;
        /**
         * 修改人
         */
        @SerializedName("modify_id")
        private int modifyId;
        /**
         * 修改时间
         */
        private int mtime;
        /**
         * 联系人姓名
         */
        private String name;
        /**
         * 联系人手机
         */
        private String phone;
        /**
         * 职位id
         */
        @SerializedName("position_id")
        private int positionId;
        private String remark;
        /**
         * The contact's status, which has no paired display text, unlike the supplier-level
         * status.
         */
        private int status;
        /**
         * 供应商id
         */
        @SerializedName("supplier_id")
        private int supplierId;
        /**
         * 联系人微信号
         */
        private String wechat;

        /**
         * A raw string; no date parsing happens here.
         */
        public String getBirthday() {
            return birthday;
        }

        public int getCreateId() {
            return createId;
        }

        public int getCtime() {
            return ctime;
        }

        /**
         * A boxed Integer, so null means gender was not given. Callers must not unbox it without a
         * check.
         */
        public Integer getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public int getModifyId() {
            return modifyId;
        }

        public int getMtime() {
            return mtime;
        }

        public String getName() {
            return name;
        }

        /**
         * A String, so formatting characters and leading zeros are kept exactly as sent.
         */
        public String getPhone() {
            return phone;
        }

        public int getPositionId() {
            return positionId;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public String getWechat() {
            return wechat;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCreateId(int createId) {
            this.createId = createId;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModifyId(int modifyId) {
            this.modifyId = modifyId;
        }

        public void setMtime(int mtime) {
            this.mtime = mtime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Only stores the number. It does not move the contact into another supplier's list.
         */
        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
