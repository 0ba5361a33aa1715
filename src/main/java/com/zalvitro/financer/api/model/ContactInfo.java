/*
 * Gson model for a response that lists contacts, each a person record with account, name, phone,
 * position, image URL and several int flags. Each contact also carries its work city as an id, a
 * name and a color string, and its department as an id and a name, all read from separately keyed
 * JSON fields. The envelope adds error code, message, request id and a String time_stamp around
 * the data array.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo extends BaseResponse {

    /*  Class  Item  */

    public static class ContactItem extends BaseResponse {

        private String  account;
        /**
         * The work city arrives as three separate keys: work_city holds the numeric id,
         * work_city_name the name, and work_city_color a value kept as a string.
         */
        @SerializedName("work_city_color")
        private String  cityColor;
        @SerializedName("work_city")
        private int     cityId;
        @SerializedName("work_city_name")
        private String  cityName;
        /**
         * Department id and name are read independently, so one may be present without the other;
         * an absent id reads as 0.
         */
        @SerializedName("department_id")
        private int     departmentId;
        @SerializedName("department_name")
        private String  departmentName;
        private int     id;
        /**
         * image_url is stored as text; nothing here checks that it forms a valid URL.
         */
        @SerializedName("image_url")
        private String  imageUrl;
        /**
         * is_responsible, is_select and status are plain ints; the model does not interpret their
         * values, and absent keys read as 0.
         */
        @SerializedName("is_responsible")
        private int     isResponsible;
        @SerializedName("is_select")
        private int     isSelect;
        private String  name;
        /**
         * The phone number is a String, so leading zeros and symbols are kept as sent.
         */
        private String  phone;
        @SerializedName("position_desc")
        private String  positionDesc;
        /**
         * start_with maps to start; it is stored as given and not derived from name here.
         */
        @SerializedName("start_with")
        private String  start;
        private int     status;

        public String getAccount() {
            return account;
        }

        public String getCityColor() {
            return cityColor;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsResponsible() {
            return isResponsible;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPositionDesc() {
            return positionDesc;
        }

        public String getStart() {
            return start;
        }

        public int getStatus() {
            return status;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCityColor(String cityColor) {
            this.cityColor = cityColor;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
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

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsResponsible(int isResponsible) {
            this.isResponsible = isResponsible;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPositionDesc(String positionDesc) {
            this.positionDesc = positionDesc;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /*  Field  */

    @SerializedName("error_code")
    private int                         errorCode;
    /**
     * An absent error_code reads as 0 in the int field above.
     */
    @SerializedName("error_msg")
    private String                      errorMsg;
    /**
     * Starts empty, so a response with no data key yields an empty contact list rather than null.
     */
    @SerializedName("data")
    private List<ContactItem>           list = new ArrayList<>();
    @SerializedName("request_id")
    private long                        requestId;
    /**
     * time_stamp is held as a String here, while the custom product response reads the same key as
     * a long.
     */
    @SerializedName("time_stamp")
    private String                      timeStamp;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ContactItem> getList() {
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

    public void setList(List<ContactItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
