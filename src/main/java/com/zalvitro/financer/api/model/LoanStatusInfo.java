/*
 * Maps a loan-order status reply with Gson. The envelope carries error_code, error_msg, finance_id
 * and request_id, and its data array becomes a list of LoanStatusItem entries. Each entry can hold
 * its own list of PhotoEntity image-URL pairs. Each list field starts as an empty ArrayList, so a
 * newly constructed object returns an empty list rather than null, though a setter or a parsed
 * reply can replace it. The getters return the live lists, so changes made through them change
 * this object.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款单状态信息
 */
public class LoanStatusInfo extends BaseResponse
{

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * Held as long, like the same key inside each LoanStatusItem.
     */
    @SerializedName("finance_id")
    private long financeId;

    @SerializedName("request_id")
    private long requestId;

    /**
     * The Java name differs from the JSON key, so Gson fills list from the data array. It starts
     * empty rather than null.
     */
    @SerializedName("data")
    private List<LoanStatusItem> list = new ArrayList<>();

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public long getFinanceId()
    {
        return financeId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result alters this
     * object.
     */
    public List<LoanStatusItem> getList()
    {
        return list;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public void setFinanceId(long financeId)
    {
        this.financeId = financeId;
    }

    /**
     * Stores the reference as given. Passing null makes getList return null afterwards.
     */
    public void setList(List<LoanStatusItem> list)
    {
        this.list = list;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    /**
     * One status entry of the order. Each entry repeats a finance_id of its own alongside the
     * envelope's, and this class does not compare the two.
     */
    public static class LoanStatusItem extends BaseResponse
    {

        @SerializedName("finance_id")
        private long financeId;

        @SerializedName("image_url")
        private String imageUrl;

        /**
         * Starts as an empty list. It can become null only through setMaterialList or a reply that
         * sets it so.
         */
        @SerializedName("material_list")
        private List<PhotoEntity> materialList = new ArrayList<>();

        @SerializedName("modify_des")
        private String modifyDes;

        @SerializedName("modify_name")
        private String modifyName;

        /**
         * The modification time is kept as a String exactly as received. Nothing here parses it.
         */
        @SerializedName("modify_time")
        private String modifyTime;

        @SerializedName("parent_value")
        private String parentValue;

        private String phone;

        private String reason;

        private String remark;

        /**
         * The status is carried as text (status_value), next to parentValue. No numeric status
         * code is mapped at this level.
         */
        @SerializedName("status_value")
        private String statusValue;

        private int type;

        public long getFinanceId()
        {
            return financeId;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public List<PhotoEntity> getMaterialList()
        {
            return materialList;
        }

        public String getModifyDes()
        {
            return modifyDes;
        }

        public String getModifyName()
        {
            return modifyName;
        }

        public String getModifyTime()
        {
            return modifyTime;
        }

        public String getParentValue()
        {
            return parentValue;
        }

        public String getPhone()
        {
            return phone;
        }

        public String getReason()
        {
            return reason;
        }

        public String getRemark()
        {
            return remark;
        }

        public String getStatusValue()
        {
            return statusValue;
        }

        public int getType()
        {
            return type;
        }

        public void setFinanceId(long financeId)
        {
            this.financeId = financeId;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setMaterialList(List<PhotoEntity> materialList)
        {
            this.materialList = materialList;
        }

        public void setModifyDes(String modifyDes)
        {
            this.modifyDes = modifyDes;
        }

        public void setModifyName(String modifyName)
        {
            this.modifyName = modifyName;
        }

        public void setModifyTime(String modifyTime)
        {
            this.modifyTime = modifyTime;
        }

        public void setParentValue(String parentValue)
        {
            this.parentValue = parentValue;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public void setReason(String reason)
        {
            this.reason = reason;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        public void setStatusValue(String statusValue)
        {
            this.statusValue = statusValue;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        /**
         * One image stored as two URL strings, big_image_url and small_image_url. Either stays
         * null if the reply omits it.
         */
        public static class PhotoEntity extends BaseResponse
        {

            @SerializedName("big_image_url")
            private String bigImageUrl;

            @SerializedName("small_image_url")
            private String smallImageUrl;

            public String getBigImageUrl()
            {
                return bigImageUrl;
            }

            public String getSmallImageUrl()
            {
                return smallImageUrl;
            }

            public void setBigImageUrl(String bigImageUrl)
            {
                this.bigImageUrl = bigImageUrl;
            }

            public void setSmallImageUrl(String smallImageUrl)
            {
                this.smallImageUrl = smallImageUrl;
            }
        }
    }
}
