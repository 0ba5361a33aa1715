/*
 * Declares the app's HTTP contract with its finance backend as a Retrofit service interface.
 * Retrofit turns each abstract method into a POST to the relative path in its annotation, resolved
 * against the base URL the Retrofit instance is built with. Most methods send an
 * application/x-www-form-urlencoded body whose keys come from the @Field annotations. The upload
 * and payout-review methods instead send multipart bodies built from a map the caller fills. Each
 * method returns an unexecuted Call whose response body the registered converter turns into the
 * named model type; the interface holds no state and imposes no order between calls.
 */
package com.zalvitro.financer.api;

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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Callers get an implementation from Retrofit.create rather than writing one. Each returned Call
 * can be executed or enqueued only once and must be cloned to retry. Every form-encoded method
 * takes the ctype field, so the server receives it on each such request; the multipart methods
 * have no such parameter.
 */
public interface FinancerApi {

    /**
     * Both arguments are primitive ints, so both keys are always present. Retrofit percent-encodes
     * each key and value and joins them in parameter order, so type 1 with clientType 2 becomes
     * the body type=1&ctype=2.
     */
    @FormUrlEncoded
    @POST("api/getversion")
    Call<UpdateInfo> getVersion(@Field("type") int type, @Field("ctype") int clientType); //获取版本

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginInfo> login(@Field("account") String account, @Field("password") String password, @Field("ctype") int clientType); //登录

    @FormUrlEncoded
    @POST("api/logout")
    Call<ResponseInfo> logout(@Field("type") int type, @Field("ctype") int clientType); //注销

    /**
     * The uid goes in the body explicitly next to channel_id; a null channelId leaves only uid and
     * ctype in the request.
     */
    @FormUrlEncoded
    @POST("api/setchannel")
    Call<ResponseInfo> setChannel(@Field("uid") int uid, @Field("channel_id") String channelId, @Field("ctype") int clientType); //上传渠道id

    @FormUrlEncoded
    @POST("api/validatecode")
    Call<ResponseInfo> validateCode(@Field("phone") String phone, @Field("verify_code") String code, @Field("ctype") int clientType); //验证码验证

    @FormUrlEncoded
    @POST("api/retrievepassword")
    Call<ResponseInfo> retrievePassword(@Field("phone") String phone, @Field("ctype") int clientType); //找回密码

    /**
     * No comparison of new_pwd and sub_pwd happens here; both strings are sent exactly as passed,
     * together with the uid they apply to.
     */
    @FormUrlEncoded
    @POST("api/resetpassword")
    Call<ResponseInfo> resetPassword(@Field("new_pwd") String password, @Field("sub_pwd") String confirm, @Field("uid") int uid, @Field("ctype") int clientType); //重设密码

    @FormUrlEncoded
    @POST("api/listcity")
    Call<CityInfo> listCity(@Field("ctype") int clientType); //获取城市列表

    /**
     * The response is parsed into LoginInfo, the same model login returns, so both endpoints must
     * produce a body that type can hold.
     */
    @FormUrlEncoded
    @POST("api/getUserDetail")
    Call<LoginInfo> getUserDetail(@Field("ctype") int clientType); //获取个人信息

    @FormUrlEncoded
    @POST("api/listdownpaymentrate")
    Call<DownpaymentInfo> listDownpaymentRate(@Field("ctype") int clientType); //获取首付比例列表

