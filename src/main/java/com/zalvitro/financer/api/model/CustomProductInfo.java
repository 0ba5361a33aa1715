/*
 * Gson model for a response listing finance products, each with naming, city, down-payment,
 * financing range, rate, term and counter fields taken from the JSON data array. Unlike the car
 * and contact responses, time_stamp here is read as a long. Items and envelope get their JSON
 * toString from BaseResponse. The model only stores values; nothing in it checks ranges or
 * relations between fields such as the start and end amounts.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomProductInfo extends BaseResponse {

    /*  Class  Item  */

    public static class CustomProductItem extends BaseResponse {

        /**
         * applyto_city and applyto_cityname give the city as an id and a name; an absent id reads
         * as 0.
         */
        @SerializedName("applyto_city")
        private int     applyCityId;
        @SerializedName("applyto_cityname")
        private String  applyCityName;
        /**
         * apply_count is an int, so a missing count reads as 0 and cannot be told apart from a
         * real 0.
         */
        @SerializedName("apply_count")
        private int     applyCount;
        /**
         * approve_speed_value is kept as a String and not parsed.
         */
        @SerializedName("approve_speed_value")
        private String  approveSpeed;
        @SerializedName("car_type")
        private int     carType;
        /**
         * The down payment comes in three keys: downpayment_type as an int code, and
         * downpayment_rate and downpayment_money as text; this class does not decide which of the
         * two strings applies.
         */
        @SerializedName("downpayment_type")
        private int     downpaymentType;
        @SerializedName("downpayment_rate")
        private String  downpayment;
        @SerializedName("downpayment_money")
        private String  downpaymentMoneyStr;
        private int     favorite;
        /**
         * The financing range bounds are 32-bit floats, which hold about seven significant digits:
         * a value of 16777217 is read back as 16777216.
         */
        @SerializedName("financeamount_end")
        private float   financeEnd;
        @SerializedName("financeamount_start")
        private float   financeStart;
        /**
         * have_system, favorite and status are int codes whose meaning this class does not define;
         * missing keys read as 0.
         */
        @SerializedName("have_system")
        private int     hasSystem;
        private int     id;
        /**
         * interest_rate is text, so arithmetic on it needs parsing by the caller.
         */
        @SerializedName("interest_rate")
        private String  interestRate;
        private String  name;
        @SerializedName("parent_logo")
        private String  parentLogo;
        @SerializedName("parent_name")
        private String  parentName;
        /**
         * pass_rate is a float; this class does not fix whether it is a fraction or a percentage.
         */
        @SerializedName("pass_rate")
        private float   passRate;
        /**
         * release_time is a long with no unit conversion applied here.
         */
        @SerializedName("release_time")
        private long    releaseTime;
        private String  start;
        private int     status;
        /**
         * term is held as text and not parsed.
         */
        private String  term;

        public int getApplyCityId() {
            return applyCityId;
        }

        public String getApplyCityName() {
            return applyCityName;
        }

        public int getApplyCount() {
            return applyCount;
        }

        public String getApproveSpeed() {
            return approveSpeed;
        }

        public int getCarType() {
            return carType;
        }

        public String getDownpayment() {
            return downpayment;
        }

        public String getDownpaymentMoneyStr() {
            return downpaymentMoneyStr;
        }

        public int getDownpaymentType() {
            return downpaymentType;
        }

        public int getFavorite() {
            return favorite;
        }

        public float getFinanceEnd() {
            return financeEnd;
        }

        public float getFinanceStart() {
            return financeStart;
        }

        public int getHasSystem() {
            return hasSystem;
        }

        public int getId() {
            return id;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public String getName() {
            return name;
        }

        public String getParentLogo() {
            return parentLogo;
        }

        public String getParentName() {
            return parentName;
        }

        public float getPassRate() {
            return passRate;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public String getStart() {
            return start;
        }

        public int getStatus() {
            return status;
        }

        public String getTerm() {
            return term;
        }

        public void setApplyCityId(int applyCityId) {
            this.applyCityId = applyCityId;
        }

        public void setApplyCityName(String applyCityName) {
            this.applyCityName = applyCityName;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public void setApproveSpeed(String approveSpeed) {
            this.approveSpeed = approveSpeed;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public void setDownpayment(String downpayment) {
            this.downpayment = downpayment;
        }

        public void setDownpaymentMoneyStr(String downpaymentMoneyStr) {
            this.downpaymentMoneyStr = downpaymentMoneyStr;
        }

        public void setDownpaymentType(int downpaymentType) {
            this.downpaymentType = downpaymentType;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public void setFinanceEnd(float financeEnd) {
            this.financeEnd = financeEnd;
        }

        public void setFinanceStart(float financeStart) {
            this.financeStart = financeStart;
        }

        public void setHasSystem(int hasSystem) {
            this.hasSystem = hasSystem;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentLogo(String parentLogo) {
            this.parentLogo = parentLogo;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTerm(String term) {
            this.term = term;
        }
    }

    /*  Field  */

    @SerializedName("error_code")
    private int                         errorCode;
    /**
     * A missing error_code leaves the int field above at 0.
     */
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * Empty by default, so a response lacking data gives an empty list rather than null.
     */
    @SerializedName("data")
    private List<CustomProductItem>     list = new ArrayList<>();
    @SerializedName("request_id")
    private long                        requestId;
    /**
     * Read as a long: numeric JSON parses directly, while non-numeric text makes Gson throw a
     * JsonSyntaxException and the whole response fails to parse.
     */
    @SerializedName("time_stamp")
    private long                        timeStamp;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<CustomProductItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<CustomProductItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
