/*
 * Holds a decoded JSON reply whose "data" array becomes a list of GroupItem records, alongside a
 * request id and an error code and message. Each GroupItem keeps a leader, a department, a car
 * type value, a count and an "emp_ids" string exactly as received. None of the accessors parse,
 * check or derive anything; they only read and write fields.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperationGroup extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;

    /**
     * Starts as an empty, non-null list. setList or a JSON null under "data" can replace it with
     * null, and getList returns this same list rather than a copy.
     */
    @SerializedName("data")
    private List<GroupItem> list = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<GroupItem> getList() {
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

    public void setList(List<GroupItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * empCount and empIds arrive as separate keys and are stored apart, so nothing ties the count
     * to how many ids the string holds. For example, a count of 3 with a two-id string is kept
     * unchanged.
     */
    public static class GroupItem extends BaseResponse {
        @SerializedName("leader_id")
        private int leaderId;

        @SerializedName("department_id")
        private int departmentId;

        /**
         * Primitive int, so an absent "car_type" key reads as 0.
         */
        @SerializedName("car_type")
        private int carType;

        @SerializedName("emp_count")
        private int empCount;

        @SerializedName("department_name")
        private String departmentName;

        /**
         * Kept as one raw string; this class does not split it into separate ids.
         */
        @SerializedName("emp_ids")
        private String empIds;

        @SerializedName("leader_name")
        private String leaderName;

        public int getCarType() {
            return carType;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public int getEmpCount() {
            return empCount;
        }

        public String getEmpIds() {
            return empIds;
        }

        public int getLeaderId() {
            return leaderId;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setEmpCount(int empCount) {
            this.empCount = empCount;
        }

        public void setEmpIds(String empIds) {
            this.empIds = empIds;
        }

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }
    }
}
