/*
 * Holds one product's details as Gson decodes them from a JSON reply. Annotated fields read the
 * snake_case key named in their @SerializedName; the rest read the key equal to their field name
 * under Gson's default naming. The outer object carries the product's scalar terms and two nested
 * lists: material_list of MaterialItem entries and province_list of Province entries, where each
 * Province in turn holds City entries under city_list. Every accessor only reads or replaces one
 * field, with no validation or derived value, so any rule about ranges or consistency belongs to
 * the code that reads these objects.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson builds instances through the implicit public no-argument constructor, so the list
 * initializers below run before any key is read. Keys missing from the JSON leave int, long and
 * float fields at 0 and String fields at null.
 */
public class ProductDetailsInfo extends BaseResponse {

    @SerializedName("addition_finance")
    private String additionFinance;
    /**
     * ageEnd and ageStart are stored exactly as received, and nothing checks that the start is not
     * above the end. An absent key reads as 0, so a range of 0 to 0 cannot be told apart from a
     * range that was never sent.
     */
    @SerializedName("age_end")
    private int ageEnd;
    @SerializedName("age_remark")
    private String ageRemark;
    @SerializedName("age_start")
    private int ageStart;
    @SerializedName("applyto_business_value")
    private String applytoBusinessValue;
    @SerializedName("approve_speed_value")
    private String approveSpeedValue;
    @SerializedName("assess_desc")
    private String assessDesc;
    /**
     * Kept as an int code next to its own free-text remark field; spouseCredit further down uses
     * the same pairing of code and remark.
     */
    @SerializedName("borrower_credit")
    private int borrowerCredit;
    @SerializedName("borrower_credit_remark")
    private String borrowerCreditRemark;
    /**
     * The car age bounds are floats, so a fractional value such as 2.5 decodes as 2.5f. As with
     * the age bounds, no order between start and end is enforced.
     */
    @SerializedName("carage_end")
    private float carAgeEnd;
    @SerializedName("carage_start")
    private float carAgeStart;
    /**
     * Filled from the error_code and error_msg keys of this same payload; a reply without them
     * leaves 0 and null.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("fitness_value")
    private String fitnessValue;
    /**
     * This field has no annotation, so Gson matches the JSON key gps directly. id, mobile, special
     * and term are matched the same way by their own names.
     */
    private String gps;
    private int id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("link_mobile")
    private String linkMobile;
    @SerializedName("link_name")
    private String linkName;
    @SerializedName("link_phone")
    private String linkPhone;
    private String mobile;
    @SerializedName("outsettling_city")
    private String outsettlingCity;
    @SerializedName("outsettling_province")
    private String outsettlingProvince;
    /**
     * This count is a separate key and is never recomputed from provinceList or
     * outsettlingProvince, so it holds whatever number the JSON carried.
     */
    @SerializedName("outsettling_province_count")
    private int outsettlingProvinceCount;
    @SerializedName("parent_logo")
    private String parentLogo;
    @SerializedName("parent_name")
    private String parentName;
    @SerializedName("product_explain")
    private String productExplain;
    /**
     * Decoded as a long, so ids above the int limit of 2,147,483,647 still fit.
     */
    @SerializedName("request_id")
    private long requestId;
    private String special;
    @SerializedName("spouse_credit")
    private int spouseCredit;
    @SerializedName("spouse_credit_remark")
    private String spouseCreditRemark;
    @SerializedName("system_url")
    private String systemUrl;
    private String term;
    @SerializedName("type_value")
    private String typeValue;
    /**
     * Maps material_list, although the Java field and its accessors are named just list and
     * getList. The empty ArrayList default means a payload without material_list yields an empty
     * list rather than null, so callers can loop over it without a null check.
     */
    @SerializedName("material_list")
    private List<MaterialItem> list = new ArrayList<>();
    /**
     * Same empty-list default as list, so a reply without province_list reads as zero provinces.
     */
    @SerializedName("province_list")
    private List<Province> provinceList = new ArrayList<>();

