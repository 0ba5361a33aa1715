/*
 * Gson model for a response holding a list of employee rows together with the error code, error
 * message and request id. A row has an id, a name, an image URL and three counts read from
 * pigeonhole_num, order_num and return_num. Its envelope has the same keys as the department
 * response and differs only in the row type.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessEmployeeInfo extends BaseResponse {

    /*  Class  Item  */

    public static class BusinessEmployeeItem extends BaseResponse {

        /**
         * Counts are boxed Integer so that a missing key stays null; check for null before using
         * them as int.
         */
        @SerializedName("pigeonhole_num")
        private Integer     archiveNum;
        /**
         * An absent id becomes 0, which cannot be told apart from a real 0.
         */
        private int         id;
        @SerializedName("image_url")
        private String      imageUrl;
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

        public String getImageUrl() {
            return imageUrl;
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

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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
     * A missing error_code leaves the int field above at 0, and a missing error_msg leaves null.
     */
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * Initialized to an empty list, so a reply without data gives an empty list, not null.
     */
    @SerializedName("data")
    private List<BusinessEmployeeItem> list = new ArrayList<>();
    /**
     * request_id is a long, so ids beyond the int range are kept whole.
     */
    @SerializedName("request_id")
    private long                        requestId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<BusinessEmployeeItem> getList() {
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

    public void setList(List<BusinessEmployeeItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
