/*
 * Static helpers for login state, permission checks, error toasts and resource lookups. Login
 * state has three sources: the LoginInfo JSON held by AppPreferences, persisted OkHttp cookies
 * read through SharedPrefsCookiePersistor, and the decrypted login string cached in a static
 * field. checkLoginValid and the error handlers send the user to redirectToLogin, which calls
 * logout to clear preferences, cookies and SyncService data before opening LoginActivity. The
 * isAllowed family compares against the cached string, so it only answers from login data after
 * loadDecryptedLogin has filled that cache. Screen size is measured once and then reused for the
 * life of the process.
 */
package com.zalvitro.financer.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.api.model.DimensionInfo;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.service.SyncService;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

/**
 * Every member is static, so the fields below are shared by all callers in the process rather than
 * held per instance.
 */
@SuppressWarnings("unused")
public class AppUtils {

    /**
     * Zero means not yet measured; getScreenSize fills this and screenHeight together and reads
     * them back only when both are positive.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Only loadDecryptedLogin writes this, and only with a non-empty value; nothing in this class
     * clears it. An empty value makes isAllowedWithDefault fall back to its defaultOnNull
     * argument.
     */
    private static String cachedLogin = ""; // 缓存解码后的登录信息

    /**
     * Scales by the display density and adds 0.5 before the int cast, so positive results round to
     * the nearest pixel; for example 10.3dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes
     * 21.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Parses whatever JSON AppPreferences holds. Gson yields null for null or empty input, so with
     * no stored login this returns null; getUserId and isResponsible check for that, while
     * getCurrentRoleId and getWorkCity2 dereference the result directly.
     */
    public static LoginInfo getLoginInfo() {
        String loginInfo = AppPreferences.getInstance().getLoginInfo();
        return new Gson().fromJson(loginInfo, LoginInfo.class);
    }