    public String getAdditionFinance() {
        return additionFinance;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public String getAgeRemark() {
        return ageRemark;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public String getApplytoBusinessValue() {
        return applytoBusinessValue;
    }

    public String getApproveSpeedValue() {
        return approveSpeedValue;
    }

    public String getAssessDesc() {
        return assessDesc;
    }

    public int getBorrowerCredit() {
        return borrowerCredit;
    }

    public String getBorrowerCreditRemark() {
        return borrowerCreditRemark;
    }

    public float getCarAgeEnd() {
        return carAgeEnd;
    }

    public float getCarAgeStart() {
        return carAgeStart;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFitnessValue() {
        return fitnessValue;
    }

    public String getGps() {
        return gps;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object.
     */
    public List<MaterialItem> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOutsettlingCity() {
        return outsettlingCity;
    }

    public String getOutsettlingProvince() {
        return outsettlingProvince;
    }

    public int getOutsettlingProvinceCount() {
        return outsettlingProvinceCount;
    }

    public String getParentLogo() {
        return parentLogo;
    }

    public String getParentName() {
        return parentName;
    }

    public String getProductExplain() {
        return productExplain;
    }

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getSpecial() {
        return special;
    }

    public int getSpouseCredit() {
        return spouseCredit;
    }

    public String getSpouseCreditRemark() {
        return spouseCreditRemark;
    }

    public String getSystemUrl() {
        return systemUrl;
    }

    public String getTerm() {
        return term;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setAdditionFinance(String additionFinance) {
        this.additionFinance = additionFinance;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public void setAgeRemark(String ageRemark) {
        this.ageRemark = ageRemark;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public void setApplytoBusinessValue(String applytoBusinessValue) {
        this.applytoBusinessValue = applytoBusinessValue;
    }

    public void setApproveSpeedValue(String approveSpeedValue) {
        this.approveSpeedValue = approveSpeedValue;
    }

    public void setAssessDesc(String assessDesc) {
        this.assessDesc = assessDesc;
    }

    public void setBorrowerCredit(int borrowerCredit) {
        this.borrowerCredit = borrowerCredit;
    }

    public void setBorrowerCreditRemark(String borrowerCreditRemark) {
        this.borrowerCreditRemark = borrowerCreditRemark;
    }

    public void setCarAgeEnd(float carAgeEnd) {
        this.carAgeEnd = carAgeEnd;
    }

    public void setCarAgeStart(float carAgeStart) {
        this.carAgeStart = carAgeStart;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFitnessValue(String fitnessValue) {
        this.fitnessValue = fitnessValue;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    /**
     * Replaces the list reference outright; passing null discards the empty-list default, and
     * later getList calls then return null.
     */
    public void setList(List<MaterialItem> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOutsettlingCity(String outsettlingCity) {
        this.outsettlingCity = outsettlingCity;
    }

    public void setOutsettlingProvince(String outsettlingProvince) {
        this.outsettlingProvince = outsettlingProvince;
    }

    public void setOutsettlingProvinceCount(int outsettlingProvinceCount) {
        this.outsettlingProvinceCount = outsettlingProvinceCount;
    }

    public void setParentLogo(String parentLogo) {
        this.parentLogo = parentLogo;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setProductExplain(String productExplain) {
        this.productExplain = productExplain;
    }

    /**
     * Same reference replacement as setList: after setProvinceList(null), getProvinceList returns
     * null instead of an empty list.
     */
    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setSpouseCredit(int spouseCredit) {
        this.spouseCredit = spouseCredit;
    }

    public void setSpouseCreditRemark(String spouseCreditRemark) {
        this.spouseCreditRemark = spouseCreditRemark;
    }

    public void setSystemUrl(String systemUrl) {
        this.systemUrl = systemUrl;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * One entry of material_list. The Java names differ from the keys: imageUrl is read from
     * big_image_url and thumbnail from small_image_url. Renaming either field keeps the mapping
     * only while its annotation stays in place.
     */
    public static class MaterialItem extends BaseResponse {

        private int id;
        @SerializedName("big_image_url")
        private String imageUrl;
        private String name;
        @SerializedName("small_image_url")
        private String thumbnail;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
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

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * One entry of province_list, holding its cities as a nested list. id, name and start have no
     * annotation and are matched by field name.
     */
    public static class Province extends BaseResponse {

        /**
         * Defaults to an empty list, so a province sent without city_list still iterates as zero
         * cities. getCityList hands out this same list object, not a copy.
         */
        @SerializedName("city_list")
        private List<City> cityList = new ArrayList<>();
        private int id;
        private String name;
        private String start;

        public List<City> getCityList() {
            return cityList;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }

        public void setCityList(List<City> cityList) {
            this.cityList = cityList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStart(String start) {
            this.start = start;
        }

        /**
         * Innermost level of the province-to-city nesting, carrying only an id and a name, both
         * matched by field name.
         */
        public static class City extends BaseResponse {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