    /**
     * The brand, series, type and dimension lists share this shape: a String time_stamp plus
     * ctype. A null timeStamp omits the key entirely.
     */
    @FormUrlEncoded
    @POST("api/listbrand")
    Call<CarBrandInfo> listBrand(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取品牌列表

    @FormUrlEncoded
    @POST("api/listseries")
    Call<CarSeriesInfo> listSeries(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取系列列表

    @FormUrlEncoded
    @POST("api/listtype")
    Call<CarTypeInfo> listCarType(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取车型列表

    @FormUrlEncoded
    @POST("api/listdimension")
    Call<DimensionInfo> listDimension(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取维度列表

    @FormUrlEncoded
    @POST("api/listdistribution")
    Call<DistributionInfo> listDistribution(@Field("ctype") int clientType); //获取分销列表

    @FormUrlEncoded
    @POST("api/listexpress")
    Call<ExpressListInfo> listExpress(@Field("ctype") int clientType); //获取快递大全

    @FormUrlEncoded
    @POST("api/list/finance/status")
    Call<FinanceStatusInfo> listFinanceStatus(@Field("ctype") int clientType); //获取融资单状态列表

    /**
     * Always sends city_id because cityId is a primitive int. The by-role variant below posts to
     * the same path and simply leaves city_id out of the body.
     */
    @FormUrlEncoded
    @POST("api/finance/getEmployee")
    Call<EmployeeInfo> getFinanceEmployees(@Field("role_id") int roleId, @Field("city_id") int cityId, @Field("ctype") int clientType); // 获取融资员工列表（城市级别）

    @FormUrlEncoded
    @POST("api/finance/getEmployee")
    Call<EmployeeInfo> getFinanceEmployeesByRole(@Field("role_id") int roleId, @Field("ctype") int clientType); //获取员工列表(按角色)

    /**
     * The Java parameter is named orderId, but its value goes out under the salary_id key.
     */
    @FormUrlEncoded
    @POST("api/salary/getDetail")
    Call<SalaryInfo> getSalaryDetail(@Field("salary_id") int orderId, @Field("ctype") int clientType); //获取工资详情

    /**
     * The three statistics methods send the same six fields, all primitive, so status and city_id
     * are always present. current_page and limit select one page of results.
     */
    @FormUrlEncoded
    @POST("api/statistics/financeAmount")
    Call<FinanceAmountInfo> getFinanceAmount(@Field("type") int dateType, @Field("city_id") int cityId, @Field("status") int status, @Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //获取融资单统计（融资金额）

    @FormUrlEncoded
    @POST("api/statistics/financeCount")
    Call<FinanceOrderInfo> getFinanceCount(@Field("type") int dateType, @Field("city_id") int cityId, @Field("status") int status, @Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //获取融资单统计（融资单数）

    @FormUrlEncoded
    @POST("api/statistics/supplierCount")
    Call<SupplierAmountInfo> getSupplierCount(@Field("type") int dateType, @Field("city_id") int cityId, @Field("status") int status, @Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //获取供应商统计

    /**
     * Every answer is a primitive int, so all fifteen fields are always sent. The mixed-case keys
     * workAge_id and monthlyPay_id must be kept exactly as written for the server to match them.
     */
    @FormUrlEncoded
    @POST("api/finance/estimate")
    Call<SmartEstimateInfo> estimateFinance(@Field("car_type") int carType, @Field("user_name") String name, @Field("gender") int gender, @Field("age") int age, @Field("marriage_id") int marriageId, @Field("edu_id") int eduId, @Field("census_id") int censusId, @Field("profession_id") int professionId, @Field("position_id") int positionId, @Field("workAge_id") int workAgeId, @Field("income_id") int incomeId, @Field("monthlyPay_id") int monthlyPayId, @Field("credit_id") int creditId, @Field("asset_id") int assetId, @Field("ctype") int clientType); //融资智能评估

    /**
     * car_price and loan_amount are doubles, which Retrofit's default string conversion renders
     * with Double.toString. So 150000.0 is sent as 150000.0, while 1.0E7 goes out in exponent
     * form. loan_type exists only on create; update instead carries id and remark.
     */
    @FormUrlEncoded
    @POST("api/finance/create")
    Call<ResponseInfo> createFinance(@Field("is_throw") int isThrow, @Field("user_name") String name, @Field("phone") String phone, @Field("car_type") int carType, @Field("brand_id") int brandId, @Field("brand_name") String brandName, @Field("series_id") int seriesId, @Field("series_name") String seriesName, @Field("type_id") int typeId, @Field("type_name") String typeName, @Field("product_id") int productId, @Field("product_name") String productName, @Field("car_price") double carPrice, @Field("loan_amount") double loanAmount, @Field("pay_periods") int payPeriods, @Field("supplier_id") int supplierId, @Field("supplier_name") String supplierName, @Field("city_id") int cityId, @Field("loan_type") int loanType, @Field("ctype") int clientType); //创建融资单

    /**
     * ctime, status, city_id and car_type are boxed, and null ones are left out of the body, so
     * one method covers any mix of filters. For example, status 3 with the others null sends
     * current_page, limit, search_type, query_type, status and ctype.
     */
    @FormUrlEncoded
    @POST("api/finance/getList")
    Call<FinanceInfo> getFinanceList(@Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("search_type") int searchType, @Field("query_type") int queryType, @Field("ctime") Long ctime, @Field("status") Integer status, @Field("city_id") Integer cityId, @Field("car_type") Integer carType, @Field("ctype") int clientType); //获取融资单列表(按融资单状态、申请时间、城市、车型)

    /**
     * Posts to the same path as getFinanceList but carries start_with. It sends no search_type,
     * query_type, city_id or car_type.
     */
    @FormUrlEncoded
    @POST("api/finance/getList")
    Call<FinanceInfo> getFinanceListStartingWith(@Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctime") Long ctime, @Field("status") Integer status, @Field("start_with") String startWith, @Field("ctype") int clientType); //获取融资单列表(按开头查找)

    /**
     * The response is parsed straight into the nested FinanceItem type rather than into the
     * FinanceInfo list wrapper.
     */
    @FormUrlEncoded
    @POST("api/finance/getDetail")
    Call<FinanceInfo.FinanceItem> getFinanceDetail(@Field("finance_id") long financeId, @Field("ctype") int clientType); //获取融资单详情

    /**
     * The record is addressed by the long id field, while allot, commit and delete below key it as
     * finance_id. A null remark is omitted from the body.
     */
    @FormUrlEncoded
    @POST("api/finance/update")
    Call<ResponseInfo> updateFinance(@Field("is_throw") int isThrow, @Field("id") long financeId, @Field("user_name") String name, @Field("phone") String phone, @Field("car_type") int carType, @Field("brand_id") int brandId, @Field("brand_name") String brandName, @Field("series_id") int seriesId, @Field("series_name") String seriesName, @Field("type_id") int typeId, @Field("type_name") String typeName, @Field("product_id") int productId, @Field("product_name") String productName, @Field("car_price") double carPrice, @Field("loan_amount") double loanAmount, @Field("pay_periods") int payPeriods, @Field("supplier_id") int supplierId, @Field("supplier_name") String supplierName, @Field("remark") String remark, @Field("city_id") int cityId, @Field("ctype") int clientType); //修改融资信息

    /**
     * audit_id and audit_name are sent independently; nothing here checks that they name the same
     * employee.
     */
    @FormUrlEncoded
    @POST("api/finance/allot")
    Call<ResponseInfo> allotFinance(@Field("finance_id") long financeId, @Field("audit_id") int auditId, @Field("audit_name") String auditName, @Field("ctype") int clientType); //分配融资

    @FormUrlEncoded
    @POST("api/finance/commit")
    Call<ResponseInfo> commitFinance(@Field("finance_id") long financeId, @Field("ctype") int clientType); //提交融资

    @FormUrlEncoded
    @POST("api/finance/delete")
    Call<ResponseInfo> deleteFinance(@Field("finance_id") long financeId, @Field("ctype") int clientType); //删除融资单

    /**
     * Map keys become part names and values become part bodies. Retrofit rejects a null map, key
     * or value with IllegalArgumentException. Because there is no separate parameter, every field,
     * including any ctype, must be placed in the map.
     */
    @Multipart
    @POST("api/finance/file/upload")
    Call<ResponseInfo> uploadFinanceFile(@PartMap Map<String, RequestBody> params); //上传融资资料

    /**
     * car_type is a boxed Integer and is omitted when null, whereas material_type is primitive and
     * always sent.
     */
    @FormUrlEncoded
    @POST("api/finance/file/list")
    Call<AttachmentInfo> getFinanceFileList(@Field("finance_id") long financeId, @Field("car_type") Integer carType, @Field("material_type") int type, @Field("ctype") int clientType); //获取融资资料列表

    /**
     * file_ids is one String, so several ids must be packed into that single value before the
     * call.
     */
    @FormUrlEncoded
    @POST("api/finance/file/delete")
    Call<ResponseInfo> deleteFinanceFile(@Field("material_type") int materialType, @Field("file_ids") String fileIds, @Field("ctype") int clientType); //删除融资资料

    /**
     * This variant of api/supplier/create sends number and parking_num. The brands variant below
     * sends type, main_brand and main_brand_ids instead. Null parkingNum or salesFinance values
     * are omitted. Both variants carry the free-form data string and the city_id.
     */
    @FormUrlEncoded
    @POST("api/supplier/create")
    Call<ResponseInfo> createSupplierWithParkingNum(@Field("car_type") int carType, @Field("name") String name, @Field("number") String number, @Field("level") int level, @Field("status") int status, @Field("parking_num") Integer parkingNum, @Field("price_range") int priceRange, @Field("sales_month") int salesMonth, @Field("sales_finance") Integer salesFinance, @Field("remark") String remark, @Field("distribution") String distributionId, @Field("follow_people") String followPeople, @Field("city_id") int cityId, @Field("data") String data, @Field("ctype") int clientType); //创建供应商

    @FormUrlEncoded
    @POST("api/supplier/create")
    Call<ResponseInfo> createSupplierWithBrands(@Field("car_type") int carType, @Field("name") String name, @Field("type") int type, @Field("level") int level, @Field("status") int status, @Field("main_brand") String mainBrand, @Field("main_brand_ids") String mainBrandIds, @Field("price_range") int priceRange, @Field("sales_month") int salesMonth, @Field("sales_finance") Integer salesFinance, @Field("remark") String remark, @Field("distribution") String distributionId, @Field("follow_people") String followPeople, @Field("city_id") int cityId, @Field("data") String data, @Field("ctype") int clientType); //创建供应商

    /**
     * Unlike create, this update returns SupplierDetailsInfo. The last parameter is named type,
     * but its value goes out under ctype.
     */
    @FormUrlEncoded
    @POST("api/supplier/update")
    Call<SupplierDetailsInfo> updateSupplierWithParkingNum(@Field("id") long supplierId, @Field("car_type") int carType, @Field("name") String name, @Field("number") String number, @Field("level") int level, @Field("status") int status, @Field("parking_num") Integer parkingNum, @Field("price_range") int priceRange, @Field("sales_month") int salesMonth, @Field("sales_finance") Integer salesFinance, @Field("remark") String remark, @Field("distribution") String distributionId, @Field("follow_people") String followPeople, @Field("city_id") int cityId, @Field("data") String data, @Field("ctype") int type); //修改供应商

    /**
     * Here the parameter named type fills the type key and clientType fills ctype. Keep the two
     * update overloads apart when editing argument lists.
     */
    @FormUrlEncoded
    @POST("api/supplier/update")
    Call<SupplierDetailsInfo> updateSupplierWithBrands(@Field("id") long supplierId, @Field("car_type") int carType, @Field("name") String name, @Field("type") int type, @Field("level") int level, @Field("status") int status, @Field("main_brand") String mainBrand, @Field("main_brand_ids") String mainBrandIds, @Field("price_range") int priceRange, @Field("sales_month") int salesMonth, @Field("sales_finance") Integer salesFinance, @Field("remark") String remark, @Field("distribution") String distributionId, @Field("follow_people") String followPeople, @Field("city_id") int cityId, @Field("data") String data, @Field("ctype") int clientType); //修改供应商

    /**
     * The supplier is keyed as an int supplier_id here, while both update methods send it as a
     * long under id.
     */
    @FormUrlEncoded
    @POST("api/supplier/delete")
    Call<ResponseInfo> deleteSupplier(@Field("supplier_id") int supplierId, @Field("ctype") int clientType); //删除供应商

    @FormUrlEncoded
    @POST("api/supplier/createFollow")
    Call<ResponseInfo> createSupplierFollow(@Field("supplier_id") int id, @Field("type") int type, @Field("content") String content, @Field("ctype") int clientType); //发布供应商跟进纪要

    /**
     * Same path as createSupplierFollow, with address, longitude and latitude added. The
     * coordinates are primitive doubles, so they are always sent, even as 0.0.
     */
    @FormUrlEncoded
    @POST("api/supplier/createFollow")
    Call<ResponseInfo> createFollowWithLocation(@Field("supplier_id") int id, @Field("type") int type, @Field("address") String address, @Field("longitude") double longitude, @Field("latitude") double latitude, @Field("content") String content, @Field("ctype") int clientType); //发布带地理位置的供应商跟进纪要

    /**
     * A follow record is committed by sending both its own follow_id and the owning supplier_id.
     */
    @FormUrlEncoded
    @POST("api/supplier/commitFollow")
    Call<ResponseInfo> commitFollow(@Field("supplier_id") int supplierId, @Field("follow_id") long followId, @Field("ctype") int clientType); //提交供应商跟进纪要

    @FormUrlEncoded
    @POST("api/supplier/getDetail")
    Call<SupplierDetailsInfo> getSupplierDetail(@Field("supplier_id") int supplierId, @Field("ctype") int clientType); //获取供应商详情

    @FormUrlEncoded
    @POST("api/supplier/getFollowList")
    Call<FollowInfo> getSupplierFollowList(@Field("supplier_id") int supplierId, @Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //获取供应商跟进纪要列表

    @FormUrlEncoded
    @POST("api/supplier/getFollowDetail")
    Call<FollowDetailsInfo> getFollowDetail(@Field("follow_id") long followId, @Field("ctype") int clientType); //获取纪要详情

    /**
     * The response is parsed as FollowDetailsInfo, not as a plain ResponseInfo. time_stamp is a
     * primitive long here, so it is always sent, unlike the String time stamps the list endpoints
     * take.
     */
    @FormUrlEncoded
    @POST("api/supplier/commentFollow")
    Call<FollowDetailsInfo> commentFollow(@Field("follow_id") long followId, @Field("content") String content, @Field("time_stamp") long timeStamp, @Field("ctype") int clientType); //评论供应商纪要

    @FormUrlEncoded
    @POST("api/supplier/getListForApp")
    Call<SupplierInfo> getSupplierListForApp(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取供应商列表

    /**
     * Follow-record uploads use the same multipart map rules as the finance file upload above.
     */
    @Multipart
    @POST("api/supplier/follow/file/upload")
    Call<ResponseInfo> uploadSupplierFollowFile(@PartMap Map<String, RequestBody> params); //上传供应商跟进资料

    @Multipart
    @POST("api/supplier/records/file/upload")
    Call<ResponseInfo> uploadSupplierRecordFile(@PartMap Map<String, RequestBody> params); //上传供应商档案资料

    @FormUrlEncoded
    @POST("api/supplier/records/file/list")
    Call<AttachmentInfo> getSupplierRecordFiles(@Field("supplier_id") int supplierId, @Field("ctype") int clientType); //获取供应商档案资料

    /**
     * Deletion is keyed only by file_ids packed into one String; no supplier_id goes with it.
     */
    @FormUrlEncoded
    @POST("api/supplier/records/file/delete")
    Call<ResponseInfo> deleteSupplierRecordFiles(@Field("file_ids") String fileIds, @Field("ctype") int clientType); //删除供应商档案资料

    /**
     * The whole record is carried in the single data string, next to the supplier_id it belongs
     * to.
     */
    @FormUrlEncoded
    @POST("api/supplier/records")
    Call<ResponseInfo> saveSupplierRecords(@Field("supplier_id") int supplierId, @Field("data") String data, @Field("ctype") int clientType); //保存供应商档案信息

    @FormUrlEncoded
    @POST("api/operation/status")
    Call<OperationStatus> getOperationStatus(@Field("ctype") int clientType); //运营中心工作状态统计

    @FormUrlEncoded
    @POST("api/operation/list")
    Call<OperationInfo> getOperationList(@Field("ctype") int clientType); //运营中心工作状态接口

    /**
     * Paging here uses the camelCase key currentPage, not the current_page key the finance and
     * statistics endpoints use. All eight fields are primitive or String, and a null time is
     * omitted.
     */
    @FormUrlEncoded
    @POST("api/operation/business")
    Call<OperationBusiness> getOperationBusiness(@Field("query_type") int type, @Field("time") String time, @Field("city_id") int cityId, @Field("car_type") int carType, @Field("status") int status, @Field("currentPage") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //运营中心业务统计

    @FormUrlEncoded
    @POST("api/operation/city")
    Call<OperationCity> getOperationCity(@Field("query_type") int type, @Field("time") String time, @Field("city_id") int cityId, @Field("ctype") int clientType); //运营中心城市统计

    @FormUrlEncoded
    @POST("api/operation/employee")
    Call<OperationEmployee> getOperationEmployee(@Field("query_type") int type, @Field("time") String time, @Field("city_id") int cityId, @Field("ctype") int clientType); //运营中心人员统计

    /**
     * Member ids travel together in the single emp_ids string, with leader_id as a separate int.
     */
    @FormUrlEncoded
    @POST("api/operation/group/create")
    Call<ResponseInfo> createOperationGroup(@Field("department_name") String name, @Field("car_type") int carType, @Field("emp_ids") String empIds, @Field("leader_id") int leaderId, @Field("city_id") int cityId, @Field("ctype") int clientType); //运营中心部门创建

    /**
     * Besides the create fields, this adds del_emp_ids for members to drop and department_id to
     * choose the department. Removals and additions therefore go in one request.
     */
    @FormUrlEncoded
    @POST("api/operation/group/update")
    Call<ResponseInfo> updateOperationGroup(@Field("department_name") String name, @Field("car_type") int carType, @Field("emp_ids") String empIds, @Field("leader_id") int leaderId, @Field("del_emp_ids") String deleteEmpIds, @Field("department_id") int departmentId, @Field("city_id") int cityId, @Field("ctype") int clientType); //运营中心部门修改

    @FormUrlEncoded
    @POST("api/operation/group")
    Call<OperationGroup> getOperationGroup(@Field("city_id") int cityId, @Field("ctype") int clientType); //运营中心部门管理获取列表

    /**
     * emp_id is required, while ctime and status are boxed and dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("api/operation/finance/list")
    Call<FinanceInfo> getOperationFinanceList(@Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("emp_id") int empId, @Field("search_type") int searchType, @Field("ctime") Long ctime, @Field("status") Integer status, @Field("ctype") int clientType); //搜索人员获取融资单列表

    /**
     * The wait and finish lists page with the camelCase currentPage key, like the operation
     * business statistics.
     */
    @FormUrlEncoded
    @POST("api/operation/getWaitList")
    Call<FinanceInfo> getOperationWaitList(@Field("currentPage") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //运营中心统计-待分配列表

    @FormUrlEncoded
    @POST("api/operation/getFinishList")
    Call<FinanceInfo> getOperationFinishList(@Field("currentPage") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //运营中心统计-已分配列表

    @FormUrlEncoded
    @POST("api/employee/subordinate")
    Call<SubordinateInfo> getSubordinates(@Field("emp_id") int empId, @Field("ctype") int clientType); //获取下级人员信息

    @FormUrlEncoded
    @POST("api/employee/getList")
    Call<ContactInfo> getEmployeeList(@Field("time_stamp") String timeStamp, @Field("ctype") int clientType); //获取通讯录

    /**
     * The avatar upload follows the same multipart map rules; the caller supplies the part names
     * the server expects.
     */
    @Multipart
    @POST("api/employee/upload/image")
    Call<ResponseInfo> uploadEmployeeImage(@PartMap Map<String, RequestBody> params); //上传个人头像

    @FormUrlEncoded
    @POST("api/message/getList")
    Call<MessageInfo> getMessageList(@Field("current_page") int currentPage, @Field("limit") int pageSize, @Field("ctype") int clientType); //获取消息列表

    @FormUrlEncoded
    @POST("api/message/getNotice")
    Call<ResponseInfo> getNotice(@Field("ctype") int clientType); //获取公告

    @FormUrlEncoded
    @POST("api/message/callBack")
    Call<ResponseInfo> callBackMessage(@Field("msg_id") int msgId, @Field("ctype") int clientType); //消息回调

    @FormUrlEncoded
    @POST("api/product/collect")
    Call<ResponseInfo> collectProduct(@Field("product_id") int productId, @Field("ctype") int clientType); //产品收藏

    /**
     * time_stamp is a boxed Long here, so passing null sends only city_id and ctype.
     */
    @FormUrlEncoded
    @POST("api/product/getList")
    Call<CustomProductInfo> getProductList(@Field("city_id") int cityId, @Field("time_stamp") Long timeStamp, @Field("ctype") int clientType); //产品列表

    @FormUrlEncoded
    @POST("api/product/cancelCollect")
    Call<ResponseInfo> cancelProductCollect(@Field("product_id") int productId, @Field("ctype") int clientType); //产品取消收藏

    /**
     * Only ctype is sent, so the counts are for whichever user the request session belongs to.
     */
    @FormUrlEncoded
    @POST("api/product/getProductCount")
    Call<ProductCountInfo> getProductCount(@Field("ctype") int clientType); //产品收藏/更新数量

    @FormUrlEncoded
    @POST("api/product/getDetail")
    Call<ProductDetailsInfo> getProductDetail(@Field("id") int productId, @Field("ctype") int clientType); //产品详情

    @FormUrlEncoded
    @POST("api/product/getMeterialById")
    Call<MaterialInfo> getProductMaterial(@Field("product_id") int productId, @Field("ctype") int clientType); //产品资料详情

    @FormUrlEncoded
    @POST("api/product/getHisList")
    Call<ProductHistoryInfo> getProductHistory(@Field("product_id") int productId, @Field("ctype") int clientType); //产品更新历史

    /**
     * Department targets are selected by both car_type and city_id, and both are always sent.
     */
    @FormUrlEncoded
    @POST("api/plan/list/department")
    Call<BusinessDepartmentInfo> getDepartmentPlanList(@Field("car_type") int carType, @Field("city_id") int cityId, @Field("ctype") int clientType); //提额业务-按部门分组获取业务目标列表

    @FormUrlEncoded
    @POST("api/plan/list/employee")
    Call<BusinessEmployeeInfo> getPlanEmployees(@Field("department_id") int departmentId, @Field("ctype") int clientType); //提额业务-获取某部门员工提额业务目标列表

    @FormUrlEncoded
    @POST("api/plan/all/detail")
    Call<PlanAllInfo> getPlanAllDetail(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-获取整体规划详情

    @FormUrlEncoded
    @POST("api/plan/city/detail")
    Call<PlanCityInfo> getPlanCityDetail(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-获取城市规划详情

    @FormUrlEncoded
    @POST("api/plan/business/detail")
    Call<PlanBusinessInfo> getPlanBusinessDetail(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-获取业务规划详情

    @FormUrlEncoded
    @POST("api/plan/department/detail")
    Call<PlanDepartmentInfo> getPlanDepartmentDetail(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-获取部门规划详情

    @FormUrlEncoded
    @POST("api/plan/personal/detail")
    Call<PlanPersonalInfo> getPlanPersonalDetail(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-获取员工规划详情

    @FormUrlEncoded
    @POST("api/plan/commitPersonalPlan")
    Call<ResponseInfo> commitPersonalPlan(@Field("id") int planId, @Field("ctype") int clientType); //提额业务-提交员工规划

    /**
     * is_responsible is a boxed Integer, so null leaves it out and only city_id and ctype are
     * posted.
     */
    @FormUrlEncoded
    @POST("api/plan/list")
    Call<PlanInfo> getPlanList(@Field("city_id") int cityId, @Field("is_responsible") Integer isResponsible, @Field("ctype") int clientType); //提额业务-整体规划列表

    /**
     * The city plan is keyed by a time string, while the business, department and personal plans
     * are keyed by parent_id. The Java code calls that value planId. In these create methods the
     * last parameter is named type, but its value goes out as ctype.
     */
    @FormUrlEncoded
    @POST("api/plan/createCityPlan")
    Call<ResponseInfo> createCityPlan(@Field("time") String planTime, @Field("data") String planData, @Field("ctype") int type); //提额业务-创建城市规划

    @FormUrlEncoded
    @POST("api/plan/createBusinessPlan")
    Call<ResponseInfo> createBusinessPlan(@Field("parent_id") int planId, @Field("data") String planData, @Field("ctype") int type); //提额业务-创建业务规划

    @FormUrlEncoded
    @POST("api/plan/createDepartmentPlan")
    Call<ResponseInfo> createDepartmentPlan(@Field("parent_id") int planId, @Field("data") String planData, @Field("ctype") int type); //提额业务-创建部门规划

    @FormUrlEncoded
    @POST("api/plan/createPersonalPlan")
    Call<ResponseInfo> createPersonalPlan(@Field("parent_id") int planId, @Field("data") String planData, @Field("ctype") int type); //提额业务-创建个人规划

    /**
     * Follow the annotation keys, not the parameter names: queryType fills his_type and type fills
     * query_type.
     */
    @FormUrlEncoded
    @POST("api/requestPayout/getHis")
    Call<LoanStatusInfo> getRequestPayoutHistory(@Field("finance_id") long financeId, @Field("his_type") int queryType, @Field("query_type") int type, @Field("ctype") int clientType); //放款信息-获取放款历史

    /**
     * Integer and BigDecimal fields are omitted when null. BigDecimal values are sent with
     * toString, so new BigDecimal("1E+3") goes out as 1E+3 rather than 1000. other_charge is a
     * String, unlike the other charges. total_charge is sent as given; no summing of the
     * individual charges happens here.
     */
    @FormUrlEncoded
    @POST("api/requestPayout/create")
    Call<ResponseInfo> createRequestPayout(@Field("finance_id") long financeId, @Field("is_throw") int isThrow, @Field("car_type") int carType, @Field("city_id") int cityId, @Field("is_request") int isRequest, @Field("is_advance") int isAdvance, @Field("risk_type") Integer riskType, @Field("vin") String vin, @Field("pledge_city") String pledgeCity, @Field("regist_type") Integer registType, @Field("pledge_type") Integer pledgeType, @Field("insurance_isfinish") Integer insuranceFlag, @Field("regist_isfinish") Integer registFlag, @Field("car_loan_charge") BigDecimal carLoanCharge, @Field("service_charge") BigDecimal serviceCharge, @Field("insurance") BigDecimal insurance, @Field("purchase_tax") BigDecimal purchaseTax, @Field("gps_charge") BigDecimal gpsCharge, @Field("pledge_charge") BigDecimal pledgeCharge, @Field("credit_charge") BigDecimal creditCharge, @Field("service_charge_rebate") BigDecimal serviceChargeRebate, @Field("insurance_rebate") BigDecimal insuranceRebate, @Field("other_charge") String otherCharge, @Field("supplier_name") String supplierName, @Field("total_charge") BigDecimal totalCharge, @Field("pay_name") String payName, @Field("pay_open_bank") String payOpenBank, @Field("pay_account") String payAccount, @Field("prognosis") String prognosis, @Field("request_payout_remark") String remark, @Field("file_types") String fileTypes, @Field("ctype") int clientType); //放款申请-创建放款申请

    /**
     * Same field keys and order as createRequestPayout, checked one by one. Only the path differs,
     * so changes to one list usually belong in both.
     */
    @FormUrlEncoded
    @POST("api/requestPayout/update")
    Call<ResponseInfo> updateRequestPayout(@Field("finance_id") long financeId, @Field("is_throw") int isThrow, @Field("car_type") int carType, @Field("city_id") int cityId, @Field("is_request") int isRequest, @Field("is_advance") int isAdvance, @Field("risk_type") Integer riskType, @Field("vin") String vin, @Field("pledge_city") String pledgeCity, @Field("regist_type") Integer registType, @Field("pledge_type") Integer pledgeType, @Field("insurance_isfinish") Integer insuranceFlag, @Field("regist_isfinish") Integer registFlag, @Field("car_loan_charge") BigDecimal carLoanCharge, @Field("service_charge") BigDecimal serviceCharge, @Field("insurance") BigDecimal insurance, @Field("purchase_tax") BigDecimal purchaseTax, @Field("gps_charge") BigDecimal gpsCharge, @Field("pledge_charge") BigDecimal pledgeCharge, @Field("credit_charge") BigDecimal creditCharge, @Field("service_charge_rebate") BigDecimal serviceChargeRebate, @Field("insurance_rebate") BigDecimal insuranceRebate, @Field("other_charge") String otherCharge, @Field("supplier_name") String supplierName, @Field("total_charge") BigDecimal totalCharge, @Field("pay_name") String payName, @Field("pay_open_bank") String payOpenBank, @Field("pay_account") String payAccount, @Field("prognosis") String prognosis, @Field("request_payout_remark") String remark, @Field("file_types") String fileTypes, @Field("ctype") int clientType); //放款申请-修改放款申请

    /**
     * express_type is always sent, while express_id is boxed and omitted when null, leaving
     * express_name and express_num as given.
     */
    @FormUrlEncoded
    @POST("api/requestPayout/express")
    Call<ResponseInfo> submitRequestPayoutExpress(@Field("finance_id") long financeId, @Field("express_type") int type, @Field("express_id") Integer expressId, @Field("express_name") String expressName, @Field("express_num") String expressNum, @Field("ctype") int clientType); //放款申请-反馈提交快递

    @FormUrlEncoded
    @POST("api/requestPayout/detail")
    Call<RequestDetailsInfo> getRequestPayoutDetail(@Field("finance_id") long financeId, @Field("ctype") int clientType); //放款申请-获取放款申请详情

    /**
     * Approval and rejection take multipart maps, so any remarks, files and ctype for the review
     * must all be placed in the map under the part names the server reads.
     */
    @Multipart
    @POST("api/requestPayout/agree")
    Call<ResponseInfo> agreeRequestPayout(@PartMap Map<String, RequestBody> params); //审核-同意借款申请

    @Multipart
    @POST("api/requestPayout/disagree")
    Call<ResponseInfo> disagreeRequestPayout(@PartMap Map<String, RequestBody> params); //审核-驳回借款申请
}
