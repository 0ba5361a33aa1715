/*
 * Maps one page of finance records from a Gson-parsed response: paging fields, an error code and
 * message, and a "data" array of FinanceItem entries. Each entry is a flat record that pairs ids
 * with display names (audit, brand, city, product, series, supplier, type), along with a car
 * price, a loan amount, status codes and names, and its own request id and error fields. The outer
 * list starts empty, so a response without "data" gives an empty page rather than null. Several
 * Java names differ from their keys, so the annotations decide which key is read.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FinanceInfo extends BaseResponse {
    @SerializedName("request_id")
    private long requestId;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("total_page")
    private int totalPage;
    /**
     * No annotation, so the key read is "limit"; an absent key leaves 0.
     */
    private int limit;
    /**
     * Page-level error code; an absent key reads as 0, which cannot be told apart from a sent 0.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * Starts as an empty ArrayList that Gson replaces only when "data" is present; an explicit
     * JSON null or setList(null) leaves it null.
     */
    @SerializedName("data")
    private List<FinanceItem> list = new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this response.
     */
    public List<FinanceItem> getList() {
        return list;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Keeps the caller's list reference with no copy, so later edits to that list show up here.
     */
    public void setList(List<FinanceItem> list) {
        this.list = list;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One finance record. Its errorCode, errorMsg and requestId are filled from the entry's own
     * keys and are separate from the page-level fields of the same names.
     */
    public static class FinanceItem extends BaseResponse {
        @SerializedName("audit_id")
        private int auditId;
        @SerializedName("audit_name")
        private String auditName;
        @SerializedName("brand_id")
        private int brandId;
        @SerializedName("brand_name")
        private String brandName;
        /**
         * A double, unlike the float amounts in the other listing models, so it keeps about
         * fifteen significant digits.
         */
        @SerializedName("car_price")
        private double carPrice;
        @SerializedName("car_type")
        private int carType;
        @SerializedName("city_id")
        private int cityId;
        @SerializedName("city_name")
        private String cityName;
        /**
         * Kept as a string, so any leading zeros or letters in the number survive as sent.
         */
        @SerializedName("compact_no")
        private String compactNo;
        @SerializedName("create_id")
        private int createId;
        @SerializedName("create_name")
        private String createName;
        /**
         * The raw create_time text; nothing here parses or orders it as a date.
         */
        @SerializedName("create_time")
        private String createTime;
        /**
         * Entry-level error code; it defaults to 0 when the entry has no error_code key.
         */
        @SerializedName("error_code")
        private int errorCode;
        @SerializedName("error_msg")
        private String errorMsg;
        /**
         * Filled from the plain "id" key; a long, so values above the int range still fit.
         */
        @SerializedName("id")
        private long financeId;
        @SerializedName("image_url")
        private String imageUrl;
        /**
         * An int, not a boolean: the JSON value must arrive as a number, and Gson does not turn
         * true or false into one.
         */
        @SerializedName("is_agree")
        private int isAgree;
        @SerializedName("is_throw")
        private int isThrow;
        /**
         * A double, unlike the float loan amounts in the other models.
         */
        @SerializedName("loan_amount")
        private double loanAmount;
        /**
         * Numeric pay_periods; the matching display text sits in payPeriodsName.
         */
        @SerializedName("pay_periods")
        private int payPeriods;
        /**
         * No annotation, so the key read is the camelCase "payPeriodsName", unlike the snake_case
         * keys around it.
         */
        private String payPeriodsName;
        /**
         * Read from the "phone" key under default naming.
         */
        private String phone;
        @SerializedName("product_id")
        private int productId;
        @SerializedName("product_name")
        private String productName;
        /**
         * reason and remark have no annotation and are read from keys of the same names.
         */
        private String reason;
        private String remark;
        /**
         * The entry's own request id, separate from the page-level requestId.
         */
        @SerializedName("request_id")
        private long requestId;
        @SerializedName("series_id")
        private int seriesId;
        @SerializedName("series_name")
        private String seriesName;
        /**
         * Filled from status_color even though the Java name says image; the annotation, not the
         * name, decides the key.
         */
        @SerializedName("status_color")
        private String statusImg;
        @SerializedName("status_name")
        private String statusName;
        @SerializedName("supplier_id")
        private int supplierId;
        @SerializedName("supplier_name")
        private String supplierName;
        @SerializedName("type_id")
        private int typeId;
        @SerializedName("type_name")
        private String typeName;
        @SerializedName("user_name")
        private String userName;
        /**
         * Display text that pairs with the numeric advanceStatus below.
         */
        @SerializedName("advance_status_name")
        private String advanceStatusName;
        /**
         * No annotation, so it is read from "status"; it is a separate field from advance_status.
         */
        private int status;
        @SerializedName("advance_status")
        private int advanceStatus;

        /**
         * No annotation, so Gson reads the key "isMessage" and leaves false when it is absent.
         * Gson works on fields, so the accessor names below do not change the key.
         */
        private boolean isMessage;

        public int getAdvanceStatus() {
            return advanceStatus;
        }

        public String getAdvanceStatusName() {
            return advanceStatusName;
        }

        public int getAuditId() {
            return auditId;
        }

        public String getAuditName() {
            return auditName;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public double getCarPrice() {
            return carPrice;
        }

        public int getCarType() {
            return carType;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompactNo() {
            return compactNo;
        }

        public int getCreateId() {
            return createId;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public long getFinanceId() {
            return financeId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsAgree() {
            return isAgree;
        }

        public int getIsThrow() {
            return isThrow;
        }

        public double getLoanAmount() {
            return loanAmount;
        }

        public int getPayPeriods() {
            return payPeriods;
        }

        public String getPayPeriodsName() {
            return payPeriodsName;
        }

        public String getPhone() {
            return phone;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getReason() {
            return reason;
        }

        public String getRemark() {
            return remark;
        }

        public long getRequestId() {
            return requestId;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusImg() {
            return statusImg;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getSupplierId() {
            return supplierId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Getter and setter are isMessage and setMessage, so bean-style tools see a property named
         * "message" while Gson uses the field name isMessage.
         */
        public boolean isMessage() {
            return isMessage;
        }

        public void setAdvanceStatus(int advanceStatus) {
            this.advanceStatus = advanceStatus;
        }

        public void setAdvanceStatusName(String advanceStatusName) {
            this.advanceStatusName = advanceStatusName;
        }

        public void setAuditId(int auditId) {
            this.auditId = auditId;
        }

        public void setAuditName(String auditName) {
            this.auditName = auditName;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCarPrice(double carPrice) {
            this.carPrice = carPrice;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCompactNo(String compactNo) {
            this.compactNo = compactNo;
        }

        public void setCreateId(int createId) {
            this.createId = createId;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        /**
         * Writes the field that Gson fills from the JSON "id" key.
         */
        public void setFinanceId(long financeId) {
            this.financeId = financeId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsAgree(int isAgree) {
            this.isAgree = isAgree;
        }

        public void setIsThrow(int isThrow) {
            this.isThrow = isThrow;
        }

        public void setLoanAmount(double loanAmount) {
            this.loanAmount = loanAmount;
        }

        /**
         * Sets the isMessage field; it has no link to any JSON key other than "isMessage".
         */
        public void setMessage(boolean message) {
            isMessage = message;
        }

        public void setPayPeriods(int payPeriods) {
            this.payPeriods = payPeriods;
        }

        public void setPayPeriodsName(String payPeriodsName) {
            this.payPeriodsName = payPeriodsName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusImg(String statusImg) {
            this.statusImg = statusImg;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
