/*
 * Receives a version-check response through Gson: the error fields, whether a newer build exists,
 * whether the upgrade is forced, its version number and name, a download URL and a detail text,
 * each with a getter and setter.
 */
package com.zalvitro.financer.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新响应类
 */
public class UpdateInfo extends BaseResponse {
    private String detail;

    @SerializedName("error_code")
    private int errorCode; // 错误码

    @SerializedName("error_msg")
    private String errorMsg; // 错误内容

    /**
     * force_update is an int, not a boolean; what each value means is not decided in this class.
     */
    @SerializedName("force_update")
    private int forceUpdate; // 是否强制升级

    private boolean isExist; // 是否存在新版本

    @SerializedName("request_id")
    private long requestId; // 请求标识

    private String url; // 下载地址

    @SerializedName("version_code")
    private int versionCode; // 版本号

    /**
     * The JSON key version feeds versionName, while the numeric version_code goes to versionCode.
     */
    @SerializedName("version")
    private String versionName; // 版本名称

    public String getDetail() {
        return detail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The accessor pair for isExist is named isExist() and setExist(), the bean form for a boolean
     * property named exist.
     */
    public void setExist(boolean isExist) {
        this.isExist = isExist;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
