/*
 * Maps one page of a pushed-message list with Gson. The envelope holds paging counters (count,
 * current_page, limit, total_page), the usual error_code, error_msg and request_id, and a data
 * array read into MessageItem entries. Each MessageItem describes one message with its title,
 * description, time and status. It also holds ids for a linked finance record, product, salary
 * record and supplier, plus product display fields. No paging is computed here: the counters are
 * stored as received, and their consistency with the list's length is not checked.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表
 */
public class MessageInfo extends BaseResponse
{

    private int count;

    /**
     * Uses the snake_case key current_page. OperationBusiness reads its page number from
     * currentPage and totalPages instead, so the two envelopes are not interchangeable.
     */
    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    private int limit;

    @SerializedName("request_id")
    private long requestId;

    @SerializedName("total_page")
    private int totalPage;

    /**
     * The data array lands here. It starts as an empty list, not null.
     */
    @SerializedName("data")
    private List<MessageItem> list = new ArrayList<>();

    public int getCount()
    {
        return count;
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public int getLimit()
    {
        return limit;
    }

    /**
     * Returns the live list, so caller changes affect this object.
     */
    public List<MessageItem> getList()
    {
        return list;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public int getTotalPage()
    {
        return totalPage;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * Stores the given reference, including null.
     */
    public void setList(List<MessageItem> list)
    {
        this.list = list;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public void setTotalPage(int totalPage)
    {
        this.totalPage = totalPage;
    }

    /**
     * One pushed message. status, supplierId and the other ids are plain ints that default to 0
     * when absent from the reply.
     */
    public static class MessageItem extends BaseResponse
    {

        @SerializedName("create_time")
        private String createTime;

        private String description;

        /**
         * Held as int here, while LoanStatusInfo holds finance_id as long. Values above
         * Integer.MAX_VALUE would not fit this field.
         */
        @SerializedName("finance_id")
        private int financeId;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("msg_id")
        private int msgId;

        @SerializedName("parent_logo")
        private String parentLogo;

        /**
         * The Java name differs from the key product_des, so a rename must keep the annotation as
         * it is.
         */
        @SerializedName("product_des")
        private String productDescription;

        @SerializedName("product_id")
        private int productId;

        @SerializedName("product_name")
        private String productName;

        /**
         * Distinct from status further down. The two are read from separate keys, product_status
         * and status.
         */
        @SerializedName("product_status")
        private int productStatus;

        /**
         * Holds the product_html value as a plain String. Nothing here renders it or strips
         * markup.
         */
        @SerializedName("product_html")
        private String productText;

        @SerializedName("salary_id")
        private int salaryId;

        /**
         * No annotation, so it binds to status. Its label comes separately from status_name.
         */
        private int status;

        @SerializedName("status_name")
        private String statusName;

        @SerializedName("supplier_id")
        private int supplierId;

        private String title;

        /**
         * Bound to push_type, not type. Renaming either side breaks the mapping.
         */
        @SerializedName("push_type")
        private int type;

        public String getCreateTime()
        {
            return createTime;
        }

        public String getDescription()
        {
            return description;
        }

        public int getFinanceId()
        {
            return financeId;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public int getMsgId()
        {
            return msgId;
        }

        public String getParentLogo()
        {
            return parentLogo;
        }

        public String getProductDescription()
        {
            return productDescription;
        }

        public int getProductId()
        {
            return productId;
        }

        public String getProductName()
        {
            return productName;
        }

        public int getProductStatus()
        {
            return productStatus;
        }

        public String getProductText()
        {
            return productText;
        }

        public int getSalaryId()
        {
            return salaryId;
        }

        public int getStatus()
        {
            return status;
        }

        public String getStatusName()
        {
            return statusName;
        }

        public int getSupplierId()
        {
            return supplierId;
        }

        public String getTitle()
        {
            return title;
        }

        public int getType()
        {
            return type;
        }

        public void setCreateTime(String createTime)
        {
            this.createTime = createTime;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setFinanceId(int financeId)
        {
            this.financeId = financeId;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setMsgId(int msgId)
        {
            this.msgId = msgId;
        }

        public void setParentLogo(String parentLogo)
        {
            this.parentLogo = parentLogo;
        }

        public void setProductDescription(String productDescription)
        {
            this.productDescription = productDescription;
        }

        public void setProductId(int productId)
        {
            this.productId = productId;
        }

        public void setProductName(String productName)
        {
            this.productName = productName;
        }

        public void setProductStatus(int productStatus)
        {
            this.productStatus = productStatus;
        }

        public void setProductText(String productText)
        {
            this.productText = productText;
        }

        public void setSalaryId(int salaryId)
        {
            this.salaryId = salaryId;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setStatusName(String statusName)
        {
            this.statusName = statusName;
        }

        public void setSupplierId(int supplierId)
        {
            this.supplierId = supplierId;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setType(int type)
        {
            this.type = type;
        }
    }
}
