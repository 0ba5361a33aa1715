/*
 * Maps a login reply with Gson. The envelope fields error_code, error_msg and request_id sit
 * beside the signed-in user's account, name, contact, department, role, work city and image
 * fields. @SerializedName binds the snake_case keys to camelCase fields, while account, gender,
 * name, phone and uid use their field names directly. The class only stores values and attaches no
 * meaning to any code or flag.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息
 */
public class LoginInfo extends BaseResponse
{

    private String account;

    /**
     * departmentId and departmentName arrive as separate keys and are stored independently.
     */
    @SerializedName("department_id")
    private int departmentId;

    @SerializedName("department_name")
    private String departmentName;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * A primitive int here, unlike the Integer gender in LoanSmartInfo. If the reply omits it, the
     * field keeps 0.
     */
    private int gender;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * A flag kept as an int, not a boolean, which is why its getter is getIsInitPassword. This
     * class gives its values no meaning, and any comparison is left to callers.
     */
    @SerializedName("is_init_password")
    private int isInitPassword;

    /**
     * Also an int flag, read from is_responsible. No value is checked here.
     */
    @SerializedName("is_responsible")
    private int isResponsible;

    private String name;

    private String phone;

    @SerializedName("position_desc")
    private String positionDesc;

    /**
     * A long, like the request_id in the other replies.
     */
    @SerializedName("request_id")
    private long requestId;

    @SerializedName("role_id")
    private int roleId;

    private int uid;

    /**
     * Stored and returned verbatim. Nothing here checks or transforms it.
     */
    @SerializedName("verify_string")
    private String verifyString;

    /**
     * Holds an int code from work_city, not a city name.
     */
    @SerializedName("work_city")
    private int workCity;

    public String getAccount()
    {
        return account;
    }

    public int getDepartmentId()
    {
        return departmentId;
    }

    public String getDepartmentName()
    {
        return departmentName;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public int getGender()
    {
        return gender;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getIsInitPassword()
    {
        return isInitPassword;
    }

    public int getIsResponsible()
    {
        return isResponsible;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getPositionDesc()
    {
        return positionDesc;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public int getRoleId()
    {
        return roleId;
    }

    public int getUid()
    {
        return uid;
    }

    public String getVerifyString()
    {
        return verifyString;
    }

    public int getWorkCity()
    {
        return workCity;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setDepartmentId(int departmentId)
    {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setIsInitPassword(int isInitPassword)
    {
        this.isInitPassword = isInitPassword;
    }

    public void setIsResponsible(int isResponsible)
    {
        this.isResponsible = isResponsible;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPositionDesc(String positionDesc)
    {
        this.positionDesc = positionDesc;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    public void setRoleId(int roleId)
    {
        this.roleId = roleId;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public void setVerifyString(String verifyString)
    {
        this.verifyString = verifyString;
    }

    public void setWorkCity(int workCity)
    {
        this.workCity = workCity;
    }
}
