/*
 * Gson model for a response that wraps a list of department rows with an error code, error message
 * and request id. Each row carries an id, a name, a leader name and three counts. Where the JSON
 * keys differ from the field names, @SerializedName maps them. Both classes inherit the JSON
 * toString from BaseResponse.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessDepartmentInfo extends BaseResponse {

    /*  Class  Item  */

    public static class BusinessDepartmentItem extends BaseResponse {

        /**
         * The three counts are Integer, so a key missing from the JSON leaves null; unboxing one
         * into an int without a check throws a NullPointerException.
         */
        @SerializedName("pigeonhole_num")
        private Integer     archiveNum;
        /**
         * Primitive, so an absent id reads as 0.
         */
        private int         id;
        @SerializedName("leader_name")
        private String      leaderName;
        private String      name;
        @SerializedName("order_num")
        private Integer     orderNum;
        @SerializedName("return_num")
        private Integer     returnNum;

        public Integer getArchiveNum() {
            return archiveNum;
        }

        public int getId() {
            return id;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public String getName() {
            return name;
        }

        public Integer getOrderNum() {
            return orderNum;
        }

        public Integer getReturnNum() {
            return returnNum;
        }

        public void setArchiveNum(Integer archiveNum) {
            this.archiveNum = archiveNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public void setReturnNum(Integer returnNum) {
            this.returnNum = returnNum;
        }
    }

    /*  Field  */

    @SerializedName("error_code")
    private int                         errorCode;
    /**
     * When error_code is absent, the int field above stays 0; a missing error_msg stays null.
     */
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * The list starts empty, so a response with no data key yields an empty list rather than null;
     * setList can still replace it with anything, including null.
     */
    @SerializedName("data")
    private List<BusinessDepartmentItem> list = new ArrayList<>();
    @SerializedName("request_id")
    private long                        requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<BusinessDepartmentItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<BusinessDepartmentItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
