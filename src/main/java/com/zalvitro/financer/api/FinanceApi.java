/*
 * Wraps the Retrofit service FinancerApi in static helpers that the app's screens call for finance
 * records, suppliers, follow-ups, products, business plans, accounts and reference lists. Most
 * helpers build the service from ApiClient's Retrofit for the given Context, create one call,
 * enqueue it with the caller's Callback and return that Call, so the caller can keep it and cancel
 * it. The helpers that return a Response instead run the call with execute() and block the calling
 * thread until the reply comes back. Several helpers first flatten lists into JSON array strings
 * or multipart part maps, and some return null without sending anything when a precondition fails.
 * Every request built here passes a constant 2, either as the last argument or as the ctype part
 * of a multipart upload, and no state is kept between calls.
 */
package com.zalvitro.financer.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.BusinessDepartmentInfo;
import com.zalvitro.financer.api.model.BusinessEmployeeInfo;
import com.zalvitro.financer.api.model.CarBrandInfo;
import com.zalvitro.financer.api.model.CarSeriesInfo;
import com.zalvitro.financer.api.model.CarTypeInfo;
import com.zalvitro.financer.api.model.CityInfo;
import com.zalvitro.financer.api.model.ContactInfo;
import com.zalvitro.financer.api.model.CustomProductInfo;
import com.zalvitro.financer.api.model.DimensionInfo;
import com.zalvitro.financer.api.model.DistributionInfo;
import com.zalvitro.financer.api.model.DownpaymentInfo;
import com.zalvitro.financer.api.model.EmployeeInfo;
import com.zalvitro.financer.api.model.ExpressListInfo;
import com.zalvitro.financer.api.model.FinanceAmountInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.FinanceOrderInfo;
import com.zalvitro.financer.api.model.FinanceStatusInfo;
import com.zalvitro.financer.api.model.FollowDetailsInfo;
import com.zalvitro.financer.api.model.FollowInfo;
import com.zalvitro.financer.api.model.LoanStatusInfo;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MessageInfo;
import com.zalvitro.financer.api.model.OperationBusiness;
import com.zalvitro.financer.api.model.OperationCity;
import com.zalvitro.financer.api.model.OperationEmployee;
import com.zalvitro.financer.api.model.OperationGroup;
import com.zalvitro.financer.api.model.OperationInfo;
import com.zalvitro.financer.api.model.OperationStatus;
import com.zalvitro.financer.api.model.PlanAllInfo;
import com.zalvitro.financer.api.model.PlanBusinessInfo;
import com.zalvitro.financer.api.model.PlanCityInfo;
import com.zalvitro.financer.api.model.PlanDepartmentInfo;
import com.zalvitro.financer.api.model.PlanInfo;
import com.zalvitro.financer.api.model.PlanPersonalInfo;
import com.zalvitro.financer.api.model.ProductCountInfo;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.api.model.ProductHistoryInfo;
import com.zalvitro.financer.api.model.RequestDetailsInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SalaryInfo;
import com.zalvitro.financer.api.model.SmartEstimateInfo;
import com.zalvitro.financer.api.model.SubordinateInfo;
import com.zalvitro.financer.api.model.SupplierAmountInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.StringEncoder;
import com.zalvitro.financer.realm.model.CityItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融资相关接口
 */

public class FinanceApi {