    /**
     * Expects the Calendar.DAY_OF_WEEK numbering (SUNDAY is 1, SATURDAY is 7). A null context or
     * any index outside that range returns the empty string rather than throwing.
     */
    public static String getWeekdayName(Context context, int weekdayIndex) {
        String weekdayName = "";
        if (context != null) {
            switch (weekdayIndex) {
                case Calendar.SUNDAY:
                    weekdayName = context.getString(R.string.text_week_Sunday);
                    break;
                case Calendar.MONDAY:
                    weekdayName = context.getString(R.string.text_week_Monday);
                    break;
                case Calendar.TUESDAY:
                    weekdayName = context.getString(R.string.text_week_Tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    weekdayName = context.getString(R.string.text_week_Wednesday);
                    break;
                case Calendar.THURSDAY:
                    weekdayName = context.getString(R.string.text_week_Thursday);
                    break;
                case Calendar.FRIDAY:
                    weekdayName = context.getString(R.string.text_week_Friday);
                    break;
                case Calendar.SATURDAY:
                    weekdayName = context.getString(R.string.text_week_Saturday);
                    break;
            }
        }
        return weekdayName;
    }

    /**
     * Each entry of the string-array resource must be a JSON object that Gson can map to MyBundle.
     * The whole array is parsed again on every call, and the first bundle whose id equals targetId
     * supplies the name; a null id or no match gives "".
     */
    public static String getNameFromArray(Context context, Integer targetId, int bundleArrayId) {
        if (targetId != null) {
            String[] bundleArray = context.getResources().getStringArray(bundleArrayId);
            List<MyBundle> bundleList = parseBundles(bundleArray);
            // 找出id匹配的bundle，返回它的名称
            if (bundleList != null && bundleList.size() > 0) {
                for (MyBundle bundle : bundleList) {
                    if (targetId == bundle.getId()) {
                        return bundle.getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same linear first-match lookup as getNameFromArray, but over a list the caller already
     * holds. targetList is iterated without a null check, so it must be non-null whenever targetId
     * is non-null.
     */
    public static String getNameFromList(Integer targetId, List<MyBundle> targetList) {
        if (targetId != null) {
            for (MyBundle bundle : targetList) {
                if (targetId == bundle.getId()) {
                    return bundle.getName();
                }
            }
        }
        return "";
    }

    public static String trimIdeographicSpaces(String source) {
        if (!TextUtils.isEmpty(source)) {
            source = source.trim();
            while (source.startsWith("\u3000")) {
                source = source.substring(1, source.length()).trim();
            }
            while (source.endsWith("\u3000")) {
                source = source.substring(0, source.length() - 1).trim();
            }
        }
        return source;
    }

    /**
     * Never returns null: null or empty input yields an empty list. Each element is parsed on its
     * own, so one malformed entry makes Gson throw and aborts the whole call.
     */
    public static List<MyBundle> parseBundles(String[] jsonBundles) {
        List<MyBundle> result = new ArrayList<>();
        if (jsonBundles != null && jsonBundles.length > 0) {
            Gson gson = new Gson();
            for (String bundleJson : jsonBundles) {
                result.add(gson.fromJson(bundleJson, MyBundle.class));
            }
        }
        return result;
    }

    /**
     * Runtime requests exist only from API 23 (M); older versions grant manifest permissions at
     * install, so nothing happens there.
     */
    public static void requestStoragePermission(Activity context) {
        // 6.0及以上需要申请临时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String permission : permissions) {
                // For each permission still missing, the whole array is requested with code 101,
                // and the grant or denial arrives in the activity's onRequestPermissionsResult
                // under that code. With the single entry here, this means at most one request per
                // call.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // 申请了权限
                    context.requestPermissions(permissions, 101);
                }
            }
        }
    }

    /**
     * Returns true only when the server-sent loginInfo matches the locally stored login. Every
     * failure goes through redirectToLogin, which logs out, opens LoginActivity, finishes the
     * activity and yields false. loginInfo must be non-null. When its verify string is empty, the
     * cookie check is skipped and only account and work city are compared.
     */
    public static boolean checkLoginValid(Activity activity, LoginInfo loginInfo) {
        boolean isValid = false;
        // Read before any redirect, because redirectToLogin calls logout and clears the stored
        // login this comparison relies on.
        LoginInfo currentLogin = AppUtils.getLoginInfo();
        String verifyString = loginInfo.getVerifyString();
        // 验证登录合法性
        if (!TextUtils.isEmpty(verifyString)) {
            String encodedLogin = AppUtils.readLoginCookie(activity);
            if(!TextUtils.isEmpty(encodedLogin)) {
                // The expected check string is StringEncoder.encode over the "logininfo" cookie
                // value with a fixed suffix appended. The server's verifyString must equal it
                // exactly, or the session counts as invalid.
                String validString = StringEncoder.encode(encodedLogin + "YOUR_VERIFY_SALT");
                if (!verifyString.equals(validString)) {
                    // 校验串不匹配
                    return redirectToLogin(activity);
                }
            } else {
                // 本地无登录cookie
                return redirectToLogin(activity);
            }
        }
        // 验证是否正常登录
        isValid = true;
        // A local login exists, so the account and then the work city must both match the server
        // copy. getAccount on the stored login is dereferenced here, so a stored login without an
        // account would throw rather than redirect.
        if(currentLogin != null) {
            if (!currentLogin.getAccount().equals(loginInfo.getAccount())) {
                // 账号不一致
                isValid = redirectToLogin(activity);
            } else if (currentLogin.getWorkCity() != loginInfo.getWorkCity()) {
                isValid = redirectToLogin(activity);
            }
        } else {
            // 本地无登录信息
            isValid = redirectToLogin(activity);
        }
        return isValid;
    }

    /**
     * Returns true only for error code 0. Every non-zero code returns false, but code 900 skips
     * the toast, so callers see a failure without the user being shown a message.
     */
    public static boolean handleApiError(Activity activity, String path, int error, String errMessage, long expire) {
        boolean isValid = false;
        if (error == 0) {
            isValid = true;
        } else {
            switch (error) {
                // Falls through to the end with isValid still false; no message is shown for this
                // code.
                case 900:
                    // 900不提示错误
                    break;
                default:
                    showApiError(activity, path, error, errMessage, expire);
            }
        }
        return isValid;
    }

    /**
     * Requires two things: an "inner_logininfo" cookie whose domain is a substring of the fixed
     * API base URL literal, and a non-empty login JSON in AppPreferences. Clearing either one, as
     * logout does, makes this false.
     */
    public static boolean hasLoginSession(Context context) {
        boolean hasSession = false;
        List<Cookie> cookies  = new SharedPrefsCookiePersistor(context).loadAll();
        for (Cookie cookie : cookies) {
            if (cookie.name().equals("inner_logininfo")) {
                String domain = cookie.domain();
                // A substring test, not a host comparison. The loop keeps scanning past
                // "inner_logininfo" cookies from other domains until one matches.
                if (!TextUtils.isEmpty(domain) && "http://api.example/".contains(domain)) {
                    hasSession = true;
                    break;
                }
            }
        }
        // 若本地缓存被清，认为已退出登录
        return hasSession && !TextUtils.isEmpty(AppPreferences.getInstance().getLoginInfo());
    }

    /**
     * Context variant for callers without an Activity. Unlike the Activity overload, it has no
     * silent 900 case: any non-zero code shows a toast and returns false.
     */
    public static boolean handleApiError(Context context, String path, int error, String errMessage, long expire) {
        boolean isValid = false;
        if (error == 0) {
            isValid = true;
        } else {
            showApiError(context, path, error, errMessage, expire);
        }
        return isValid;
    }

    /**
     * Form validation failures that showFormError turns into toasts. The grouping comments mirror
     * the switch there, and each value has a matching case.
     */
    public enum FormError {
        // share
        EMPTY_USER_NAME,
        EMPTY_PHONE,
        EMPTY_CAR_TYPE,
        EMPTY_BRAND_ID,
        EMPTY_BRAND_NAME,
        EMPTY_SERIES_ID,
        EMPTY_SERIES_NAME,
        EMPTY_TYPE_ID,
        EMPTY_TYPE_NAME,
        EMPTY_PRODUCT_ID,
        EMPTY_PRODUCT_NAME,
        EMPTY_CAR_PRICE,
        EMPTY_LOAN_AMOUNT,
        ERROR_PAY_PERIODS,
        PRICE_LESS_LOAN,
        NAME_NOT_CHINESE,
        EMPTY_RECORD_CONTENT,
        ERROR_RECORD_LOCATION,
        EMPTY_SUPPLIER_NAME,
        EMPTY_SUPPLIER_STATUS,
        EMPTY_LINKER_POSITION,
        ERROR_LOAN_RANGE,
        UNMATCH_CAR_TYPE,
        UNMATCH_PAY_PERIODS,
        EMPTY_ACCOUNT_NAME,
        EMPTY_OPEN_BANK,
        EMPTY_BANK_CARD,
        ERROR_BANK_CARD,
        EMPTY_SUPPLIER_ID,
        EMPTY_SUPPLIER_RECORDS_MATERIAL,
        EMPTY_FINANCE_REQUEST_MATERIAL,
        ERROR_SUPPLIER_BRAND,
        // risk
        R_EMPTY_RISK_TYPE,
        R_ERROR_VIN,
        R_EMPTY_PLEDGE_CITY,
        R_EMPTY_REGISTER_TYPE,
        R_EMPTY_PLEDGE_TYPE,
        // final charge
        R_ERROR_SERVICE_CHARGE,
        R_ERROR_INSURANCE,
        R_ERROR_PURCHASE_TAX,
        R_ERROR_GPS_CHARGE,
        R_ERROR_REGISTER_PLEDGE_CHARGE,
        R_ERROR_CREDIT_CHARGE,
        R_ERROR_TOTAL_CHARGE,
        R_EMPTY_PAY_NAME,
        R_EMPTY_PAY_OPEN_BANK,
        R_EMPTY_PAY_ACCOUNT,
        R_EMPTY_PROGNOSIS,
        R_EMPTY_REGISTER_CITY,
        R_EMPTY_INSURANCE_FINISH,
        R_EMPTY_REGISTER_FINISH,
        // other
        R_ERROR_PLEDGE_CHARGE,
        R_ERROR_SERVICE_REBATE,
        R_ERROR_INSURANCE_REBATE,
        // group
        G_ERROR_NAME,
        G_ERROR_CAR_TYPE,
        G_ERROR_MEMBER,
        G_ERROR_LEADER,
        // logistics
        A_EMPTY_EXPRESS_NAME,
        A_EMPTY_EXPRESS_NUMBER,

    }

    /**
     * Returns isValid unchanged, so a caller can write valid = showFormError(ctx, check, ERR) and
     * get the toast as a side effect. A toast shows only when the context is non-null and isValid
     * is false. In that case error must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static boolean showFormError(Context context, boolean isValid, FormError error) {
        if(context != null) {
            if(!isValid) {
                switch (error) {
                    // empty
                    case EMPTY_USER_NAME:
                        Toast.makeText(context, context.getString(R.string.empty_user_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_PHONE:
                        Toast.makeText(context, context.getString(R.string.empty_phone),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_CAR_TYPE:
                        Toast.makeText(context, context.getString(R.string.empty_car_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // All brand, series and type errors, whether about ids or names, share one
                    // combined message.
                    case EMPTY_BRAND_NAME:
                    case EMPTY_BRAND_ID:
                    case EMPTY_SERIES_NAME:
                    case EMPTY_SERIES_ID:
                    case EMPTY_TYPE_NAME:
                    case EMPTY_TYPE_ID:
                        Toast.makeText(context, context.getString(R.string.empty_brand_series_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_PRODUCT_NAME:
                    case EMPTY_PRODUCT_ID:
                        Toast.makeText(context, context.getString(R.string.empty_product),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_CAR_PRICE:
                        Toast.makeText(context, context.getString(R.string.empty_car_price),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_LOAN_AMOUNT:
                        Toast.makeText(context, context.getString(R.string.empty_loan_amount),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_ACCOUNT_NAME:
                        Toast.makeText(context, context.getString(R.string.empty_account_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_OPEN_BANK:
                        Toast.makeText(context, context.getString(R.string.empty_open_bank),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_BANK_CARD:
                        Toast.makeText(context, context.getString(R.string.empty_bank_card),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_RECORD_CONTENT:
                        Toast.makeText(context, context.getString(R.string.empty_content),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_SUPPLIER_NAME:
                        Toast.makeText(context, context.getString(R.string.empty_supplier_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_SUPPLIER_STATUS:
                        Toast.makeText(context, context.getString(R.string.empty_supplier_status),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_LINKER_POSITION:
                        Toast.makeText(context, context.getString(R.string.empty_linker_position),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case EMPTY_SUPPLIER_ID:
                        Toast.makeText(context, context.getString(R.string.empty_supplier_id),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Supplier-record and finance-request material errors share one message.
                    case EMPTY_SUPPLIER_RECORDS_MATERIAL:
                    case EMPTY_FINANCE_REQUEST_MATERIAL:
                        Toast.makeText(context, context.getString(R.string.empty_supplier_records_material),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // risk
                    case R_EMPTY_RISK_TYPE:
                        Toast.makeText(context, context.getString(R.string.r_empty_risk_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_VIN:
                        Toast.makeText(context, context.getString(R.string.r_error_vin),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PLEDGE_CITY:
                        Toast.makeText(context, context.getString(R.string.r_empty_pledge_city),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_REGISTER_TYPE:
                        Toast.makeText(context, context.getString(R.string.r_empty_register_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PLEDGE_TYPE:
                        Toast.makeText(context, context.getString(R.string.r_empty_pledge_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // charge
                    case R_ERROR_SERVICE_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_service_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_INSURANCE:
                        Toast.makeText(context, context.getString(R.string.r_error_insurance),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_PURCHASE_TAX:
                        Toast.makeText(context, context.getString(R.string.r_error_purchase_tax),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_GPS_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_gps_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_REGISTER_PLEDGE_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_register_pledge_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_CREDIT_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_credit_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_TOTAL_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_total_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PAY_NAME:
                        Toast.makeText(context, context.getString(R.string.r_empty_pay_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PAY_OPEN_BANK:
                        Toast.makeText(context, context.getString(R.string.r_empty_pay_open_bank),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PAY_ACCOUNT:
                        Toast.makeText(context, context.getString(R.string.r_empty_pay_account),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_PROGNOSIS:
                        Toast.makeText(context, context.getString(R.string.r_empty_prognosis),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_REGISTER_CITY:
                        Toast.makeText(context, context.getString(R.string.r_empty_register_city),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_INSURANCE_FINISH:
                        Toast.makeText(context, context.getString(R.string.r_empty_insurance_finish),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_EMPTY_REGISTER_FINISH:
                        Toast.makeText(context, context.getString(R.string.r_empty_register_finish),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // logistics
                    case A_EMPTY_EXPRESS_NAME:
                        Toast.makeText(context, context.getString(R.string.empty_express_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case A_EMPTY_EXPRESS_NUMBER:
                        Toast.makeText(context, context.getString(R.string.empty_express_number),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // group
                    case G_ERROR_NAME:
                        Toast.makeText(context, context.getString(R.string.error_group_name),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case G_ERROR_CAR_TYPE:
                        Toast.makeText(context, context.getString(R.string.error_group_car_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case G_ERROR_MEMBER:
                        Toast.makeText(context, context.getString(R.string.error_group_member),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case G_ERROR_LEADER:
                        Toast.makeText(context, context.getString(R.string.error_group_leader),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_PLEDGE_CHARGE:
                        Toast.makeText(context, context.getString(R.string.r_error_pledge_charge),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_SERVICE_REBATE:
                        Toast.makeText(context, context.getString(R.string.r_error_service_rebate),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R_ERROR_INSURANCE_REBATE:
                        Toast.makeText(context, context.getString(R.string.r_error_insurance_rebate),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // trouble
                    case ERROR_PAY_PERIODS:
                        Toast.makeText(context, context.getString(R.string.error_pay_periods),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case PRICE_LESS_LOAN:
                        Toast.makeText(context, context.getString(R.string.price_less_loan),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case NAME_NOT_CHINESE:
                        Toast.makeText(context, context.getString(R.string.name_not_chinese),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case UNMATCH_CAR_TYPE:
                        Toast.makeText(context, context.getString(R.string.unmatch_car_type),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case UNMATCH_PAY_PERIODS:
                        Toast.makeText(context, context.getString(R.string.unmatch_pay_periods),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_LOAN_RANGE:
                        Toast.makeText(context, context.getString(R.string.error_loan_range),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_BANK_CARD:
                        Toast.makeText(context, context.getString(R.string.error_bank_card),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_RECORD_LOCATION:
                        Toast.makeText(context, context.getString(R.string.error_location),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR_SUPPLIER_BRAND:
                        Toast.makeText(context, context.getString(R.string.error_supplier_brand),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
        // Passed through untouched, so even a null context still gives the caller the validity
        // result.
        return isValid;
    }

    /**
     * Same as isAllowedWithDefault(permission, true, false): a user with cached login data is
     * allowed only if the permission appears in it, and a user without cached data is denied.
     */
    public static boolean isAllowed(CharSequence permission) {
        return isAllowed(permission, true);
    }

    /**
     * isDefault acts as a gate: when it is false, nobody except user id 1 can be allowed, and that
     * user gets false too.
     */
    public static boolean isAllowed(CharSequence permission, boolean isDefault) {
        return isAllowedWithDefault(permission, isDefault, false);
    }

    /**
     * Decides in this order: user id 1 takes isDefault directly; otherwise, with a cached
     * decrypted login, the permission must be non-empty and occur in that string, and isDefault
     * must be true; with no cache, defaultOnNull is returned. getUserId gives -1 when nothing is
     * stored, which falls through to the cache checks.
     */
    public static boolean isAllowedWithDefault(CharSequence permission, boolean isDefault, boolean defaultOnNull) {
        boolean allowed = false;
        if (getUserId() == 1) {
            // 用户id为1时直接取isDefault
            allowed = isDefault;
        } else {
            if (!TextUtils.isEmpty(cachedLogin)) {
                // contains is a plain substring test on the decrypted text, so a permission string
                // that appears inside a longer one also counts as present.
                allowed = !TextUtils.isEmpty(permission) && cachedLogin.contains(permission) && isDefault;
            } else {
                // Reached before loadDecryptedLogin has succeeded, for example early in startup or
                // when the cookie was missing or failed to decrypt.
                allowed = defaultOnNull;
            }
        }
        return allowed;
    }

    /**
     * Dereferences getLoginInfo without a null check, so it must only be called while a login is
     * stored.
     */
    public static int getCurrentRoleId() {
        return getLoginInfo().getRoleId();
    }

    /**
     * Returns {width, height} in pixels. The first successful measurement is cached in the static
     * fields and returned on every later call, even from another activity, so a later change in
     * window size or orientation is not re-measured.
     */
    public static int[] getScreenSize(Activity activity) {
        int[] screenSize = new int[2];
        // Both dimensions must be positive; a cached zero in either forces a new measurement.
        if(screenWidth > 0 && screenHeight > 0) {
            screenSize[0] = screenWidth;
            screenSize[1] = screenHeight;
        } else {
            try {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                // getRealMetrics is looked up reflectively. It reports the full display, including
                // areas the system bars occupy. Any failure, such as the method being absent,
                // falls back to getMetrics in the catch block, which reports the usable
                // application area instead.
                Class c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            } catch (Exception e) {
                // 反射失败时退回getMetrics
                DisplayMetrics dm = new DisplayMetrics();
                // Fallback path: the default display's application metrics, which can be smaller
                // than the real size above.
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            screenSize[0] = screenWidth;
            screenSize[1] = screenHeight;
        }
        return screenSize;
    }

    /**
     * Expects Calendar.MONTH numbering, which starts at zero: 0 gives text_month_1 and 11 gives
     * text_month_12. A 1-based month such as 12 matches no case and returns "", as does a null
     * context.
     */
    public static String getMonthName(Context context, int monthIndex) {
        String monthName = "";
        if (context != null) {
            switch (monthIndex) {
                case Calendar.JANUARY:
                    monthName = context.getString(R.string.text_month_1);
                    break;
                case Calendar.FEBRUARY:
                    monthName = context.getString(R.string.text_month_2);
                    break;
                case Calendar.MARCH:
                    monthName = context.getString(R.string.text_month_3);
                    break;
                case Calendar.APRIL:
                    monthName = context.getString(R.string.text_month_4);
                    break;
                case Calendar.MAY:
                    monthName = context.getString(R.string.text_month_5);
                    break;
                case Calendar.JUNE:
                    monthName = context.getString(R.string.text_month_6);
                    break;
                case Calendar.JULY:
                    monthName = context.getString(R.string.text_month_7);
                    break;
                case Calendar.AUGUST:
                    monthName = context.getString(R.string.text_month_8);
                    break;
                case Calendar.SEPTEMBER:
                    monthName = context.getString(R.string.text_month_9);
                    break;
                case Calendar.OCTOBER:
                    monthName = context.getString(R.string.text_month_10);
                    break;
                case Calendar.NOVEMBER:
                    monthName = context.getString(R.string.text_month_11);
                    break;
                case Calendar.DECEMBER:
                    monthName = context.getString(R.string.text_month_12);
                    break;
            }
        }
        return monthName;
    }

    /**
     * Returns -1 when no login is stored, so callers can tell "no user" apart from real ids;
     * isAllowedWithDefault treats only id 1 specially.
     */
    public static int getUserId() {
        int userId = -1;
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            userId = loginInfo.getUid();
        }
        return userId;
    }

    /**
     * Strips a leading 86 or +86 country prefix, then keeps digits only. For example, "+86
     * 138-0000-0000" becomes "+ 138-0000-0000" after replaceFirst and then "13800000000". Empty
     * input, or input with no digits, returns "".
     */
    public static String normalizePhoneNumber(String originNumber) {
        String finalNumber = "";
        if (TextUtils.isEmpty(originNumber)) {
            return finalNumber;
        }
        // startsWith guarantees that the first "86" is the prefix itself (after the plus sign in
        // this branch), so replaceFirst removes only the country code; the leftover "+" is
        // stripped by the digit filter below.
        if (originNumber.startsWith("+86")) {
            originNumber = originNumber.replaceFirst("86", "");
        } else if (originNumber.startsWith("86")) {
            originNumber = originNumber.replaceFirst("86", "");
        }
        // Any non-digit character, including spaces, dashes, parentheses and a leftover plus sign,
        // is dropped.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(originNumber);
        finalNumber = m.replaceAll("").trim();
        if (TextUtils.isEmpty(finalNumber)) {
            finalNumber = "";
        }
        return finalNumber;
    }

    /**
     * Clears the stored login JSON, every persisted cookie and the SyncService supplier and
     * custom-product caches. cachedLogin is left untouched, so isAllowed keeps answering from the
     * last decrypted value.
     */
    public static void logout(Context context) {
        // 清除缓存
        AppPreferences.getInstance().clearLoginInfo();
        // 清除验证信息
        new SharedPrefsCookiePersistor(context).clear();
        // 停止同步服务
        SyncService.clearSupplierData();
        SyncService.clearCustomProductData();
    }

    /**
     * Fills cachedLogin from the "logininfo" cookie. When the cookie is missing, decryption throws
     * (the exception is only printed), or the result is empty, the previous cached value stays in
     * place. Call it after login before relying on the isAllowed family.
     */
    public static void loadDecryptedLogin(Context context) {
        String encodedLogin = readLoginCookie(context);
        if(!TextUtils.isEmpty(encodedLogin)) {
            String decodedLogin = "";
            try {
                // Decryption errors are caught here so that a corrupt cookie leaves permission
                // checks on their defaults rather than crashing the caller.
                decodedLogin = AesDecryptor.decryptString(encodedLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(decodedLogin)) {
                cachedLogin = decodedLogin;
            }
        }
    }

    /**
     * Prefers the server-provided message and otherwise shows the generic request_failure string.
     * Nothing else is done with the error beyond the toast.
     */
    public static void showApiError(Context context, String path, int error, String errMessage, long expire) {
        if (!TextUtils.isEmpty(errMessage)) {
            Toast.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always returns false so that callers such as checkLoginValid can return its result directly
     * as "invalid". The toast is created before logout, and finish runs after startActivity, so
     * the login screen replaces the current one.
     */
    public static boolean redirectToLogin(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.login_time_out),
                Toast.LENGTH_SHORT).show();
        // 清除失效登录信息
        AppUtils.logout(activity);
        // 跳回登录界面
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        // 结束当前界面
        activity.finish();
        return false;
    }

    /**
     * Like getCurrentRoleId, this dereferences the stored login without a null check and needs an
     * active login.
     */
    public static int getWorkCity2() {
        return getLoginInfo().getWorkCity();
    }

    /**
     * Only a stored isResponsible value of exactly 1 counts as true; any other value, or no stored
     * login, gives false.
     */
    public static boolean isResponsible() {
        boolean responsible = false;
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            responsible = loginInfo.getIsResponsible() == 1;
        }
        return responsible;
    }

    /**
     * Returns the cached DimensionInfo only when the stored JSON parses and carries a non-empty
     * timestamp. An empty preference, a parse exception or a blank timestamp all yield null, so
     * callers must check for null.
     */
    public static DimensionInfo getDimensionInfo() {
        String infoJson = AppPreferences.getInstance().getInfoDimension();
        if (!TextUtils.isEmpty(infoJson)) {
            try {
                DimensionInfo dimensionInfo = new Gson().fromJson(infoJson, DimensionInfo.class);
                // A parsed object without a timestamp is treated the same as having no data.
                if (!TextUtils.isEmpty(dimensionInfo.getTimeStamp())) {
                    return dimensionInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Value of the first cookie named exactly "logininfo", or "" when there is none. This is a
     * different cookie from "inner_logininfo", which hasLoginSession and isCustomServer inspect
     * for its domain.
     */
    private static String readLoginCookie(Context context) {
        String encodedLogin = "";
        List<Cookie> cookies  = new SharedPrefsCookiePersistor(context).loadAll();
        for(Cookie cookie : cookies) {
            if(cookie.name().equals("logininfo")) {
                encodedLogin = cookie.value();
                break;
            }
        }
        return encodedLogin;
    }

    /**
     * Formats the current time in the device's default time zone and locale as a 16-character,
     * minute-precision, 24-hour string.
     */
    public static String getCurrentDateTime() {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe to share.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(new Date());
    }

    /**
     * Looks only at the first "inner_logininfo" cookie and reports true when its domain is not a
     * substring of the fixed API base URL literal. No such cookie, or one with an empty domain,
     * gives false.
     */
    public static boolean isCustomServer(Context context) {
        boolean customServer = false;
        List<Cookie> cookies  = new SharedPrefsCookiePersistor(context).loadAll();
        for (Cookie cookie : cookies) {
            if (cookie.name().equals("inner_logininfo")) {
                String domain = cookie.domain();
                if(!TextUtils.isEmpty(domain)) {
                    customServer = !"http://api.example/".contains(domain);
                }
                // Stops at the first cookie with that name whether or not its domain was usable,
                // unlike hasLoginSession, which keeps scanning.
                break;
            }
        }
        return customServer;
    }

    /**
     * Pairs two parallel resource arrays by index: names[i] becomes the item name and types[i] its
     * id. The type array must have at least as many entries as the name array, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<MaterialInfo.MaterialItem> getDefaultAttachments(Context context) {
        List<MaterialInfo.MaterialItem> attaches = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.default_attachment_name);
        int[] types = context.getResources().getIntArray(R.array.default_attachment_type);
        for (int i = 0; i < names.length; i++) {
            MaterialInfo.MaterialItem item = new MaterialInfo.MaterialItem();
            item.setId(types[i]);
            item.setName(names[i]);
            attaches.add(item);
        }
        return attaches;
    }

    /**
     * Copies the shared AppConstants.defaultNames array into a fresh ArrayList on each call, so
     * callers can add or remove entries without changing the array itself.
     */
    public static List<String> getDefaultNames() {
        List<String> finalNames = new ArrayList<>();
        Collections.addAll(finalNames, AppConstants.defaultNames);
        return finalNames;
    }
}
