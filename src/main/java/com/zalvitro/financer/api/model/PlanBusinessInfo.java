/*
 * Holds a decoded JSON reply for a set of department rows. At the top level it has a car type
 * value, an id, a "time" string and totals for orders, returns and "pigeonhole_num"; under "data"
 * it has a list of PlanBusinessItem rows. Each row names a department and a leader and carries
 * counts, rates and finished counts for the same three measures. Nothing is computed, and values
 * are kept as received. In each row the three plain counts are boxed Integer while the finished
 * counts and rates are primitives, so a missing count reads as null but a missing finished count
 * reads as 0.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanBusinessInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;

    /**
     * Starts empty and non-null. setList or a JSON null under "data" can replace it with null, and
     * getList hands out this same list.
     */
    @SerializedName("data")
    private List<PlanBusinessItem> list = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * The top-level totals here are primitive ints, so unlike the row counts they read as 0, never
     * null, when their keys are absent.
     */
    @SerializedName("car_type")
    private int carType;

    @SerializedName("order_num")
    private int orderNum;

    @SerializedName("return_num")
    private int returnNum;

    /**
     * Mapped from the JSON key "pigeonhole_num", like the matching field in each row.
     */
    @SerializedName("pigeonhole_num")
    private int archiveNum;

    /**
     * id and time carry no annotation, so with Gson's default naming they use the keys "id" and
     * "time". time stays a string and is not parsed.
     */
    private int id;

    private String time;

    public int getArchiveNum() {
        return archiveNum;
    }

    public int getCarType() {
        return carType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getId() {
        return id;
    }

    public List<PlanBusinessItem> getList() {
        return list;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public String getTime() {
        return time;
    }

    public void setArchiveNum(int archiveNum) {
        this.archiveNum = archiveNum;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<PlanBusinessItem> list) {
        this.list = list;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Row type. Unlike PlanAllItem, its orderNum, returnNum and archiveNum are Integer, so callers
     * must check for null before doing arithmetic with them.
     */
    public static class PlanBusinessItem extends BaseResponse {
        @SerializedName("leader_name")
        private String leaderName;

        /**
         * Kept as any integer the reply sends, and 0 when absent. Nothing here restricts it to 0
         * or 1.
         */
        @SerializedName("is_unweave")
        private int isUnweave;

        private int id;

        @SerializedName("department_name")
        private String departmentName;

        /**
         * If "order_num" is absent or null, this stays null. An expression like getOrderNum() + 1
         * then throws NullPointerException on unboxing, whereas getOrderFinishNum() would just
         * give 0.
         */
        @SerializedName("order_num")
        private Integer orderNum;

        @SerializedName("return_num")
        private Integer returnNum;

        /**
         * Maps the key "pigeonhole_num" to archiveNum and, like orderNum, is null when the key is
         * missing.
         */
        @SerializedName("pigeonhole_num")
        private Integer archiveNum;

        /**
         * The rates are primitive doubles stored as sent. A missing rate reads as 0.0 and cannot
         * be told apart from a real zero rate, even when the counts are non-zero.
         */
        @SerializedName("order_rate")
        private double orderRate;

        @SerializedName("return_rate")
        private double returnRate;

        @SerializedName("pigeonhole_rate")
        private double archiveRate;

        /**
         * The finished counts are primitive ints, so a row can hold orderFinishNum 0 beside a null
         * orderNum. The two fields are never checked against each other.
         */
        @SerializedName("finish_order_num")
        private int orderFinishNum;

        @SerializedName("finish_return_num")
        private int returnFinishNum;

        @SerializedName("finish_pigeonhole_num")
        private int archiveFinishNum;

        public int getArchiveFinishNum() {
            return archiveFinishNum;
        }

        public Integer getArchiveNum() {
            return archiveNum;
        }

        public double getArchiveRate() {
            return archiveRate;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public int getId() {
            return id;
        }

        public int getIsUnweave() {
            return isUnweave;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public int getOrderFinishNum() {
            return orderFinishNum;
        }

        public Integer getOrderNum() {
            return orderNum;
        }

        public double getOrderRate() {
            return orderRate;
        }

        public int getReturnFinishNum() {
            return returnFinishNum;
        }

        public Integer getReturnNum() {
            return returnNum;
        }

        public double getReturnRate() {
            return returnRate;
        }

        public void setArchiveFinishNum(int archiveFinishNum) {
            this.archiveFinishNum = archiveFinishNum;
        }

        public void setArchiveNum(Integer archiveNum) {
            this.archiveNum = archiveNum;
        }

        public void setArchiveRate(double archiveRate) {
            this.archiveRate = archiveRate;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsUnweave(int isUnweave) {
            this.isUnweave = isUnweave;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setOrderFinishNum(int orderFinishNum) {
            this.orderFinishNum = orderFinishNum;
        }

        /**
         * Accepts null, matching the boxed field, so a caller can reset the count to the same
         * state as a reply without "order_num".
         */
        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderRate(double orderRate) {
            this.orderRate = orderRate;
        }

        public void setReturnFinishNum(int returnFinishNum) {
            this.returnFinishNum = returnFinishNum;
        }

        public void setReturnNum(Integer returnNum) {
            this.returnNum = returnNum;
        }

        public void setReturnRate(double returnRate) {
            this.returnRate = returnRate;
        }
    }
}
