package com.zalvitro.financer.api;

import b.aa;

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

import d.b_2;
import d.b.c_2;
import d.b.e_2;
import d.b.l;
import d.b.o;
import d.b.r;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Declares one server call per method: each pairs a quoted path with parameters keyed by the
 * string in their annotation. The Java parameter name never becomes the key, so pageSize is keyed
 * limit; edit the quoted strings only when the keys really change. Every form call takes ctype as
 * its last parameter.
 */
public interface FinancerApi {

    @e_2
    @o(a = "api/getversion")
    b_2<UpdateInfo> getVersion(@c_2(a = "type") int type, @c_2(a = "ctype") int clientType); //获取版本

    @e_2
    @o(a = "api/login")
    b_2<LoginInfo> login(@c_2(a = "account") String account, @c_2(a = "password") String password, @c_2(a = "ctype") int clientType); //登录

    @e_2
    @o(a = "api/logout")
    b_2<ResponseInfo> logout(@c_2(a = "type") int type, @c_2(a = "ctype") int clientType); //注销

    @e_2
    @o(a = "api/setchannel")
    b_2<ResponseInfo> setChannel(@c_2(a = "uid") int uid, @c_2(a = "channel_id") String channelId, @c_2(a = "ctype") int clientType); //上传渠道id

    @e_2
    @o(a = "api/validatecode")
    b_2<ResponseInfo> validateCode(@c_2(a = "phone") String phone, @c_2(a = "verify_code") String code, @c_2(a = "ctype") int clientType); //验证码验证

    @e_2
    @o(a = "api/retrievepassword")
    b_2<ResponseInfo> retrievePassword(@c_2(a = "phone") String phone, @c_2(a = "ctype") int clientType); //找回密码

    @e_2
    @o(a = "api/resetpassword")
    b_2<ResponseInfo> resetPassword(@c_2(a = "new_pwd") String password, @c_2(a = "sub_pwd") String confirm, @c_2(a = "uid") int uid, @c_2(a = "ctype") int clientType); //重设密码

    @e_2
    @o(a = "api/listcity")
    b_2<CityInfo> listCity(@c_2(a = "ctype") int clientType); //获取城市列表

    /**
     * The path is camelCase, unlike most others, and the response reuses LoginInfo, the same model
     * login returns.
     */
    @e_2
    @o(a = "api/getUserDetail")
    b_2<LoginInfo> getUserDetail(@c_2(a = "ctype") int clientType); //获取个人信息

    @e_2
    @o(a = "api/listdownpaymentrate")
    b_2<DownpaymentInfo> listDownpaymentRate(@c_2(a = "ctype") int clientType); //获取首付比例列表

