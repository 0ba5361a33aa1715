/*
 * Holds a decoded JSON reply as plain fields: three counts, a request id, an error code and
 * message, and under "data" a list of groups. Each group is tagged by a "start_with" string and
 * holds its own "emp_list" of people. Gson fills the fields through their @SerializedName keys, so
 * a JSON key that matches no annotation is ignored and the field keeps its default. No method
 * computes anything: the getters and setters only read and write fields, and the nested lists are
 * handed out as the same objects the instance holds.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OperationEmployee extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;
    /**
     * All three counts are primitive ints, so a key absent from the reply reads back as 0 and
     * cannot be told apart from a real zero count.
     */
    @SerializedName("emp_count")
    private int empCount;
    @SerializedName("emp_enter_count")
    private int empEnterCount;
    @SerializedName("emp_leave_count")
    private int empLeaveCount;

    @SerializedName("data")
    private List<OperationStart> list = new ArrayList<>();

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    public int getEmpCount() {
        return empCount;
    }

    public int getEmpEnterCount() {
        return empEnterCount;
    }

    public int getEmpLeaveCount() {
        return empLeaveCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * response.
     */
    public List<OperationStart> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setEmpCount(int empCount) {
        this.empCount = empCount;
    }

    public void setEmpEnterCount(int empEnterCount) {
        this.empEnterCount = empEnterCount;
    }

    public void setEmpLeaveCount(int empLeaveCount) {
        this.empLeaveCount = empLeaveCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setList(List<OperationStart> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * One group of the "data" array. Its startStr comes from the same "start_with" key that each
     * inner item also carries, and nothing here checks that the two agree.
     */
    public static class OperationStart extends BaseResponse {
        @SerializedName("start_with")
        private String startStr;

        /**
         * The same rules as the outer list apply: the list starts empty and non-null, can be
         * replaced by null, and getList hands out this very instance.
         */
        @SerializedName("emp_list")
        private List<OperationEmployeeItem> list = new ArrayList<>();

        public List<OperationEmployeeItem> getList() {
            return list;
        }

        public String getStartStr() {
            return startStr;
        }

        public void setList(List<OperationEmployeeItem> list) {
            this.list = list;
        }

        public void setStartStr(String startStr) {
            this.startStr = startStr;
        }

        /**
         * One person entry of "emp_list". id and name carry no annotation, so with Gson's default
         * naming they are read from the keys "id" and "name".
         */
        public static class OperationEmployeeItem extends BaseResponse {
            private int id;

            private String name;

            @SerializedName("image_url")
            private String imageUrl;

            @SerializedName("start_with")
            private String startStr;

            /**
             * Kept as whatever integer the reply sends, and 0 when the key is absent. Nothing here
             * limits it to a fixed set of values.
             */
            @SerializedName("emp_status")
            private int empStatus;

            @SerializedName("position_desc")
            private String positionDesc;

            public int getEmpStatus() {
                return empStatus;
            }

            public int getId() {
                return id;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getName() {
                return name;
            }

            public String getPositionDesc() {
                return positionDesc;
            }

            public String getStartStr() {
                return startStr;
            }

            public void setEmpStatus(int empStatus) {
                this.empStatus = empStatus;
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

            public void setPositionDesc(String positionDesc) {
                this.positionDesc = positionDesc;
            }

            public void setStartStr(String startStr) {
                this.startStr = startStr;
            }
        }
    }
}
