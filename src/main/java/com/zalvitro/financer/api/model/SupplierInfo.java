/*
 * Holds a Gson-mapped list response. The top level carries an error code and message, a request
 * id, a server time stamp and a data array of SupplierItem entries. Each entry nests two more
 * arrays: record_data of CardItem bank cards and link_data of PhoneItem contacts. @SerializedName
 * ties snake_case JSON keys to camelCase fields, and fields without it are read under their own
 * names. The three classes share no state; data goes from JSON into fields and out through
 * getters, and setters only replace values.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源信息响应类
 */
public class SupplierInfo extends BaseResponse {

    /**
     * 车源信息
     */
    public static class SupplierItem extends BaseResponse {
        // 银行卡信息
        public static class CardItem extends BaseResponse {
            /**
             * CardItem uses the same account_name, bank_no and open_bank keys as the flat fields
             * on SupplierItem, so a card inside record_data and the entry's own account fields are
             * read separately and may differ.
             */
            @SerializedName("account_name")
            private String accountName; // 开户人

            @SerializedName("bank_no")
            private String bankCard; // 卡号

            private int id;

            @SerializedName("open_bank")
            private String openBank; // 开户行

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

        }

        // 联系人类
        public static class PhoneItem extends BaseResponse {
            /**
             * PhoneItem has no annotations, so its keys are id, name and phone, spelled exactly as
             * the fields are.
             */
            private int id; // 联系人ID
            private String name; // 姓名
            private String phone; // 联系电话

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }



            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

        @SerializedName("account_name")
        private String accountName; // 开户人

        @SerializedName("bank_no")
        private String bankCard; // 卡号

        /**
         * Ints and longs here stay at 0 when their key is absent, so a real 0 cannot be told apart
         * from a missing value.
         */
        @SerializedName("car_type")
        private int carType; // 车型

        /**
         * Starting with an empty ArrayList means an entry with no record_data key gives an empty
         * list rather than null when Gson builds the object through its no-argument constructor.
         */
        @SerializedName("record_data")
        private List<CardItem> cardList = new ArrayList<CardItem>(); // 银行卡信息

        @SerializedName("city_id")
        private int cityId; // 城市ID

        @SerializedName("city_name")
        private String cityName; // 城市名称

        /**
         * ctime (a long) and create_time (text) are read independently; nothing in this class
         * derives one from the other or checks that they agree.
         */
        @SerializedName("ctime")
        private long createDate; // 创建时间戳

        @SerializedName("create_name")
        private String createName; // 创建人

        @SerializedName("create_time")
        private String createTime; // 创建时间格式化字符

        @SerializedName("follow_people")
        private String followPeople; // 跟单人

        private int id; // 车源ID

        @SerializedName("image_url")
        private String imageUrl; // 图片地址

        @SerializedName("is_delete")
        private int isDelete; // 是否删除

        /**
         * Starts empty for the same reason as cardList, here for the link_data contacts array.
         */
        @SerializedName("link_data")
        private List<PhoneItem> list = new ArrayList<PhoneItem>(); // 联系人列表

        /**
         * level_value is the text name, while level, read under its own field name, holds the
         * numeric ID; status_value and status follow the same pairing.
         */
        @SerializedName("level_value")
        private String levelName; // 等级名称

        private int level; // 等级ID

        private String name; // 姓名

        /**
         * The annotation value equals the field name, so it maps the same key Gson would use
         * without it.
         */
        @SerializedName("number")
        private String number;

        @SerializedName("open_bank")
        private String openBank; // 开户行

        @SerializedName("position_desc")
        private String positionDesc; // 定位信息

        @SerializedName("start_with")
        private String startStr;

        @SerializedName("status_value")
        private String statusName; // 状态名

        private int status; // 状态ID

        public String getAccountName() {
            return accountName;
        }

        public String getBankCard() {
            return bankCard;
        }

        public int getCarType() {
            return carType;
        }

        /**
         * Returns the list object itself, not a copy, so callers that add or remove cards change
         * this entry.
         */
        public List<CardItem> getCardList() {
            return cardList;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public long getCreateDate() {
            return createDate;
        }



        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFollowPeople() {
            return followPeople;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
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

        public List<PhoneItem> getList() {
            return list;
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

        public String getPositionDesc() {
            return positionDesc;
        }

        public String getStartStr() {
            return startStr;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        /**
         * Replaces the list reference outright; passing null makes getCardList return null
         * afterwards.
         */
        public void setCardList(List<CardItem> cardList) {
            this.cardList = cardList;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFollowPeople(String followPeople) {
            this.followPeople = followPeople;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public void setList(List<PhoneItem> list) {
            this.list = list;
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

        public void setPositionDesc(String positionDesc) {
            this.positionDesc = positionDesc;
        }

        public void setStartStr(String startStr) {
            this.startStr = startStr;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }

    /**
     * The top-level error_code and error_msg are plain fields; nothing in this class checks them
     * before list is read.
     */
    @SerializedName("error_code")
    private int errorCode; // 错误码

    @SerializedName("error_msg")
    private String errorMsg; // 错误内容

    /**
     * The response's data array maps to list; like the nested lists it starts empty, so an absent
     * data key reads as zero suppliers.
     */
    @SerializedName("data")
    private List<SupplierItem> list = new ArrayList<SupplierItem>(); // 车源列表

    @SerializedName("request_id")
    private long requestId; // 请求标识

    /**
     * Unlike ctime on each entry, the server time stamp is kept as a String.
     */
    @SerializedName("time_stamp")
    private String timeStamp; // 服务器响应时间戳

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<SupplierItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Swapping in a new list drops the old one, and the getter hands out whatever reference was
     * last set, including null.
     */
    public void setList(List<SupplierItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