    /**
     * Enqueues the finance order count query with the four filter values passed through unchanged
     * and a fixed 20 after them. getFinanceAmounts sends the same filters to the amount endpoint,
     * so a change to the filters usually belongs in both.
     */
    public static Call getFinanceOrders(Context context, int timeType, int priceInterval, int timeInterval, int payStatus, Callback<FinanceOrderInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceOrderInfo> call = api.getFinanceCount(timeType, priceInterval, timeInterval, payStatus, 20, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取融资列表的接口
     * @param context 上下文
     * @param kind 融资类型
     * @param page 当前页面 分页获取用
     * @param type 融资状态
     * @param UserId UserId 通过人员id来搜索
     * @param GroupId GroupId 通过组ID来搜索
     * @param SearchKeyword 搜索关键字
     * @param callback 异步回调
     */
    public static Call fetchFinancesByCategory(Context context, int kind, int page, int type, Long UserId, Integer GroupId, String SearchKeyword, Callback<FinanceInfo> callback) {
        // Only kind 100 picks the assist list, which uses type but ignores SearchKeyword. Every
        // other kind goes to the normal list, which uses SearchKeyword but ignores type. For
        // example, kind 100 with page 2 calls getAssistFinanceList(context, 2, type, UserId,
        // GroupId, callback), while kind 0 with the keyword "a" calls getNormalFinanceList with
        // "a". Both helpers enqueue their own call, so the Call returned here is already running.
        Call call;
        switch (kind) {
            case 100:
                call = getAssistFinanceList(context, page, type, UserId, GroupId, callback);
                break;
            default:
                call = getNormalFinanceList(context, page, UserId, GroupId, SearchKeyword, callback);
                break;
        }
        return call;
    }

    /**
     * Loads one page of supplier follow-ups filtered by type, with a fixed 10 passed right after
     * the page number.
     */
    public static Call getSupplierFollowList(Context context, int type, int page, Callback<FollowInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FollowInfo> call = api.getSupplierFollowList(type, page, 10, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取营业部协助列表
     * @param context 上下文
     * @param page 当前页码
     * @param type 当前状态
     * @param UserId UserId 通过人员搜索
     * @param GroupId GroupId 通过组搜索
     * @param callback 异步回调
     * @return call
     */
    public static Call getAssistFinanceList(Context context, int page, int type, Long UserId, Integer GroupId, Callback<FinanceInfo> callback) {
        // Passes the page, a fixed 10, the status type, a fixed 2 and then the user and group
        // filters. UserId and GroupId are boxed, so they may be null, and they are handed to the
        // service unchanged.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceInfo> call = api.getOperationFinanceList(page, 10, type, 2, UserId, GroupId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 上传营业执照等附件文件
     * @param context 上下文
     * @param supplierId 供应商ID
     * @param fileType 附件文件类型
     * @param fileName 附件文件名称
     * @param file 附件文件
     * @param callback 异步回调
     * @return call
     */
    public static Call uploadSupplierFile(Context context, int supplierId, int fileType, String fileName, File file, Callback<ResponseInfo> callback) {
        // Each form field becomes its own text/plain part. Numbers are turned into text with
        // String.valueOf, so a supplierId of 12 and a fileType of 3 go out as the strings "12" and
        // "3". The file part is labelled image/jpeg, whatever the file really contains.
        RequestBody body1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(supplierId));
        RequestBody body2 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(fileType));
        RequestBody body3 = RequestBody.create(MediaType.parse("text/plain"), fileName);
        RequestBody body4 = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody body5 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2));

        // The parts sit in a HashMap, so they are sent in hash order rather than in the order they
        // are put.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("supplier_id", body1);
        params.put("file_type", body2);
        params.put("file_name", body3);
        // In a Retrofit part map the key is written inside the quoted part name. This key closes
        // that quote and adds a filename attribute, so a file called photo.jpg yields name="file";
        // filename="photo.jpg". A plain key would give only name="file" with no filename.
        params.put("file\"; filename=\"" + file.getName(), body4);
        params.put("ctype", body5);

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.uploadSupplierRecordFile(params);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the employee id and the finance id to the commitFollow endpoint. Only a ResponseInfo
     * comes back through the callback.
     */
    public static Call setStatusById(Context context, int employeeId, long financeId, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.commitFollow(employeeId, financeId, 2);
        call.enqueue(callback);
        return call;
    }

    public static Call editFinance(Context context, int type, long financeId, String name, String phone, int gender,
                                   int levelId, String levelName, int provinceId, String provinceName, int cityId,
                                   String cityName, int districtId, String districtName, double longitude, double latitude,
                                   int sourceId, int statusId, String address, String remark, Callback<ResponseInfo> callback) {
        // The work city is read before the service is built. When AppUtils reports 0, the method
        // returns null and the callback is never invoked, so callers must check the returned Call
        // before cancelling it or using it.
        int worlCity = AppUtils.getWorkCity2();
        // 未取得工作城市时不发请求
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        // The argument order must match the FinancerApi declaration exactly. Almost all of these
        // values are plain ints, doubles and strings, so swapping a pair such as provinceId and
        // cityId would still compile. The work city goes right after remark.
        Call<ResponseInfo> call = api.updateFinance(type, financeId, name, phone, gender, levelId, levelName, provinceId,
                provinceName, cityId, cityName, districtId, districtName, longitude, latitude, sourceId, statusId,
                address, remark, worlCity, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Registers the push channel id stored in AppPreferences. TextUtils.isEmpty is true for both
     * null and "", so when no id has been stored yet the method returns null, sends nothing and
     * never calls the callback.
     */
    public static Call registerToken(Context context, int type, Callback<ResponseInfo> callback) {
        String token = AppPreferences.getInstance().getPushChannelId();
        if (TextUtils.isEmpty(token)) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.setChannel(type, token, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Uses the same multipart layout as uploadSupplierFile: the uid as text, the image as an
     * image/jpeg part whose key adds the filename, and the ctype part.
     */
    public static Call uploadAvatar(Context context, int uid, File file, Callback<ResponseInfo> callback) {
        RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(uid));
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody ctype = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2));

        Map<String, RequestBody> params = new HashMap<>();
        params.put("uid", uidBody);
        params.put("file\"; filename=\"" + file.getName(), body);
        params.put("ctype", ctype);

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.uploadEmployeeImage(params);
        call.enqueue(callback);
        return call;
    }

    /**
     * planId is boxed so that callers can pass null, and it is handed on unchanged together with
     * type.
     */
    public static Call getPlan(Context context, int type, Integer planId, Callback<PlanInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanInfo> call = api.getPlanList(type, planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Filtered finance list. It sends the page, a fixed 10, fixed 2 and 1, and then the boxed
     * user, group, status and order filters, each of which may be null.
     */
    public static Call fetchFinancesByFilter(Context context, int page, Long userId, Integer groupId, Integer status, Integer orderType, Callback<FinanceInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceInfo> call = api.getFinanceList(page, 10, 2, 1, userId, groupId, status, orderType, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取融资列表
     *  @param page  当前页码
     *  @param userId User ID
     *  @param groupId Group ID
     *  @param callback 异步回调
     */
    public static Call getNormalFinanceList(Context context, int page, Long userId, Integer groupId, String searchKeyword, Callback<FinanceInfo> callback) {
        // Uses the same fixed 10 after the page as the other finance lists. searchKeyword is
        // passed exactly as given, including null or an empty string.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceInfo> call = api.getFinanceListStartingWith(page, 10, userId, groupId, searchKeyword, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends a location record for a follow-up. The 2 right after followId is a fixed value in this
     * call, separate from the trailing 2 that every request carries.
     */
    public static Call submitFollowLocation(Context context, int followId, String address, double longitude, double latitude, String remarks, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createFollowWithLocation(followId, 2, address, longitude, latitude, remarks, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取智能测评数据
     */
    public static Call getSmartEstimate(Context context, int modelId, String registrationTime, int option1, int option2, int option3,
                                        int option4, int option5, int option6, int option7, int option8, int option9,
                                        int option10, int option11, int option12, Callback<SmartEstimateInfo> callback) {
        // Forwards the twelve option values in order, together with modelId and the registration
        // time string. The time string is not parsed or checked here, and the estimate comes back
        // as a SmartEstimateInfo.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SmartEstimateInfo> call = api.estimateFinance(modelId, registrationTime, option1, option2, option3, option4,
                option5, option6, option7, option8, option9, option10, option11, option12, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Searches businesses by city, keyword, status, type and order, with a fixed 20 after the page
     * number.
     */
    public static Call fetchOperationBusinessesByCarType(Context context, int cityId, String keyword, int status, int typeId, int orderType, int page, Callback<OperationBusiness> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationBusiness> call = api.getOperationBusiness(cityId, keyword, status, typeId, orderType, page, 20, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Pages through the cities of one operation, with an optional keyword that is passed
     * unchanged.
     */
    public static Call getOperationCities(Context context, int operationId, String keyword, int page, Callback<OperationCity> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationCity> call = api.getOperationCity(operationId, keyword, page, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Confirms a finance record by creating a supplier follow record, with a fixed 1 between the
     * finance id and the remarks.
     */
    public static Call confirmFinance(Context context, int financeId, String remarks, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createSupplierFollow(financeId, 1, remarks, 2);
        call.enqueue(callback);
        return call;
    }

    public static Call submitSupplierInfo(Context context, int type, String name, String phone, int gender, int levelId,
                                  String levelName, int provinceId, String provinceName, int cityId, String cityName,
                                  int districtId, String districtName, double longitude, double latitude, int sourceId,
                                  int statusId, String address, int referrerId, Callback<ResponseInfo> callback) {
        // Uses the same work-city guard as editFinance: a work city of 0 returns null before any
        // request exists. Here the work city is placed before referrerId.
        int worlCity = AppUtils.getWorkCity2();
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createFinance(type, name, phone, gender, levelId, levelName, provinceId, provinceName,
                cityId, cityName, districtId, districtName, longitude, latitude, sourceId, statusId, address, worlCity,
                referrerId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Nothing is sent for a null or empty list; the method then returns null and the callback is
     * never called. Otherwise each string is added to a JSON array and sent as text, so ["a","b"]
     * goes to deleteFinanceFile as the string ["a","b"]. Duplicate entries are kept.
     */
    public static Call submitProducts(Context context, int financeId, List<String> arrayStr, Callback<ResponseInfo> callback) {
        JSONArray jsonArray;
        Call<ResponseInfo> call;
        if (arrayStr != null && arrayStr.size() > 0) {
            jsonArray = new JSONArray();
            for (String s : arrayStr) {
                jsonArray.put(s);
            }
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.deleteFinanceFile(financeId, jsonArray.toString(), 2);
            call.enqueue(callback);
        } else {
            call = null;
        }
        return call;
    }

    /**
     * 保存供应商银行卡
     * @param cards 保留的银行卡
     * @param deletedCards 删除的银行卡
     */
    public static Call saveSupplierCards(Context context, int supplierId, List<SupplierDetailsInfo.CardItem> cards,
                                         List<SupplierDetailsInfo.CardItem> deletedCards, Callback<ResponseInfo> callback) {
        // Builds one JSON array that holds both the kept cards and the deleted cards, kept cards
        // first. A kept card with id 0 is sent without an id key. Every kept card gets status 1,
        // and every deleted card gets status 0 and always carries its id. For example, cards [id
        // 0, id 7] and deletedCards [id 3] become [{account_name…, status 1}, {id 7, …, status 1},
        // {id 3, …, status 0}].
        JSONArray jsonArray = new JSONArray();
        for (SupplierDetailsInfo.CardItem item : cards) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (item.getId() != 0) {
                    jsonObject.put("id", item.getId());
                }
                jsonObject.put("account_name", item.getAccountName());
                jsonObject.put("open_bank", item.getOpenBank());
                jsonObject.put("bank_no", item.getBankCard());
                jsonObject.put("status", 1);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (SupplierDetailsInfo.CardItem item : deletedCards) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", item.getId());
                jsonObject.put("account_name", item.getAccountName());
                jsonObject.put("open_bank", item.getOpenBank());
                jsonObject.put("bank_no", item.getBankCard());
                jsonObject.put("status", 0);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String cardJson = jsonArray.toString();

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.saveSupplierRecords(supplierId, cardJson, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * open chooses the endpoint: true calls collectProduct and false calls cancelProductCollect,
     * both with the same product id. Either way the Call is enqueued before it is returned.
     */
    public static Call setProductOpen(Context context, int productId, boolean open, Callback<ResponseInfo> callback) {
        Call<ResponseInfo> call;
        if (open) {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.collectProduct(productId, 2);
            call.enqueue(callback);
        } else {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.cancelProductCollect(productId, 2);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Works like uploadSupplierFile but keys the upload by finance_id and adds a material_type
     * part. Both type values are sent as decimal strings, and the file key again carries the
     * filename.
     */
    public static Call uploadFinanceMaterial(Context context, long financeId, int fileType, int materialType, String fileName, File file, Callback<ResponseInfo> callback) {
        RequestBody body1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(financeId));
        RequestBody body2 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(fileType));
        RequestBody body3 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(materialType));
        RequestBody body4 = RequestBody.create(MediaType.parse("text/plain"), fileName);
        RequestBody body5 = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody body6 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2));

        Map<String, RequestBody> params = new HashMap<>();
        params.put("finance_id", body1);
        params.put("file_type", body2);
        params.put("material_type", body3);
        params.put("file_name", body4);
        params.put("file\"; filename=\"" + file.getName(), body5);
        params.put("ctype", body6);

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.uploadFinanceFile(params);
        call.enqueue(callback);
        return call;
    }

    /**
     * Fetches the payout history for a finance id and type. The 1 before the trailing 2 is a fixed
     * value.
     */
    public static Call fetchLoanStatus(Context context, long financeId, int type, Callback<LoanStatusInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<LoanStatusInfo> call = api.getRequestPayoutHistory(financeId, type, 1, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the follow id, the loss fields and the store id to submitRequestPayoutExpress. storeId
     * is boxed and may be null, and the two consult strings are passed unchanged.
     */
    public static Call updateFinance(Context context, long followId, int request_details_loss_desc, Integer storeId, String consult_loss_desc, String consult_loss_type, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.submitRequestPayoutExpress(followId, request_details_loss_desc, storeId, consult_loss_desc, consult_loss_type, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 办理业务
     * @param context 上下文
     * @param followId 业务流程Id
     * @param bankProductId 选择的贷款银行产品
     * @param remarks 备注
     * @param callback 异步回调
     * @return call
     */
    public static Call handleBusiness(Context context, long followId, int bankProductId, String remarks, Callback<ResponseInfo> callback) {
        // The follow id, bank product id and remarks are passed to allotFinance in that order.
        // Nothing is checked on the client side first.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.allotFinance(followId, bankProductId, remarks, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Commits a finance record by its id through commitFinance.
     */
    public static Call submitFinance(Context context, long financeId, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.commitFinance(financeId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 上传附件
     * @param context 上下文
     * @param followId 业务流程Id
     * @param file 上传的文件
     * @param callback 异步回调
     * @return call
     */
    public static Call uploadFollowImage(Context context, long followId, File file, Callback<ResponseInfo> callback) {
        // Uses the same multipart layout as uploadAvatar, keyed by follow_id instead of uid.
        RequestBody followIdFile = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(followId));
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody ctype = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2));

        Map<String, RequestBody> params = new HashMap<>();
        params.put("follow_id", followIdFile);
        params.put("file\"; filename=\"" + file.getName(), body);
        params.put("ctype", ctype);

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.uploadSupplierFollowFile(params);
        call.enqueue(callback);
        return call;
    }

    /**
     * fileType is boxed and may be null, and it is passed with the finance id and page to
     * getFinanceFileList.
     */
    public static Call getAttachments(Context context, long financeId, Integer fileType, int page, Callback<AttachmentInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<AttachmentInfo> call = api.getFinanceFileList(financeId, fileType, page, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 修改供应商
     */
    public static Call editSupplier(Context context, long supplier_id, String supplierName, int categoryId, int scale,
                                    int isCooperation, String operateAddress, String remark, int provinceId, int cityId,
                                    Integer districtId, String mailingAddress, String businessQualification,
                                    List<SupplierDetailsInfo.FollowPerson> follow_persons,
                                    List<SupplierDetailsInfo.Person> lianxiren, List<SupplierDetailsInfo.Person> jinlirenyuan,
                                    Callback<SupplierDetailsInfo> callback) {
        // Joins the non-zero follow person ids with commas. For ids 5, 0 and 9 the builder holds
        // "5,9," and cutting the last character gives "5,9". When no person has a non-zero id, the
        // builder stays empty and ids keeps its empty string. The isEmpty check means substring
        // never runs on an empty string, where length - 1 would be -1 and throw.
        String ids = "";
        StringBuilder sb = new StringBuilder();
        for (SupplierDetailsInfo.FollowPerson item : follow_persons) {
            if (item.getId() != 0) {
                sb.append(item.getId()).append(",");
            }
        }
        String idss = sb.toString();
        if (!TextUtils.isEmpty(idss)) {
            ids = idss.substring(0, idss.length() - 1);
        }

        // Every contact in lianxiren is sent. A contact with a non-zero id also carries that id
        // and status 1, while a new contact with id 0 carries neither key.
        JSONArray jsonArray = new JSONArray();
        for (SupplierDetailsInfo.Person item : lianxiren) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.getName());
                jsonObject.put("phone", item.getPhone());
                jsonObject.put("position_id", item.getPositionId());
                jsonObject.put("wechat", item.getWechat());
                jsonObject.put("gender", item.getGender());
                jsonObject.put("birthday", item.getBirthday());
                jsonObject.put("remark", item.getRemark());
                if (item.getId() != 0) {
                    jsonObject.put("id", item.getId());
                    jsonObject.put("status", 1);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Removed persons are sent only when their id is non-zero, each with status 0; a person
        // with id 0 is skipped entirely. Both person lists end up in the same relate_persons
        // array, current contacts first.
        for (SupplierDetailsInfo.Person item : jinlirenyuan) {
            if (item.getId() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", item.getName());
                    jsonObject.put("phone", item.getPhone());
                    jsonObject.put("position_id", item.getPositionId());
                    jsonObject.put("wechat", item.getWechat());
                    jsonObject.put("gender", item.getGender());
                    jsonObject.put("birthday", item.getBirthday());
                    jsonObject.put("remark", item.getRemark());
                    jsonObject.put("id", item.getId());
                    jsonObject.put("status", 0);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String relate_persons = jsonArray.toString();

        // The work-city check runs only after the JSON has been built. A work city of 0 therefore
        // discards that work, returns null and never calls the callback.
        int worlCity = AppUtils.getWorkCity2();
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        // A fixed 0 follows the supplier id in this call, where editOperationSupplier passes 1 in
        // the same place. The result comes back as a SupplierDetailsInfo rather than a
        // ResponseInfo.
        Call<SupplierDetailsInfo> call = api.updateSupplierWithBrands(supplier_id, 0, supplierName, categoryId, scale, isCooperation,
                operateAddress, remark, provinceId, cityId, districtId, mailingAddress, businessQualification, ids,
                worlCity, relate_persons, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the return reason and the bank product id for a follow-up, and the follow details come
     * back through the callback.
     */
    public static Call returnFollow(Context context, long followId, String returnReason, long bankProductId, Callback<FollowDetailsInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FollowDetailsInfo> call = api.commentFollow(followId, returnReason, bankProductId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 修改供应商(运营)
     */
    public static Call editOperationSupplier(Context context, long supplier_id, String supplierName, String phone,
                                             int categoryId, int scale, Integer investigateId, int provinceId, int cityId,
                                             Integer districtId, String operateAddress, String remark,
                                             List<SupplierDetailsInfo.FollowPerson> follow_persons,
                                             List<SupplierDetailsInfo.Person> lianxiren,
                                             List<SupplierDetailsInfo.Person> jinlirenyuan,
                                             Callback<SupplierDetailsInfo> callback) {
        // Joins the ids and builds the person array exactly as editSupplier does. The difference
        // lies in what is sent: phone and investigateId are included, while the mailing address
        // and business qualification are not.
        String ids = "";
        StringBuilder sb = new StringBuilder();
        for (SupplierDetailsInfo.FollowPerson item : follow_persons) {
            if (item.getId() != 0) {
                sb.append(item.getId()).append(",");
            }
        }
        String idss = sb.toString();
        if (!TextUtils.isEmpty(idss)) {
            ids = idss.substring(0, idss.length() - 1);
        }

        JSONArray jsonArray = new JSONArray();
        for (SupplierDetailsInfo.Person item : lianxiren) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.getName());
                jsonObject.put("phone", item.getPhone());
                jsonObject.put("position_id", item.getPositionId());
                jsonObject.put("wechat", item.getWechat());
                jsonObject.put("gender", item.getGender());
                jsonObject.put("birthday", item.getBirthday());
                jsonObject.put("remark", item.getRemark());
                if (item.getId() != 0) {
                    jsonObject.put("id", item.getId());
                    jsonObject.put("status", 1);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (SupplierDetailsInfo.Person item : jinlirenyuan) {
            if (item.getId() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", item.getName());
                    jsonObject.put("phone", item.getPhone());
                    jsonObject.put("position_id", item.getPositionId());
                    jsonObject.put("wechat", item.getWechat());
                    jsonObject.put("gender", item.getGender());
                    jsonObject.put("birthday", item.getBirthday());
                    jsonObject.put("remark", item.getRemark());
                    jsonObject.put("id", item.getId());
                    jsonObject.put("status", 0);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String relate_persons = jsonArray.toString();

        // Uses the same late work-city guard as editSupplier: a work city of 0 returns null after
        // the JSON is built.
        int worlCity = AppUtils.getWorkCity2();
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        // A fixed 1 follows the supplier id in this call, where editSupplier passes 0.
        Call<SupplierDetailsInfo> call = api.updateSupplierWithParkingNum(supplier_id, 1, supplierName, phone, categoryId, scale,
                investigateId, provinceId, cityId, districtId, operateAddress, remark, ids, worlCity, relate_persons, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Asks for version info, with a fixed 0 placed before the trailing 2.
     */
    public static Call checkUpdate(Context context, Callback<UpdateInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<UpdateInfo> call = api.getVersion(0, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 添加供应商
     */
    public static Call addSupplier(Context context, String supplierName, int categoryId, int scale, int isCooperation,
                                   String operateAddress, String remark, int provinceId, int cityId, Integer districtId,
                                   String mailingAddress, String businessQualification,
                                   List<SupplierDetailsInfo.FollowPerson> follow_persons,
                                   List<SupplierDetailsInfo.Person> lianxiren, Callback<ResponseInfo> callback) {
        // Joins the non-zero follow person ids with commas in the same way as the edit methods,
        // giving "" when there are none.
        String ids = "";
        StringBuilder sb = new StringBuilder();
        for (SupplierDetailsInfo.FollowPerson item : follow_persons) {
            if (item.getId() != 0) {
                sb.append(item.getId()).append(",");
            }
        }
        String idss = sb.toString();
        if (!TextUtils.isEmpty(idss)) {
            ids = idss.substring(0, idss.length() - 1);
        }

        // For a new supplier every contact is sent without any id or status key, and there is no
        // list of removed persons.
        JSONArray jsonArray = new JSONArray();
        for (SupplierDetailsInfo.Person item : lianxiren) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.getName());
                jsonObject.put("phone", item.getPhone());
                jsonObject.put("position_id", item.getPositionId());
                jsonObject.put("wechat", item.getWechat());
                jsonObject.put("gender", item.getGender());
                jsonObject.put("birthday", item.getBirthday());
                jsonObject.put("remark", item.getRemark());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String relate_persons = jsonArray.toString();

        // Uses the same work-city guard: a work city of 0 returns null and sends nothing.
        int worlCity = AppUtils.getWorkCity2();
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        // The first argument is a fixed 0 here, while addOperationSupplier passes 1 in the same
        // position.
        Call<ResponseInfo> call = api.createSupplierWithBrands(0, supplierName, categoryId, scale, isCooperation, operateAddress,
                remark, provinceId, cityId, districtId, mailingAddress, businessQualification, ids, worlCity,
                relate_persons, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * A referrerId of 0 selects createOperationGroup, which gets neither referrer field, so
     * referrerName is ignored. Any other referrerId selects updateOperationGroup and sends both
     * the referrer name and the referrer id.
     */
    public static Call submitApplication(Context context, String name, int typeId, String phone, int cityId, String referrerName, int referrerId, int sourceId, Callback<ResponseInfo> callback) {
        Call<ResponseInfo> call;
        if (referrerId == 0) {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.createOperationGroup(name, typeId, phone, cityId, sourceId, 2);
            call.enqueue(callback);
        } else {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.updateOperationGroup(name, typeId, phone, cityId, referrerName, referrerId, sourceId, 2);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Asks retrievePassword to act on the given phone. The companion check is verifyCode, which
     * sends the phone with a code to validateCode.
     */
    public static Call sendCode(Context context, String phone, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.retrievePassword(phone, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 提交各个城市的营业数据
     */
    public static Call savePlanCities(Context context, String accountId, RealmResults<CityItem> cityItems, Callback<ResponseInfo> callback) {
        // The RealmResults are read here, synchronously, before the request is queued. This method
        // must therefore run on the thread that owns the Realm the results came from, and only the
        // finished JSON string is handed on. Each city row becomes {city_id, order_num,
        // return_num, pigeonhole_num}, with pigeonhole_num taken from getArchiveNum.
        JSONArray jsonArrays = new JSONArray();
        try {
            Iterator i = cityItems.iterator();
            while (i.hasNext()) {
                CityItem item = (CityItem) i.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("city_id", item.getId());
                jsonObject.put("order_num", item.getOrderNum());
                jsonObject.put("return_num", item.getReturnNum());
                jsonObject.put("pigeonhole_num", item.getArchiveNum());
                jsonArrays.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accountJsonData = jsonArrays.toString();

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createCityPlan(accountId, accountJsonData, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 添加供应商(运营)
     */
    public static Call addOperationSupplier(Context context, String supplierName, String phone, int categoryId, int scale,
                                            Integer investigateId, int provinceId, int cityId, Integer districtId,
                                            String operateAddress, String remark,
                                            List<SupplierDetailsInfo.FollowPerson> follow_persons,
                                            List<SupplierDetailsInfo.Person> lianxiren, Callback<ResponseInfo> callback) {
        // Joins the non-zero follow person ids with commas and trims the trailing comma, exactly
        // as addSupplier does.
        String ids = "";
        StringBuilder sb = new StringBuilder();
        for (SupplierDetailsInfo.FollowPerson item : follow_persons) {
            if (item.getId() != 0) {
                sb.append(item.getId()).append(",");
            }
        }
        String idss = sb.toString();
        if (!TextUtils.isEmpty(idss)) {
            ids = idss.substring(0, idss.length() - 1);
        }

        // New contacts are sent without an id or status key, with the same fields as in the other
        // supplier methods.
        JSONArray jsonArray = new JSONArray();
        for (SupplierDetailsInfo.Person item : lianxiren) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", item.getName());
                jsonObject.put("phone", item.getPhone());
                jsonObject.put("position_id", item.getPositionId());
                jsonObject.put("wechat", item.getWechat());
                jsonObject.put("gender", item.getGender());
                jsonObject.put("birthday", item.getBirthday());
                jsonObject.put("remark", item.getRemark());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String relate_persons = jsonArray.toString();

        // A work city of 0 returns null after the JSON is built, and the callback is never called.
        int worlCity = AppUtils.getWorkCity2();
        if (worlCity == 0) return null;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        // A fixed 1 comes first, where addSupplier passes 0, and then the phone and the boxed
        // investigateId, which may be null.
        Call<ResponseInfo> call = api.createSupplierWithParkingNum(1, supplierName, phone, categoryId, scale, investigateId,
                provinceId, cityId, districtId, operateAddress, remark, ids, worlCity, relate_persons, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Both passwords are passed through StringEncoder.encode before they are sent. The type value
     * is passed unchanged.
     */
    public static Call changePassword(Context context, String oldPassword, String newPassword, int type, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.resetPassword(StringEncoder.encode(oldPassword), StringEncoder.encode(newPassword), type, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Only the password is encoded; the account is sent exactly as typed. The LoginInfo result
     * arrives through the callback.
     */
    public static Call login(Context context, String account, String password, Callback<LoginInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<LoginInfo> call = api.login(account, StringEncoder.encode(password), 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Uses the same guard as submitProducts: a null or empty list returns null and sends no
     * request. Otherwise the ids go to deleteSupplierRecordFiles as a JSON array string, with
     * duplicates kept.
     */
    public static Call deleteByIds(Context context, List<String> messageIds, Callback<ResponseInfo> callback) {
        JSONArray jsonArray;
        Call<ResponseInfo> call;
        if (messageIds != null && messageIds.size() > 0) {
            jsonArray = new JSONArray();
            for (String s : messageIds) {
                jsonArray.put(s);
            }
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.deleteSupplierRecordFiles(jsonArray.toString(), 2);
            call.enqueue(callback);
        } else {
            call = null;
        }
        return call;
    }

    /**
     * 修改融资信息
     * @return
     */
    public static Call saveFinanceDetails(Context context, boolean isRequest, long financeId, int modelId,
                                       int carMileage, int carCondition, int carArchive, int properNumber,
                                       Integer carBrandId, String registrationTime, String carNumber,
                                       Integer functionSeriesId, Integer requestPosition, Integer carColour, Integer functionNumber,
                                       BigDecimal requestDemand, BigDecimal downpaymentMoney, BigDecimal supervisionFee, BigDecimal supervisionTransferSeal,
                                       BigDecimal lvmamaRent, BigDecimal carBeautificationShoping, BigDecimal insuranceBusiness, BigDecimal carInsurance,
                                       BigDecimal carpurchasedSales, String worryfreeTransferAddress, String snapTransferAddress, BigDecimal carExpensePrice,
                                       String customerName, String cardNum, String purchasedNum, String ownerCard, String driveCard, String marryCard,
                                       Callback<ResponseInfo> callback) {
        // isRequest set to true creates the payout with createRequestPayout, and false updates it
        // with updateRequestPayout. Both calls take the same 31 values in the same order before
        // the trailing 2, so a new field has to be added to both. The boxed Integer and BigDecimal
        // values may be null and are passed on as they are.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call;
        if (isRequest) {
            call = api.createRequestPayout(financeId, modelId, carMileage, carCondition, carArchive, properNumber,
                    carBrandId,
                    registrationTime, carNumber,
                    functionSeriesId, requestPosition, carColour, functionNumber,
                    requestDemand, downpaymentMoney, supervisionFee,
                    supervisionTransferSeal, lvmamaRent, carBeautificationShoping,
                    insuranceBusiness, carInsurance, carpurchasedSales,
                    worryfreeTransferAddress, snapTransferAddress, carExpensePrice,
                    customerName, cardNum, purchasedNum, ownerCard, driveCard, marryCard, 2);
            call.enqueue(callback);
        } else {
            call = api.updateRequestPayout(financeId, modelId, carMileage, carCondition, carArchive, properNumber,
                    carBrandId,
                    registrationTime, carNumber,
                    functionSeriesId, requestPosition, carColour, functionNumber,
                    requestDemand, downpaymentMoney, supervisionFee,
                    supervisionTransferSeal, lvmamaRent, carBeautificationShoping,
                    insuranceBusiness, carInsurance, carpurchasedSales,
                    worryfreeTransferAddress, snapTransferAddress, carExpensePrice,
                    customerName, cardNum, purchasedNum, ownerCard, driveCard, marryCard, 2);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * 上传融资图片
     * @return
     */
    public static Call uploadFinanceFiles(Context context, boolean isRequest, long financeId, String remark, List<File> files, Callback<ResponseInfo> callback) {

        // The remark goes through String.valueOf, so a null remark is sent as the four-letter text
        // "null" rather than being left out.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("finance_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(financeId)));
        params.put("remark", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(remark)));

        // Each file gets a key built from its own name, and the map is a HashMap. Two files with
        // the same getName() therefore share one key, and only the last of them is kept and sent.
        // An empty list sends only the finance_id, remark and ctype parts, and a null list throws
        // before any request is made.
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            params.put("file\"; filename=\"" + file.getName(), body);
        }

        params.put("ctype", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(2)));

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call;
        // isRequest picks agreeRequestPayout or disagreeRequestPayout. The part map is identical
        // in both cases.
        if (isRequest) {
            call = api.agreeRequestPayout(params);
            call.enqueue(callback);
        } else {
            call = api.disagreeRequestPayout(params);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Runs synchronously with execute() and blocks until the reply arrives, so it must be called
     * off the Android main thread. A network failure throws IOException, while an HTTP error
     * status still returns a Response that the caller has to check.
     */
    public static Response<CityInfo> getCities(Context context) throws IOException {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CityInfo> call = api.listCity(2);
        return call.execute();
    }

    // 产品
    public static Response<CustomProductInfo> getCustomProducts(Context context, int orderCity, long bankId) throws IOException {
        // A bankId of 0 is turned into null, so 0 is never sent as a bank id; any other value is
        // boxed and sent. The call then runs synchronously, like getCities.
        Long Id = null;
        if (bankId != 0) Id = bankId;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CustomProductInfo> call = api.getProductList(orderCity, Id, 2);
        return call.execute();
    }

    /**
     * 获取求购车型品牌
     * @param context
     * @return
     * @throws IOException
     */
    public static Response<CarBrandInfo> getCarBrands(Context context, String letter) throws IOException {
        // Synchronous brand lookup. The letter filter is passed unchanged, including null.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CarBrandInfo> call = api.listBrand(letter, 2);
        return call.execute();
    }

    /**
     * The amount counterpart of getFinanceOrders, with the same four filters and the same fixed
     * 20.
     */
    public static Call getFinanceAmounts(Context context, int timeType, int priceInterval, int timeInterval, int payStatus, Callback<FinanceAmountInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceAmountInfo> call = api.getFinanceAmount(timeType, priceInterval, timeInterval, payStatus, 20, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * type 1 loads the finished list, and every other value loads the waiting list. Both use a
     * fixed 20 after the page.
     */
    public static Call getOperationCheckList(Context context, int type, int page, Callback<FinanceInfo> callback) {
        Call<FinanceInfo> call;
        if (type == 1) {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.getOperationFinishList(page, 20, 2);
            call.enqueue(callback);
        } else {
            FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
            call = api.getOperationWaitList(page, 20, 2);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * The asynchronous form of getCustomProducts, with the same mapping of a bankId of 0 to null.
     */
    public static Call loadCustomProducts(Context context, int orderCity, long bankId, Callback<CustomProductInfo> callback) {
        Long Id = null;
        if (bankId != 0) Id = bankId;
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CustomProductInfo> call = api.getProductList(orderCity, Id, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取附件类型列表
     * @param context 上下文
     * @param fileType 附件类型
     * @param callback 异步回调
     * @return call
     */
    public static Call getAttachmentTypes(Context context, int fileType, Callback<AttachmentInfo> callback) {
        // Lists the attachment types for one file type through getSupplierRecordFiles.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<AttachmentInfo> call = api.getSupplierRecordFiles(fileType, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Pages through the employees of one operation, with an optional keyword.
     */
    public static Call getOperationEmployees(Context context, int operationId, String keyword, int page, Callback<OperationEmployee> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationEmployee> call = api.getOperationEmployee(operationId, keyword, page, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 提交各个城市车型的营业数据
     */
    public static Call savePlanCarTypes(Context context, int accountId, List<PlanCityInfo.PlanCityItem> data, Callback<ResponseInfo> callback) {
        // Builds the same row shape as savePlanCities, keyed by car_type. Because the try wraps
        // the loop, a null list is caught and "[]" is sent, and an empty list sends "[]" as well.
        JSONArray jsonArrays = new JSONArray();
        try {
            for (PlanCityInfo.PlanCityItem item : data) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("car_type", item.getCarType());
                jsonObject.put("order_num", item.getOrderNum());
                jsonObject.put("return_num", item.getReturnNum());
                jsonObject.put("pigeonhole_num", item.getArchiveNum());
                jsonArrays.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accountJsonData = jsonArrays.toString();

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createBusinessPlan(accountId, accountJsonData, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Deletes one finance record by its id.
     */
    public static Call deleteFinance(Context context, long financeId, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.deleteFinance(financeId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Logs out, with a fixed 0 placed before the trailing 2.
     */
    public static Call logout(Context context, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.logout(0, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 供应商列表
     * @param context
     * @param query
     * @param callback
     * @return
     */
    public static Call searchSuppliers(Context context, String query, Callback<SupplierInfo> callback) {
        // The asynchronous form of querySuppliers. Both send the query to getSupplierListForApp
        // exactly as given.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SupplierInfo> call = api.getSupplierListForApp(query, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the phone and the entered code to validateCode. The result is only a ResponseInfo, and
     * the caller reads it in the callback.
     */
    public static Call verifyCode(Context context, String phone, String code, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.validateCode(phone, code, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 车辆分布
     * @param context
     * @return
     * @throws IOException
     */
    public static Response<DistributionInfo> getDistributions(Context context) throws IOException {
        // Synchronous fetch that must run off the main thread. Network errors surface as
        // IOException.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<DistributionInfo> call = api.listDistribution(2);
        return call.execute();
    }

    /**
     * 获取求购车型系列
     * @param context
     * @param parentId
     * @return
     * @throws IOException
     */
    public static Response<CarSeriesInfo> getCarSeries(Context context, String parentId) throws IOException {
        // Synchronous series lookup for one parent id string, passed unchanged.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CarSeriesInfo> call = api.listSeries(parentId, 2);
        return call.execute();
    }

    /**
     * Supplier counts by type, status and order, with a fixed 20 after the page.
     */
    public static Call getSupplierAmounts(Context context, int type, int status, int orderType, int page, Callback<SupplierAmountInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SupplierAmountInfo> call = api.getSupplierCount(type, status, orderType, page, 20, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Pages through messages, with a fixed 20 after the page.
     */
    public static Call getMessageList(Context context, int page, Callback<MessageInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<MessageInfo> call = api.getMessageList(page, 20, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 营业部提交
     * @param context
     * @param accountId
     * @param data
     * @param callback
     */
    public static Call savePlanDepartments(Context context, int accountId, List<BusinessDepartmentInfo.BusinessDepartmentItem> data, Callback<ResponseInfo> callback) {
        // Unlike the other plan savers, an empty list leaves accountJsonData null, so null is
        // passed on instead of "[]". A null list throws NullPointerException at data.size(),
        // outside any try, before anything is sent. Each row carries a department_id.
        String accountJsonData = null;
        if (data.size() > 0) {
            JSONArray jsonArrays = new JSONArray();
            try {
                for (BusinessDepartmentInfo.BusinessDepartmentItem item : data) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("department_id", item.getId());
                    jsonObject.put("order_num", item.getOrderNum());
                    jsonObject.put("return_num", item.getReturnNum());
                    jsonObject.put("pigeonhole_num", item.getArchiveNum());
                    jsonArrays.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            accountJsonData = jsonArrays.toString();
        }

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createDepartmentPlan(accountId, accountJsonData, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 融资详情
     * @return
     */
    public static Call getFinanceDetails(Context context, long financeId, Callback<FinanceInfo.FinanceItem> callback) {
        // The callback is typed to FinanceInfo.FinanceItem, the single record, rather than to the
        // list wrapper FinanceInfo.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceInfo.FinanceItem> call = api.getFinanceDetail(financeId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Fetches the signed-in user's details into a LoginInfo, the same type that login returns.
     */
    public static Call getUserInfo(Context context, Callback<LoginInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<LoginInfo> call = api.getUserDetail(2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Synchronous fetch of the down payment rate list.
     */
    public static Response<DownpaymentInfo> getDownpayments(Context context) throws IOException {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<DownpaymentInfo> call = api.listDownpaymentRate(2);
        return call.execute();
    }

    /**
     * 求购车型具体车型
     * @param context
     * @param specialId
     * @return
     * @throws IOException
     */
    public static Response<CarTypeInfo> getCarTypes(Context context, String specialId) throws IOException {
        // Synchronous car type lookup for one id string.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<CarTypeInfo> call = api.listCarType(specialId, 2);
        return call.execute();
    }

    /**
     * 删除供应商下的附件档案
     * @param context
     * @param fileId
     * @param callback
     * @return
     */
    public static Call deleteSupplierFile(Context context, int fileId, Callback<ResponseInfo> callback) {
        // Sends the attachment id to the deleteSupplier endpoint.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.deleteSupplier(fileId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 提交各个员工的营业数据
     */
    public static Call savePlanEmployees(Context context, int accountId, List<BusinessEmployeeInfo.BusinessEmployeeItem> businessList, Callback<ResponseInfo> callback) {
        // Builds the same row shape keyed by employee_id. A null list is caught inside the try and
        // "[]" is sent, and a failure part-way through sends the rows built so far.
        JSONArray jsonArrays = new JSONArray();
        try {
            for (BusinessEmployeeInfo.BusinessEmployeeItem item : businessList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("employee_id", item.getId());
                jsonObject.put("order_num", item.getOrderNum());
                jsonObject.put("return_num", item.getReturnNum());
                jsonObject.put("pigeonhole_num", item.getArchiveNum());
                jsonArrays.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accountJsonData = jsonArrays.toString();

        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.createPersonalPlan(accountId, accountJsonData, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the details of one follow-up by its id.
     */
    public static Call getFollowDetails(Context context, long followId, Callback<FollowDetailsInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FollowDetailsInfo> call = api.getFollowDetail(followId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the check-in through the getNotice endpoint, and only a ResponseInfo comes back.
     */
    public static Call checkIn(Context context, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.getNotice(2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 融资状态
     * @param context
     * @return
     * @throws IOException
     */
    public static Response<FinanceStatusInfo> getFinanceStatuses(Context context) throws IOException {
        // Synchronous fetch of the finance status list.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<FinanceStatusInfo> call = api.listFinanceStatus(2);
        return call.execute();
    }

    /**
     * Synchronous lookup; the company name is passed unchanged.
     */
    public static Response<DimensionInfo> getDimensions(Context context, String companyName) throws IOException {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<DimensionInfo> call = api.listDimension(companyName, 2);
        return call.execute();
    }

    /**
     * Loads the salary detail for one month, with the int passed unchanged.
     */
    public static Call getSalary(Context context, int month, Callback<SalaryInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SalaryInfo> call = api.getSalaryDetail(month, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取融资详细信息
     * @param context 上下文
     * @param followId 融资ID
     * @param callback 异步回调
     * @return call
     */
    public static Call getRequestDetails(Context context, long followId, Callback<RequestDetailsInfo> callback) {
        // Loads the payout detail for one follow id.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<RequestDetailsInfo> call = api.getRequestPayoutDetail(followId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取融资员工列表
     * @param context 上下文
     * @param callback 异步回调
     * @return call
     */
    public static Call getFinanceEmployees(Context context, Callback<EmployeeInfo> callback) {
        // Lists employees with a fixed role value of 4 through getFinanceEmployeesByRole.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<EmployeeInfo> call = api.getFinanceEmployeesByRole(4, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Synchronous fetch of the operation status list.
     */
    public static Response<OperationStatus> getOperationStatuses(Context context) throws IOException {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationStatus> call = api.getOperationStatus(2);
        return call.execute();
    }

    /**
     * Synchronous contact list; the lt string is passed unchanged.
     */
    public static Response<ContactInfo> getContacts(Context context, String lt) throws IOException {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ContactInfo> call = api.getEmployeeList(lt, 2);
        return call.execute();
    }

    /**
     * Sends one member id to callBackMessage.
     */
    public static Call callBackMsg(Context context, int memberId, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.callBackMessage(memberId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取工作城市的员工列表
     * @param context 上下文
     * @param callback 异步回调
     * @return call
     */
    public static Call getCityEmployees(Context context, Callback<EmployeeInfo> callback) {
        // Reads the current work city without the zero guard used by the edit methods, so a work
        // city of 0 is sent as it is.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<EmployeeInfo> call = api.getFinanceEmployees(2, AppUtils.getWorkCity2(), 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 供应商列表
     * @param context
     * @param query
     * @return
     * @throws IOException
     */
    public static Response<SupplierInfo> querySuppliers(Context context, String query) throws IOException {
        // Synchronous form of searchSuppliers. It must run off the main thread and can throw
        // IOException.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SupplierInfo> call = api.getSupplierListForApp(query, 2);
        return call.execute();
    }

    /**
     * 查询某个供应商的详细信息
     * @param context 上下文
     * @param supplierId 供应商ID
     * @return call
     */
    public static Call getSupplierDetails(Context context, int supplierId, Callback<SupplierDetailsInfo> callback) {
        // Loads one supplier's details by its int id.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SupplierDetailsInfo> call = api.getSupplierDetail(supplierId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Fetches the product counts with no arguments except the trailing 2.
     */
    public static Call getProductCount(Context context, Callback<ProductCountInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ProductCountInfo> call = api.getProductCount(2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads one product's details by its id.
     */
    public static Call getProductDetails(Context context, int productId, Callback<ProductDetailsInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ProductDetailsInfo> call = api.getProductDetail(productId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * 获取同业列表
     * @param context
     * @param callback
     * @return
     */
    public static Call getOperations(Context context, Callback<OperationInfo> callback) {
        // Lists the operations with no filter.
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationInfo> call = api.getOperationList(2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the finance id to getProductMaterial and receives a MaterialInfo.
     */
    public static Call getMaterials(Context context, int financeId, Callback<MaterialInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<MaterialInfo> call = api.getProductMaterial(financeId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Fetches the express list with no filter.
     */
    public static Call getExpressList(Context context, Callback<ExpressListInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ExpressListInfo> call = api.listExpress(2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the history of one product.
     */
    public static Call getProductHistory(Context context, int productId, Callback<ProductHistoryInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ProductHistoryInfo> call = api.getProductHistory(productId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Lists subordinates of the given type.
     */
    public static Call getSubordinates(Context context, int type, Callback<SubordinateInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<SubordinateInfo> call = api.getSubordinates(type, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Lists the groups of one operation.
     */
    public static Call getOperationGroups(Context context, int operationId, Callback<OperationGroup> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<OperationGroup> call = api.getOperationGroup(operationId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends the type together with the current work city, with no zero guard, so a work city of 0
     * is passed on unchanged.
     */
    public static Call getBusinessDepartments(Context context, int typeId, Callback<BusinessDepartmentInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<BusinessDepartmentInfo> call = api.getDepartmentPlanList(typeId, AppUtils.getWorkCity2(), 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Lists the plan employees of one department.
     */
    public static Call getBusinessEmployees(Context context, int departmentId, Callback<BusinessEmployeeInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<BusinessEmployeeInfo> call = api.getPlanEmployees(departmentId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the overall detail of one plan.
     */
    public static Call getPlanAll(Context context, int planId, Callback<PlanAllInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanAllInfo> call = api.getPlanAllDetail(planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the per-city detail of one plan.
     */
    public static Call getPlanCities(Context context, int planId, Callback<PlanCityInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanCityInfo> call = api.getPlanCityDetail(planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the per-business detail of one plan.
     */
    public static Call getPlanBusiness(Context context, int planId, Callback<PlanBusinessInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanBusinessInfo> call = api.getPlanBusinessDetail(planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the per-department detail of one plan.
     */
    public static Call getPlanDepartments(Context context, int planId, Callback<PlanDepartmentInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanDepartmentInfo> call = api.getPlanDepartmentDetail(planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Submits a plan by its id through commitPersonalPlan.
     */
    public static Call submitPlan(Context context, int planId, Callback<ResponseInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<ResponseInfo> call = api.commitPersonalPlan(planId, 2);
        call.enqueue(callback);
        return call;
    }

    /**
     * Loads the personal detail of one plan.
     */
    public static Call getPlanPersonal(Context context, int planId, Callback<PlanPersonalInfo> callback) {
        FinancerApi api = ApiClient.getRetrofit(context).create(FinancerApi.class);
        Call<PlanPersonalInfo> call = api.getPlanPersonalDetail(planId, 2);
        call.enqueue(callback);
        return call;
    }

}
