/*
 * Maps a paged reply of per-employee business counts with Gson. The envelope has paging counters
 * and error fields, and a data array read into OperationBusinessItem rows, each giving an employee
 * id, status, name, image and order count. Several Java names differ from their JSON keys, so
 * renames must keep @SerializedName in step. The counters are stored as received, and none is
 * derived from the list.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营业务信息
 */
public class OperationBusiness extends BaseResponse
{

    /**
     * Read from finance_count. The field name does not follow the key.
     */
    @SerializedName("finance_count")
    private int amountCount;

    /**
     * No annotation, so the key is camelCase currentPage, unlike MessageInfo's current_page.
     */
    private int currentPage;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    private int limit;

    @SerializedName("request_id")
    private long requestId;

    /**
     * The key totalPages is camelCase and plural, while the field is singular.
     */
    @SerializedName("totalPages")
    private int totalPage;

    /**
     * The data array. It starts empty rather than null.
     */
    @SerializedName("data")
    private List<OperationBusinessItem> list = new ArrayList<>();

    public int getAmountCount()
    {
        return amountCount;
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
     * Returns the stored list, not a copy.
     */
    public List<OperationBusinessItem> getList()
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

    public void setAmountCount(int amountCount)
    {
        this.amountCount = amountCount;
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

    public void setList(List<OperationBusinessItem> list)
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
     * One employee row. empId and count default to 0 if the reply omits them.
     */
    public static class OperationBusinessItem extends BaseResponse
    {

        /**
         * Read from order_count into a field simply named count.
         */
        @SerializedName("order_count")
        private int count;

        @SerializedName("emp_id")
        private int empId;

        /**
         * An int status code with no label field beside it. Its values are not interpreted here.
         */
        @SerializedName("emp_status")
        private int empStatus;

        @SerializedName("image_url")
        private String imageUrl;

        private String name;

        public int getCount()
        {
            return count;
        }

        public int getEmpId()
        {
            return empId;
        }

        public int getEmpStatus()
        {
            return empStatus;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getName()
        {
            return name;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public void setEmpId(int empId)
        {
            this.empId = empId;
        }

        public void setEmpStatus(int empStatus)
        {
            this.empStatus = empStatus;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }
}
