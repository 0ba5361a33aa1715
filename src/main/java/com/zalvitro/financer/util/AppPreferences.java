/*
 * Wraps one private SharedPreferences file behind typed getter and setter pairs, each tied to a
 * fixed key. init must run once with a Context before getInstance is used, otherwise getInstance
 * throws; later init calls are ignored. Every setter writes through a private helper that calls
 * apply(), so readers see the new value at once while the disk write happens in the background.
 * When a key is absent, getters return 0 for longs, true for the booleans and null for strings.
 */
package com.zalvitro.financer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences
{
    /**
     * Static, so every caller of the singleton reads the same file. Only the Context constructor
     * assigns it.
     */
    private static SharedPreferences preferences;

    /**
     * Stays null until init runs, and getInstance refuses to return it before then.
     */
    private static AppPreferences instance;

    private AppPreferences()
    {
    }

    private AppPreferences(Context context)
    {
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = context.getSharedPreferences("JiZhiCar", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance()
    {
        if (instance == null)
        {
            // Fails at once rather than letting callers reach a null preferences object.
            throw new RuntimeException("Preferences instance is not initialized!");
        }

        return instance;
    }

    public static void init(Context context)
    {
        // Only the first Context passed here is used. Later calls return without touching the
        // existing instance.
        if (instance == null)
        {
            instance = new AppPreferences(context);
        }
    }

    /**
     * apply() updates the in-memory values immediately and writes to disk asynchronously, without
     * reporting whether the write succeeded.
     */
    private void putLong2(String key, long value)
    {
        preferences.edit().putLong(key, value).apply();
    }

    private void putString2(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean2(String key, boolean value)
    {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void remove2(String key)
    {
        // Once a key is removed, the matching getter falls back to its default. For example,
        // getCustomProductTimestamp returns 0 after clearCustomProductTimestamp.
        preferences.edit().remove(key).apply();
    }

    public void setRefreshProductTime(long timestamp)
    {
        putLong2("refresh_product_time", timestamp);
    }

    public long getRefreshProductTime()
    {
        // 0 means no refresh time has been stored.
        return preferences.getLong("refresh_product_time", 0);
    }

    public void setResetRealmContact1(boolean resetRealmContact1)
    {
        putBoolean2("reset_realm_contact_1", resetRealmContact1);
    }

    public boolean isResetRealmContact1()
    {
        // Defaults to true, so the flag reads as set until false is stored explicitly.
        return preferences.getBoolean("reset_realm_contact_1", true);
    }

    public void setEditRequestDialogNew(boolean editRequestDialogNew)
    {
        putBoolean2("edit_request_dialog_new", editRequestDialogNew);
    }

    public boolean isEditRequestDialogNew()
    {
        // Both dialog flags also read as true until a value is written.
        return preferences.getBoolean("edit_request_dialog_new", true);
    }

    public void setEditRequestDialogOld(boolean editRequestDialogOld)
    {
        putBoolean2("edit_request_dialog_old", editRequestDialogOld);
    }

    public boolean isEditRequestDialogOld()
    {
        return preferences.getBoolean("edit_request_dialog_old", true);
    }

    public void setLoginAccount(String mobile)
    {
        putString2("login_account", mobile);
    }

    public String getLoginAccount()
    {
        return preferences.getString("login_account", null);
    }

    public void setLoginInfo(String info)
    {
        // Login info is stored Base64-encoded through Base64Util, and getLoginInfo reverses that
        // encoding. After clearLoginInfo, the getter passes null to Base64Util.decode.
        putString2("login_info", Base64Util.encode(info));
    }

    public String getLoginInfo()
    {
        return Base64Util.decode(preferences.getString("login_info", null));
    }

    public void clearLoginInfo()
    {
        remove2("login_info");
    }

    public void setUpdateInfo(String updateInfo)
    {
        putString2("update_info", updateInfo);
    }

    public String getUpdateInfo()
    {
        return preferences.getString("update_info", null);
    }

    public void setContactTimestamp(String timestamp)
    {
        // These sync timestamps are stored and returned as opaque strings, while the custom
        // product timestamp is kept as a long.
        putString2("timestamp_contact", timestamp);
    }

    public String getContactTimestamp()
    {
        return preferences.getString("timestamp_contact", null);
    }

    public void clearContactTimestamp()
    {
        remove2("timestamp_contact");
    }

    public void setSupplierTimestamp(String timestamp)
    {
        putString2("timestamp_supplier", timestamp);
    }

    public String getSupplierTimestamp()
    {
        return preferences.getString("timestamp_supplier", null);
    }

    public void clearSupplierTimestamp()
    {
        remove2("timestamp_supplier");
    }

    public void setCustomProductTimestamp(long timestamp)
    {
        putLong2("timestamp_custom_product", timestamp);
    }

    public long getCustomProductTimestamp()
    {
        // Returns 0L when no value is stored, including after clearCustomProductTimestamp.
        return preferences.getLong("timestamp_custom_product", 0L);
    }

    public void clearCustomProductTimestamp()
    {
        remove2("timestamp_custom_product");
    }

    public void setCarBrandTimestamp(String timestamp)
    {
        putString2("timestamp_car_brand", timestamp);
    }

    public String getCarBrandTimestamp()
    {
        return preferences.getString("timestamp_car_brand", null);
    }

    public void setCarSeriesTimestamp(String timestamp)
    {
        putString2("timestamp_car_series", timestamp);
    }

    public String getCarSeriesTimestamp()
    {
        return preferences.getString("timestamp_car_series", null);
    }

    public void setCarTypeTimestamp(String timestamp)
    {
        putString2("timestamp_car_type", timestamp);
    }

    public String getCarTypeTimestamp()
    {
        return preferences.getString("timestamp_car_type", null);
    }

    public void setDimensionTimestamp(String timestamp)
    {
        putString2("timestamp_dimension", timestamp);
    }

    public String getDimensionTimestamp()
    {
        return preferences.getString("timestamp_dimension", null);
    }

    public void setPushChannelId(String channelId)
    {
        putString2("push_channel_id", channelId);
    }

    public String getPushChannelId()
    {
        return preferences.getString("push_channel_id", null);
    }

    public void setInfoDimension(String dimension)
    {
        putString2("info_dimension", dimension);
    }

    public String getInfoDimension()
    {
        return preferences.getString("info_dimension", null);
    }

    public void setDownpaymentInfo(String info)
    {
        putString2("downpayment_info", info);
    }

    public String getDownpaymentInfo()
    {
        return preferences.getString("downpayment_info", null);
    }

    public void setFinanceStatus(String status)
    {
        putString2("finance_status", status);
    }

    public String getFinanceStatus()
    {
        return preferences.getString("finance_status", null);
    }

    public void setSupplierRecordsMaterial(String records)
    {
        putString2("supplier_records_material", records);
    }

    public String getSupplierRecordsMaterial()
    {
        return preferences.getString("supplier_records_material", null);
    }

    public void setCityOperationStatus(String status)
    {
        putString2("city_operation_status", status);
    }

    public String getCityOperationStatus()
    {
        return preferences.getString("city_operation_status", null);
    }
}
