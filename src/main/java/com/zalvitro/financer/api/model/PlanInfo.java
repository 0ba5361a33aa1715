/*
 * Models a parsed plan response whose "data" array becomes PlanItem entries, each a department
 * record. Each entry has a department id and name, a parent id, a status, a time string and three
 * nullable totals. Alongside the list, the response holds a list of date strings, a current time,
 * an overall finish rate, and the error code, message and request id. Gson fills fields from their
 * annotated keys, or from the field name where none is given. The getters and setters only read
 * and write those fields.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanInfo extends BaseResponse {

    /**
     * Not annotated, so it is read from the key "date". Like list, it stays an empty ArrayList
     * when that key is absent.
     */
    private ArrayList<String> date = new ArrayList<>();
    @SerializedName("current_time")
    private long currentTime;
    @SerializedName("data")
    private List<PlanInfo.PlanItem> list = new ArrayList<>();
    /**
     * A Double, so a missing or null "current_finish_rate" stays null instead of becoming 0.0.
     * Callers must check for null before unboxing it.
     */
    @SerializedName("current_finish_rate")
    private Double currentFinishRate;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;

    public Double getCurrentFinishRate() {
        return currentFinishRate;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public ArrayList<String> getDate() {
        return date;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it change this object.
     */
    public List<PlanItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setCurrentFinishRate(Double currentFinishRate) {
        this.currentFinishRate = currentFinishRate;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<PlanItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * The Integer fields here separate an absent key (null) from a real 0. By contrast,
     * departmentId, parentId, isUnweave and status all fall back to 0 when missing.
     */
    public static class PlanItem extends BaseResponse {

        @SerializedName("pigeonhole_num")
        private Integer archiveNum;
        @SerializedName("department_id")
        private int departmentId;
        @SerializedName("department_name")
        private String departmentName;
        private int id;
        @SerializedName("is_unweave")
        private int isUnweave;
        @SerializedName("order_num")
        private Integer orderNum;
        @SerializedName("parent_id")
        private int parentId;
        @SerializedName("return_num")
        private Integer returnNum;
        /**
         * The keys "status" and "time" are matched by field name. time keeps the raw string
         * exactly as sent and is never parsed into a date here.
         */
        private int status;
        private String time;

        public Integer getArchiveNum() {
            return archiveNum;
        }

        public int getDepartmentId() {
            return departmentId;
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

        public Integer getOrderNum() {
            return orderNum;
        }

        public int getParentId() {
            return parentId;
        }

        public Integer getReturnNum() {
            return returnNum;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public void setArchiveNum(Integer archiveNum) {
            this.archiveNum = archiveNum;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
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

        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setReturnNum(Integer returnNum) {
            this.returnNum = returnNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Setters accept any value without validation, including null for time.
         */
        public void setTime(String time) {
            this.time = time;
        }

    }

}