    @e_2
    @o(a = "api/listbrand")
    b_2<CarBrandInfo> listBrand(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取品牌列表

    @e_2
    @o(a = "api/listseries")
    b_2<CarSeriesInfo> listSeries(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取系列列表

    @e_2
    @o(a = "api/listtype")
    b_2<CarTypeInfo> listCarType(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取车型列表

    @e_2
    @o(a = "api/listdimension")
    b_2<DimensionInfo> listDimension(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取维度列表

    @e_2
    @o(a = "api/listdistribution")
    b_2<DistributionInfo> listDistribution(@c_2(a = "ctype") int clientType); //获取分销列表

    @e_2
    @o(a = "api/listexpress")
    b_2<ExpressListInfo> listExpress(@c_2(a = "ctype") int clientType); //获取快递大全

    @e_2
    @o(a = "api/list/finance/status")
    b_2<FinanceStatusInfo> listFinanceStatus(@c_2(a = "ctype") int clientType); //获取融资单状态列表

    /**
     * Shares its path with getFinanceEmployeesByRole, which sends the same keys minus city_id. A
     * path change has to be made in both.
     */
    @e_2
    @o(a = "api/finance/getEmployee")
    b_2<EmployeeInfo> getFinanceEmployees(@c_2(a = "role_id") int roleId, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); // 获取融资员工列表（城市级别）

    @e_2
    @o(a = "api/finance/getEmployee")
    b_2<EmployeeInfo> getFinanceEmployeesByRole(@c_2(a = "role_id") int roleId, @c_2(a = "ctype") int clientType); //获取员工列表(按角色)

    /**
     * orderId is keyed salary_id; the value is a salary id, whatever the Java name says.
     */
    @e_2
    @o(a = "api/salary/getDetail")
    b_2<SalaryInfo> getSalaryDetail(@c_2(a = "salary_id") int orderId, @c_2(a = "ctype") int clientType); //获取工资详情

    /**
     * Here and in the next two calls, cityId and status are primitives, so some value must always
     * be passed; getFinanceList takes them as nullable boxes instead.
     */
    @e_2
    @o(a = "api/statistics/financeAmount")
    b_2<FinanceAmountInfo> getFinanceAmount(@c_2(a = "type") int dateType, @c_2(a = "city_id") int cityId, @c_2(a = "status") int status, @c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //获取融资单统计（融资金额）

    @e_2
    @o(a = "api/statistics/financeCount")
    b_2<FinanceOrderInfo> getFinanceCount(@c_2(a = "type") int dateType, @c_2(a = "city_id") int cityId, @c_2(a = "status") int status, @c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //获取融资单统计（融资单数）

    @e_2
    @o(a = "api/statistics/supplierCount")
    b_2<SupplierAmountInfo> getSupplierCount(@c_2(a = "type") int dateType, @c_2(a = "city_id") int cityId, @c_2(a = "status") int status, @c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //获取供应商统计

    /**
     * The workAge_id and monthlyPay_id keys mix camelCase into otherwise snake_case keys; they
     * must stay spelled exactly as shown.
     */
    @e_2
    @o(a = "api/finance/estimate")
    b_2<SmartEstimateInfo> estimateFinance(@c_2(a = "car_type") int carType, @c_2(a = "user_name") String name, @c_2(a = "gender") int gender, @c_2(a = "age") int age, @c_2(a = "marriage_id") int marriageId, @c_2(a = "edu_id") int eduId, @c_2(a = "census_id") int censusId, @c_2(a = "profession_id") int professionId, @c_2(a = "position_id") int positionId, @c_2(a = "workAge_id") int workAgeId, @c_2(a = "income_id") int incomeId, @c_2(a = "monthlyPay_id") int monthlyPayId, @c_2(a = "credit_id") int creditId, @c_2(a = "asset_id") int assetId, @c_2(a = "ctype") int clientType); //融资智能评估

    /**
     * car_price and loan_amount are doubles, so an amount like 0.1 is held as the nearest binary
     * value. The payout calls send their amounts as BigDecimal instead.
     */
    @e_2
    @o(a = "api/finance/create")
    b_2<ResponseInfo> createFinance(@c_2(a = "is_throw") int isThrow, @c_2(a = "user_name") String name, @c_2(a = "phone") String phone, @c_2(a = "car_type") int carType, @c_2(a = "brand_id") int brandId, @c_2(a = "brand_name") String brandName, @c_2(a = "series_id") int seriesId, @c_2(a = "series_name") String seriesName, @c_2(a = "type_id") int typeId, @c_2(a = "type_name") String typeName, @c_2(a = "product_id") int productId, @c_2(a = "product_name") String productName, @c_2(a = "car_price") double carPrice, @c_2(a = "loan_amount") double loanAmount, @c_2(a = "pay_periods") int payPeriods, @c_2(a = "supplier_id") int supplierId, @c_2(a = "supplier_name") String supplierName, @c_2(a = "city_id") int cityId, @c_2(a = "loan_type") int loanType, @c_2(a = "ctype") int clientType); //创建融资单

    /**
     * ctime, status, cityId and carType are boxed so callers can pass null for an unused filter;
     * searchType and queryType always need a value. Shares its path with
     * getFinanceListStartingWith.
     */
    @e_2
    @o(a = "api/finance/getList")
    b_2<FinanceInfo> getFinanceList(@c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "search_type") int searchType, @c_2(a = "query_type") int queryType, @c_2(a = "ctime") Long ctime, @c_2(a = "status") Integer status, @c_2(a = "city_id") Integer cityId, @c_2(a = "car_type") Integer carType, @c_2(a = "ctype") int clientType); //获取融资单列表(按融资单状态、申请时间、城市、车型)

    /**
     * Same path as getFinanceList, but it sends start_with and leaves out search_type, query_type,
     * city_id and car_type.
     */
    @e_2
    @o(a = "api/finance/getList")
    b_2<FinanceInfo> getFinanceListStartingWith(@c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctime") Long ctime, @c_2(a = "status") Integer status, @c_2(a = "start_with") String startWith, @c_2(a = "ctype") int clientType); //获取融资单列表(按开头查找)

    /**
     * The response is the nested FinanceInfo.FinanceItem, not a whole FinanceInfo.
     */
    @e_2
    @o(a = "api/finance/getDetail")
    b_2<FinanceInfo.FinanceItem> getFinanceDetail(@c_2(a = "finance_id") long financeId, @c_2(a = "ctype") int clientType); //获取融资单详情

    /**
     * Mirrors createFinance but adds id and remark and has no loan_type, so the two parameter
     * lists cannot be shared.
     */
    @e_2
    @o(a = "api/finance/update")
    b_2<ResponseInfo> updateFinance(@c_2(a = "is_throw") int isThrow, @c_2(a = "id") long financeId, @c_2(a = "user_name") String name, @c_2(a = "phone") String phone, @c_2(a = "car_type") int carType, @c_2(a = "brand_id") int brandId, @c_2(a = "brand_name") String brandName, @c_2(a = "series_id") int seriesId, @c_2(a = "series_name") String seriesName, @c_2(a = "type_id") int typeId, @c_2(a = "type_name") String typeName, @c_2(a = "product_id") int productId, @c_2(a = "product_name") String productName, @c_2(a = "car_price") double carPrice, @c_2(a = "loan_amount") double loanAmount, @c_2(a = "pay_periods") int payPeriods, @c_2(a = "supplier_id") int supplierId, @c_2(a = "supplier_name") String supplierName, @c_2(a = "remark") String remark, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //修改融资信息

    @e_2
    @o(a = "api/finance/allot")
    b_2<ResponseInfo> allotFinance(@c_2(a = "finance_id") long financeId, @c_2(a = "audit_id") int auditId, @c_2(a = "audit_name") String auditName, @c_2(a = "ctype") int clientType); //分配融资

    @e_2
    @o(a = "api/finance/commit")
    b_2<ResponseInfo> commitFinance(@c_2(a = "finance_id") long financeId, @c_2(a = "ctype") int clientType); //提交融资

    @e_2
    @o(a = "api/finance/delete")
    b_2<ResponseInfo> deleteFinance(@c_2(a = "finance_id") long financeId, @c_2(a = "ctype") int clientType); //删除融资单

    /**
     * There is no ctype parameter, unlike the form calls. Every value sent has to be an entry in
     * the map, keyed by its name.
     */
    @l
    @o(a = "api/finance/file/upload")
    b_2<ResponseInfo> uploadFinanceFile(@r Map<String, aa> params); //上传融资资料

    /**
     * carType is boxed and may be null; material_type is a primitive and always needs a value.
     */
    @e_2
    @o(a = "api/finance/file/list")
    b_2<AttachmentInfo> getFinanceFileList(@c_2(a = "finance_id") long financeId, @c_2(a = "car_type") Integer carType, @c_2(a = "material_type") int type, @c_2(a = "ctype") int clientType); //获取融资资料列表

    @e_2
    @o(a = "api/finance/file/delete")
    b_2<ResponseInfo> deleteFinanceFile(@c_2(a = "material_type") int materialType, @c_2(a = "file_ids") String fileIds, @c_2(a = "ctype") int clientType); //删除融资资料

    /**
     * This and createSupplierWithBrands share the create path. This one sends number and
     * parking_num; the other sends type, main_brand and main_brand_ids instead. Pick by which
     * fields the caller has.
     */
    @e_2
    @o(a = "api/supplier/create")
    b_2<ResponseInfo> createSupplierWithParkingNum(@c_2(a = "car_type") int carType, @c_2(a = "name") String name, @c_2(a = "number") String number, @c_2(a = "level") int level, @c_2(a = "status") int status, @c_2(a = "parking_num") Integer parkingNum, @c_2(a = "price_range") int priceRange, @c_2(a = "sales_month") int salesMonth, @c_2(a = "sales_finance") Integer salesFinance, @c_2(a = "remark") String remark, @c_2(a = "distribution") String distributionId, @c_2(a = "follow_people") String followPeople, @c_2(a = "city_id") int cityId, @c_2(a = "data") String data, @c_2(a = "ctype") int clientType); //创建供应商

    @e_2
    @o(a = "api/supplier/create")
    b_2<ResponseInfo> createSupplierWithBrands(@c_2(a = "car_type") int carType, @c_2(a = "name") String name, @c_2(a = "type") int type, @c_2(a = "level") int level, @c_2(a = "status") int status, @c_2(a = "main_brand") String mainBrand, @c_2(a = "main_brand_ids") String mainBrandIds, @c_2(a = "price_range") int priceRange, @c_2(a = "sales_month") int salesMonth, @c_2(a = "sales_finance") Integer salesFinance, @c_2(a = "remark") String remark, @c_2(a = "distribution") String distributionId, @c_2(a = "follow_people") String followPeople, @c_2(a = "city_id") int cityId, @c_2(a = "data") String data, @c_2(a = "ctype") int clientType); //创建供应商

    /**
     * The last parameter is named type but is keyed ctype, so it carries the client type. The
     * update calls return SupplierDetailsInfo, while create returns ResponseInfo.
     */
    @e_2
    @o(a = "api/supplier/update")
    b_2<SupplierDetailsInfo> updateSupplierWithParkingNum(@c_2(a = "id") long supplierId, @c_2(a = "car_type") int carType, @c_2(a = "name") String name, @c_2(a = "number") String number, @c_2(a = "level") int level, @c_2(a = "status") int status, @c_2(a = "parking_num") Integer parkingNum, @c_2(a = "price_range") int priceRange, @c_2(a = "sales_month") int salesMonth, @c_2(a = "sales_finance") Integer salesFinance, @c_2(a = "remark") String remark, @c_2(a = "distribution") String distributionId, @c_2(a = "follow_people") String followPeople, @c_2(a = "city_id") int cityId, @c_2(a = "data") String data, @c_2(a = "ctype") int type); //修改供应商

    /**
     * Here type is keyed type and the client type is clientType. Do not confuse this with
     * updateSupplierWithParkingNum, where type means ctype.
     */
    @e_2
    @o(a = "api/supplier/update")
    b_2<SupplierDetailsInfo> updateSupplierWithBrands(@c_2(a = "id") long supplierId, @c_2(a = "car_type") int carType, @c_2(a = "name") String name, @c_2(a = "type") int type, @c_2(a = "level") int level, @c_2(a = "status") int status, @c_2(a = "main_brand") String mainBrand, @c_2(a = "main_brand_ids") String mainBrandIds, @c_2(a = "price_range") int priceRange, @c_2(a = "sales_month") int salesMonth, @c_2(a = "sales_finance") Integer salesFinance, @c_2(a = "remark") String remark, @c_2(a = "distribution") String distributionId, @c_2(a = "follow_people") String followPeople, @c_2(a = "city_id") int cityId, @c_2(a = "data") String data, @c_2(a = "ctype") int clientType); //修改供应商

    /**
     * supplierId is an int here, while the update calls key the supplier as id with a long.
     */
    @e_2
    @o(a = "api/supplier/delete")
    b_2<ResponseInfo> deleteSupplier(@c_2(a = "supplier_id") int supplierId, @c_2(a = "ctype") int clientType); //删除供应商

    @e_2
    @o(a = "api/supplier/createFollow")
    b_2<ResponseInfo> createSupplierFollow(@c_2(a = "supplier_id") int id, @c_2(a = "type") int type, @c_2(a = "content") String content, @c_2(a = "ctype") int clientType); //发布供应商跟进纪要

    /**
     * Same path as createSupplierFollow, with address, longitude and latitude added; the
     * coordinates are doubles.
     */
    @e_2
    @o(a = "api/supplier/createFollow")
    b_2<ResponseInfo> createFollowWithLocation(@c_2(a = "supplier_id") int id, @c_2(a = "type") int type, @c_2(a = "address") String address, @c_2(a = "longitude") double longitude, @c_2(a = "latitude") double latitude, @c_2(a = "content") String content, @c_2(a = "ctype") int clientType); //发布带地理位置的供应商跟进纪要

    @e_2
    @o(a = "api/supplier/commitFollow")
    b_2<ResponseInfo> commitFollow(@c_2(a = "supplier_id") int supplierId, @c_2(a = "follow_id") long followId, @c_2(a = "ctype") int clientType); //提交供应商跟进纪要

    @e_2
    @o(a = "api/supplier/getDetail")
    b_2<SupplierDetailsInfo> getSupplierDetail(@c_2(a = "supplier_id") int supplierId, @c_2(a = "ctype") int clientType); //获取供应商详情

    @e_2
    @o(a = "api/supplier/getFollowList")
    b_2<FollowInfo> getSupplierFollowList(@c_2(a = "supplier_id") int supplierId, @c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //获取供应商跟进纪要列表

    @e_2
    @o(a = "api/supplier/getFollowDetail")
    b_2<FollowDetailsInfo> getFollowDetail(@c_2(a = "follow_id") long followId, @c_2(a = "ctype") int clientType); //获取纪要详情

    /**
     * time_stamp is a primitive long here, while the list calls send time_stamp as a String.
     */
    @e_2
    @o(a = "api/supplier/commentFollow")
    b_2<FollowDetailsInfo> commentFollow(@c_2(a = "follow_id") long followId, @c_2(a = "content") String content, @c_2(a = "time_stamp") long timeStamp, @c_2(a = "ctype") int clientType); //评论供应商纪要

    @e_2
    @o(a = "api/supplier/getListForApp")
    b_2<SupplierInfo> getSupplierListForApp(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取供应商列表

    @l
    @o(a = "api/supplier/follow/file/upload")
    b_2<ResponseInfo> uploadSupplierFollowFile(@r Map<String, aa> params); //上传供应商跟进资料

    @l
    @o(a = "api/supplier/records/file/upload")
    b_2<ResponseInfo> uploadSupplierRecordFile(@r Map<String, aa> params); //上传供应商档案资料

    @e_2
    @o(a = "api/supplier/records/file/list")
    b_2<AttachmentInfo> getSupplierRecordFiles(@c_2(a = "supplier_id") int supplierId, @c_2(a = "ctype") int clientType); //获取供应商档案资料

    @e_2
    @o(a = "api/supplier/records/file/delete")
    b_2<ResponseInfo> deleteSupplierRecordFiles(@c_2(a = "file_ids") String fileIds, @c_2(a = "ctype") int clientType); //删除供应商档案资料

    @e_2
    @o(a = "api/supplier/records")
    b_2<ResponseInfo> saveSupplierRecords(@c_2(a = "supplier_id") int supplierId, @c_2(a = "data") String data, @c_2(a = "ctype") int clientType); //保存供应商档案信息

    @e_2
    @o(a = "api/operation/status")
    b_2<OperationStatus> getOperationStatus(@c_2(a = "ctype") int clientType); //运营中心工作状态统计

    @e_2
    @o(a = "api/operation/list")
    b_2<OperationInfo> getOperationList(@c_2(a = "ctype") int clientType); //运营中心工作状态接口

    /**
     * Pages with the key currentPage, unlike current_page elsewhere; getOperationWaitList and
     * getOperationFinishList do the same. The key has to stay in this form.
     */
    @e_2
    @o(a = "api/operation/business")
    b_2<OperationBusiness> getOperationBusiness(@c_2(a = "query_type") int type, @c_2(a = "time") String time, @c_2(a = "city_id") int cityId, @c_2(a = "car_type") int carType, @c_2(a = "status") int status, @c_2(a = "currentPage") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //运营中心业务统计

    @e_2
    @o(a = "api/operation/city")
    b_2<OperationCity> getOperationCity(@c_2(a = "query_type") int type, @c_2(a = "time") String time, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //运营中心城市统计

    @e_2
    @o(a = "api/operation/employee")
    b_2<OperationEmployee> getOperationEmployee(@c_2(a = "query_type") int type, @c_2(a = "time") String time, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //运营中心人员统计

    @e_2
    @o(a = "api/operation/group/create")
    b_2<ResponseInfo> createOperationGroup(@c_2(a = "department_name") String name, @c_2(a = "car_type") int carType, @c_2(a = "emp_ids") String empIds, @c_2(a = "leader_id") int leaderId, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //运营中心部门创建

    /**
     * Takes both emp_ids and del_emp_ids as single Strings, plus department_id, which create does
     * not send.
     */
    @e_2
    @o(a = "api/operation/group/update")
    b_2<ResponseInfo> updateOperationGroup(@c_2(a = "department_name") String name, @c_2(a = "car_type") int carType, @c_2(a = "emp_ids") String empIds, @c_2(a = "leader_id") int leaderId, @c_2(a = "del_emp_ids") String deleteEmpIds, @c_2(a = "department_id") int departmentId, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //运营中心部门修改

    @e_2
    @o(a = "api/operation/group")
    b_2<OperationGroup> getOperationGroup(@c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //运营中心部门管理获取列表

    /**
     * emp_id is a primitive and always needs a value; ctime and status are boxed and may be null.
     */
    @e_2
    @o(a = "api/operation/finance/list")
    b_2<FinanceInfo> getOperationFinanceList(@c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "emp_id") int empId, @c_2(a = "search_type") int searchType, @c_2(a = "ctime") Long ctime, @c_2(a = "status") Integer status, @c_2(a = "ctype") int clientType); //搜索人员获取融资单列表

    @e_2
    @o(a = "api/operation/getWaitList")
    b_2<FinanceInfo> getOperationWaitList(@c_2(a = "currentPage") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //运营中心统计-待分配列表

    @e_2
    @o(a = "api/operation/getFinishList")
    b_2<FinanceInfo> getOperationFinishList(@c_2(a = "currentPage") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //运营中心统计-已分配列表

    @e_2
    @o(a = "api/employee/subordinate")
    b_2<SubordinateInfo> getSubordinates(@c_2(a = "emp_id") int empId, @c_2(a = "ctype") int clientType); //获取下级人员信息

    @e_2
    @o(a = "api/employee/getList")
    b_2<ContactInfo> getEmployeeList(@c_2(a = "time_stamp") String timeStamp, @c_2(a = "ctype") int clientType); //获取通讯录

    @l
    @o(a = "api/employee/upload/image")
    b_2<ResponseInfo> uploadEmployeeImage(@r Map<String, aa> params); //上传个人头像

    @e_2
    @o(a = "api/message/getList")
    b_2<MessageInfo> getMessageList(@c_2(a = "current_page") int currentPage, @c_2(a = "limit") int pageSize, @c_2(a = "ctype") int clientType); //获取消息列表

    @e_2
    @o(a = "api/message/getNotice")
    b_2<ResponseInfo> getNotice(@c_2(a = "ctype") int clientType); //获取公告

    @e_2
    @o(a = "api/message/callBack")
    b_2<ResponseInfo> callBackMessage(@c_2(a = "msg_id") int msgId, @c_2(a = "ctype") int clientType); //消息回调

    @e_2
    @o(a = "api/product/collect")
    b_2<ResponseInfo> collectProduct(@c_2(a = "product_id") int productId, @c_2(a = "ctype") int clientType); //产品收藏

    /**
     * timeStamp is a boxed Long here, so it can be null; the brand and series lists take a String
     * instead.
     */
    @e_2
    @o(a = "api/product/getList")
    b_2<CustomProductInfo> getProductList(@c_2(a = "city_id") int cityId, @c_2(a = "time_stamp") Long timeStamp, @c_2(a = "ctype") int clientType); //产品列表

    @e_2
    @o(a = "api/product/cancelCollect")
    b_2<ResponseInfo> cancelProductCollect(@c_2(a = "product_id") int productId, @c_2(a = "ctype") int clientType); //产品取消收藏

    @e_2
    @o(a = "api/product/getProductCount")
    b_2<ProductCountInfo> getProductCount(@c_2(a = "ctype") int clientType); //产品收藏/更新数量

    /**
     * The product is keyed id here, while the neighbouring product calls use product_id.
     */
    @e_2
    @o(a = "api/product/getDetail")
    b_2<ProductDetailsInfo> getProductDetail(@c_2(a = "id") int productId, @c_2(a = "ctype") int clientType); //产品详情

    /**
     * The path is spelled getMeterialById; it has to keep that spelling to reach the same
     * endpoint.
     */
    @e_2
    @o(a = "api/product/getMeterialById")
    b_2<MaterialInfo> getProductMaterial(@c_2(a = "product_id") int productId, @c_2(a = "ctype") int clientType); //产品资料详情

    @e_2
    @o(a = "api/product/getHisList")
    b_2<ProductHistoryInfo> getProductHistory(@c_2(a = "product_id") int productId, @c_2(a = "ctype") int clientType); //产品更新历史

    @e_2
    @o(a = "api/plan/list/department")
    b_2<BusinessDepartmentInfo> getDepartmentPlanList(@c_2(a = "car_type") int carType, @c_2(a = "city_id") int cityId, @c_2(a = "ctype") int clientType); //提额业务-按部门分组获取业务目标列表

    @e_2
    @o(a = "api/plan/list/employee")
    b_2<BusinessEmployeeInfo> getPlanEmployees(@c_2(a = "department_id") int departmentId, @c_2(a = "ctype") int clientType); //提额业务-获取某部门员工提额业务目标列表

    @e_2
    @o(a = "api/plan/all/detail")
    b_2<PlanAllInfo> getPlanAllDetail(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-获取整体规划详情

    @e_2
    @o(a = "api/plan/city/detail")
    b_2<PlanCityInfo> getPlanCityDetail(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-获取城市规划详情

    @e_2
    @o(a = "api/plan/business/detail")
    b_2<PlanBusinessInfo> getPlanBusinessDetail(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-获取业务规划详情

    @e_2
    @o(a = "api/plan/department/detail")
    b_2<PlanDepartmentInfo> getPlanDepartmentDetail(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-获取部门规划详情

    @e_2
    @o(a = "api/plan/personal/detail")
    b_2<PlanPersonalInfo> getPlanPersonalDetail(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-获取员工规划详情

    @e_2
    @o(a = "api/plan/commitPersonalPlan")
    b_2<ResponseInfo> commitPersonalPlan(@c_2(a = "id") int planId, @c_2(a = "ctype") int clientType); //提额业务-提交员工规划

    /**
     * isResponsible is boxed so it can be null; city_id is always sent.
     */
    @e_2
    @o(a = "api/plan/list")
    b_2<PlanInfo> getPlanList(@c_2(a = "city_id") int cityId, @c_2(a = "is_responsible") Integer isResponsible, @c_2(a = "ctype") int clientType); //提额业务-整体规划列表

    /**
     * The last parameter is named type but keyed ctype, as in the three plan-create calls below.
     * The city plan keys by time, while the others key by parent_id.
     */
    @e_2
    @o(a = "api/plan/createCityPlan")
    b_2<ResponseInfo> createCityPlan(@c_2(a = "time") String planTime, @c_2(a = "data") String planData, @c_2(a = "ctype") int type); //提额业务-创建城市规划

    @e_2
    @o(a = "api/plan/createBusinessPlan")
    b_2<ResponseInfo> createBusinessPlan(@c_2(a = "parent_id") int planId, @c_2(a = "data") String planData, @c_2(a = "ctype") int type); //提额业务-创建业务规划

    @e_2
    @o(a = "api/plan/createDepartmentPlan")
    b_2<ResponseInfo> createDepartmentPlan(@c_2(a = "parent_id") int planId, @c_2(a = "data") String planData, @c_2(a = "ctype") int type); //提额业务-创建部门规划

    @e_2
    @o(a = "api/plan/createPersonalPlan")
    b_2<ResponseInfo> createPersonalPlan(@c_2(a = "parent_id") int planId, @c_2(a = "data") String planData, @c_2(a = "ctype") int type); //提额业务-创建个人规划

    /**
     * queryType is keyed his_type and type is keyed query_type. Callers must pass the values by
     * position and meaning, not by matching names.
     */
    @e_2
    @o(a = "api/requestPayout/getHis")
    b_2<LoanStatusInfo> getRequestPayoutHistory(@c_2(a = "finance_id") long financeId, @c_2(a = "his_type") int queryType, @c_2(a = "query_type") int type, @c_2(a = "ctype") int clientType); //放款信息-获取放款历史

    /**
     * updateRequestPayout takes an identical 32-parameter list under the same keys, so any change
     * here has to be repeated there. The nullable Integer flags and BigDecimal amounts allow null;
     * other_charge is a String, unlike the other charges.
     */
    @e_2
    @o(a = "api/requestPayout/create")
    b_2<ResponseInfo> createRequestPayout(@c_2(a = "finance_id") long financeId, @c_2(a = "is_throw") int isThrow, @c_2(a = "car_type") int carType, @c_2(a = "city_id") int cityId, @c_2(a = "is_request") int isRequest, @c_2(a = "is_advance") int isAdvance, @c_2(a = "risk_type") Integer riskType, @c_2(a = "vin") String vin, @c_2(a = "pledge_city") String pledgeCity, @c_2(a = "regist_type") Integer registType, @c_2(a = "pledge_type") Integer pledgeType, @c_2(a = "insurance_isfinish") Integer insuranceFlag, @c_2(a = "regist_isfinish") Integer registFlag, @c_2(a = "car_loan_charge") BigDecimal carLoanCharge, @c_2(a = "service_charge") BigDecimal serviceCharge, @c_2(a = "insurance") BigDecimal insurance, @c_2(a = "purchase_tax") BigDecimal purchaseTax, @c_2(a = "gps_charge") BigDecimal gpsCharge, @c_2(a = "pledge_charge") BigDecimal pledgeCharge, @c_2(a = "credit_charge") BigDecimal creditCharge, @c_2(a = "service_charge_rebate") BigDecimal serviceChargeRebate, @c_2(a = "insurance_rebate") BigDecimal insuranceRebate, @c_2(a = "other_charge") String otherCharge, @c_2(a = "supplier_name") String supplierName, @c_2(a = "total_charge") BigDecimal totalCharge, @c_2(a = "pay_name") String payName, @c_2(a = "pay_open_bank") String payOpenBank, @c_2(a = "pay_account") String payAccount, @c_2(a = "prognosis") String prognosis, @c_2(a = "request_payout_remark") String remark, @c_2(a = "file_types") String fileTypes, @c_2(a = "ctype") int clientType); //放款申请-创建放款申请

    @e_2
    @o(a = "api/requestPayout/update")
    b_2<ResponseInfo> updateRequestPayout(@c_2(a = "finance_id") long financeId, @c_2(a = "is_throw") int isThrow, @c_2(a = "car_type") int carType, @c_2(a = "city_id") int cityId, @c_2(a = "is_request") int isRequest, @c_2(a = "is_advance") int isAdvance, @c_2(a = "risk_type") Integer riskType, @c_2(a = "vin") String vin, @c_2(a = "pledge_city") String pledgeCity, @c_2(a = "regist_type") Integer registType, @c_2(a = "pledge_type") Integer pledgeType, @c_2(a = "insurance_isfinish") Integer insuranceFlag, @c_2(a = "regist_isfinish") Integer registFlag, @c_2(a = "car_loan_charge") BigDecimal carLoanCharge, @c_2(a = "service_charge") BigDecimal serviceCharge, @c_2(a = "insurance") BigDecimal insurance, @c_2(a = "purchase_tax") BigDecimal purchaseTax, @c_2(a = "gps_charge") BigDecimal gpsCharge, @c_2(a = "pledge_charge") BigDecimal pledgeCharge, @c_2(a = "credit_charge") BigDecimal creditCharge, @c_2(a = "service_charge_rebate") BigDecimal serviceChargeRebate, @c_2(a = "insurance_rebate") BigDecimal insuranceRebate, @c_2(a = "other_charge") String otherCharge, @c_2(a = "supplier_name") String supplierName, @c_2(a = "total_charge") BigDecimal totalCharge, @c_2(a = "pay_name") String payName, @c_2(a = "pay_open_bank") String payOpenBank, @c_2(a = "pay_account") String payAccount, @c_2(a = "prognosis") String prognosis, @c_2(a = "request_payout_remark") String remark, @c_2(a = "file_types") String fileTypes, @c_2(a = "ctype") int clientType); //放款申请-修改放款申请

    @e_2
    @o(a = "api/requestPayout/express")
    b_2<ResponseInfo> submitRequestPayoutExpress(@c_2(a = "finance_id") long financeId, @c_2(a = "express_type") int type, @c_2(a = "express_id") Integer expressId, @c_2(a = "express_name") String expressName, @c_2(a = "express_num") String expressNum, @c_2(a = "ctype") int clientType); //放款申请-反馈提交快递

    @e_2
    @o(a = "api/requestPayout/detail")
    b_2<RequestDetailsInfo> getRequestPayoutDetail(@c_2(a = "finance_id") long financeId, @c_2(a = "ctype") int clientType); //放款申请-获取放款申请详情

    /**
     * This call and disagreeRequestPayout take all their values from the map, as the upload calls
     * do, and have no ctype parameter.
     */
    @l
    @o(a = "api/requestPayout/agree")
    b_2<ResponseInfo> agreeRequestPayout(@r Map<String, aa> params); //审核-同意借款申请

    @l
    @o(a = "api/requestPayout/disagree")
    b_2<ResponseInfo> disagreeRequestPayout(@r Map<String, aa> params); //审核-驳回借款申请
}
