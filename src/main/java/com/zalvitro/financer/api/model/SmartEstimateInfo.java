/*
 * Holds a Gson-parsed response with two lists of financing product items, read from the keys data
 * and data_recommend, together with a customer score and the error and request fields. Both lists
 * start empty, so a response that lacks either key still yields an empty list. An explicit JSON
 * null or a setList(null) call replaces the list with null. The nested item class keeps its rate
 * values as strings, exactly as the server sent them.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SmartEstimateInfo extends BaseResponse {

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("request_id")
    private long requestId;
    /**
     * getList hands back this same list object, so a caller that adds or removes items changes the
     * response itself.
     */
    @SerializedName("data")
    private List<SmartEstimateItem> list = new ArrayList();
    @SerializedName("data_recommend")
    private List<SmartEstimateItem> recommendList = new ArrayList();
    /**
     * 客户评分
     */
    private int score;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<SmartEstimateItem> getList() {
        return list;
    }

    public List<SmartEstimateItem> getRecommendList() {
        return recommendList;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getScore() {
        return score;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Stores the passed reference without copying it, so later changes to the caller's list show
     * through getList.
     */
    public void setList(List<SmartEstimateItem> list) {
        this.list = list;
    }

    public void setRecommendList(List<SmartEstimateItem> recommendList) {
        this.recommendList = recommendList;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public static class SmartEstimateItem extends BaseResponse {
        private int id;

        private String material;
        /**
         * 融资产品名称
         */
        private String name;

        /**
         * 首付款
         */
        @SerializedName("down_payment")
        private int downPayment;

        /**
         * 利率
         */
        @SerializedName("interest_rate")
        private String interestRate;

        /**
         * 通过率
         */
        @SerializedName("pass_rate")
        private String passRate;

        /**
         * downPayment is an int, so Gson rejects a fractional down_payment such as 1500.5 with a
         * parse error instead of truncating it, while it accepts 1500.0. interest_rate and
         * pass_rate are strings and accept any text.
         */
        public int getDownPayment() {
            return downPayment;
        }

        public int getId() {
            return id;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public String getMaterial() {
            return material;
        }

        public String getName() {
            return name;
        }

        public String getPassRate() {
            return passRate;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassRate(String passRate) {
            this.passRate = passRate;
        }
    }
}
