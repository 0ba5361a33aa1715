/*
 * Pulls reference data and signed-in user data from the server into the local Realm database and
 * into app preferences, running on the worker thread of an IntentService. onHandleIntent reads an
 * integer type from the intent and chooses a group of sync steps. It runs each step inside its own
 * try/catch. Every step checks for a null response, a null body and a non-zero error code before
 * it stores anything. The steps that send a stored timestamp save the server's new timestamp only
 * after their data is written. The static helpers build supplier link and card rows, or wipe
 * supplier and custom product data together with their timestamps.
 */
package com.zalvitro.financer.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.CarBrandInfo;
import com.zalvitro.financer.api.model.CarSeriesInfo;
import com.zalvitro.financer.api.model.CarTypeInfo;
import com.zalvitro.financer.api.model.CityInfo;
import com.zalvitro.financer.api.model.ContactInfo;
import com.zalvitro.financer.api.model.CustomProductInfo;
import com.zalvitro.financer.api.model.DimensionInfo;
import com.zalvitro.financer.api.model.DistributionInfo;
import com.zalvitro.financer.api.model.DownpaymentInfo;
import com.zalvitro.financer.api.model.FinanceStatusInfo;
import com.zalvitro.financer.api.model.OperationStatus;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.realm.SupplierDetailsMapper;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.realm.model.FinanceDistribution;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;

import retrofit2.Response;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

/**
 * IntentService delivers intents one at a time on a single worker thread, so the sync steps for
 * one intent run in sequence and never overlap with the steps of another intent.
 */
public class SyncService extends IntentService {

    /**
     * Selects the sync group. 0 runs every step, 1 runs contacts, suppliers and custom products,
     * and 2 runs contacts only. Any other value runs nothing. The field starts at 0 and keeps its
     * value between intents, so a null intent reuses the previous choice.
     */
    private int syncType = 0;

    /**
     * IntentService uses this string as the name of its worker thread.
     */
    public SyncService() {
        super("com.zalvitro.financer.service.SyncService");
    }

    /**
     * Copies the id, name and phone of a server phone entry into the given LinkItem and tags it
     * with the owning supplier id. It returns the same object, so the caller can pass it straight
     * to copyToRealmOrUpdate. It opens no transaction, so the caller must already be inside one
     * before writing the result.
     */
    public static LinkItem fillLinkItem(LinkItem linkItem, SupplierInfo.SupplierItem.PhoneItem phoneItem, int supplierId) {
        linkItem.setId(phoneItem.getId());
        linkItem.setSupplierId(supplierId);
        linkItem.setName(phoneItem.getName());
        linkItem.setPhone(phoneItem.getPhone());
        return linkItem;
    }

    /**
     * Works like fillLinkItem for bank cards: it copies the account name, bank and card number
     * plus the supplier id into the passed SupplierCardItem and returns that object for the caller
     * to write inside its own transaction.
     */
    public static SupplierCardItem fillCardItem(SupplierCardItem cardItem, SupplierInfo.SupplierItem.CardItem cardInfo, int supplierId) {
        cardItem.setId(cardInfo.getId());
        cardItem.setSupplierId(supplierId);
        cardItem.setAccountName(cardInfo.getAccountName());
        cardItem.setOpenBank(cardInfo.getOpenBank());
        cardItem.setBankCard(cardInfo.getBankCard());
        return cardItem;
    }

    /**
     * Deletes every LinkItem, FollowItem and SupplierItem in one transaction on the default Realm,
     * then closes the Realm. Only after that does it clear the stored supplier timestamp, so the
     * next syncSuppliers request carries the cleared value instead of the old one.
     */
    public static void clearSupplierData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(LinkItem.class).findAll().deleteAllFromRealm();
        realm.where(FollowItem.class).findAll().deleteAllFromRealm();
        realm.where(SupplierItem.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        AppPreferences.getInstance().clearSupplierTimestamp();
    }

    /**
     * Follows the same pattern for custom products: it deletes all CustomProductItem rows in one
     * transaction, then clears the custom product timestamp, so the next syncCustomProducts call
     * does not send the old timestamp.
     */
    public static void clearCustomProductData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(CustomProductItem.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        AppPreferences.getInstance().clearCustomProductTimestamp();
    }

    /**
     * 同步指定车辆品牌列表数据
     *
     * @throws IOException
     */
    private void syncCarBrands() throws IOException {
        // Sends the stored brand timestamp with the request. A null Response and a null body both
        // show the same network error toast and write nothing, and the stored timestamp stays as
        // it was.
        Response<CarBrandInfo> responseBrand = FinanceApi.getCarBrands(this, AppPreferences.getInstance().getCarBrandTimestamp());
        if (responseBrand == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            CarBrandInfo infoBrand = responseBrand.body();
            if (infoBrand == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getBrandListSync onResponse", infoBrand.toString());
                // A non-zero error code goes to AppUtils.showApiError together with the error
                // message and request id. Nothing is written and the timestamp is not advanced, so
                // the next run repeats the same request.
                if (infoBrand.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getBrandListSync",
                            infoBrand.getErrorCode(), infoBrand.getErrorMsg(), infoBrand.getRequestId());
                } else {
                    // Rows are written only when the reply has both a non-empty timestamp and at
                    // least one brand. For example, a reply with a timestamp but an empty list
                    // writes nothing and keeps the old timestamp. A reply with three brands
                    // inserts three rows and then stores the new timestamp.
                    if (!TextUtils.isEmpty(infoBrand.getTimeStamp())
                            && infoBrand.getList().size() > 0) {
                        List<CarBrandInfo.CarBrandItem> list = infoBrand.getList();
                        // The Realm instance is opened and closed inside this block, and the whole
                        // list is written in a single transaction.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (CarBrandInfo.CarBrandItem brand : list) {
                            CarBrandItem brandItem = new CarBrandItem();
                            brandItem.setId(brand.getId());
                            // Names pass through AppUtils.trimIdeographicSpaces before they are
                            // stored. The start letter and image URL are copied as sent.
                            brandItem.setName(AppUtils.trimIdeographicSpaces(brand.getName()));
                            brandItem.setStart(brand.getStart());
                            brandItem.setImgUrl(brand.getImgUrl());
                            // copyToRealm inserts the object rather than upserting it. This
                            // differs from copyToRealmOrUpdate, which the contact, supplier and
                            // custom product steps use.
                            realm.copyToRealm(brandItem);
                        }
                        realm.commitTransaction();
                        realm.close();
                        // The timestamp is saved only after the commit and close. If the method
                        // stops before this point, the next request sends the old timestamp again.
                        AppPreferences.getInstance().setCarBrandTimestamp(infoBrand.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步指定车型信息数据
     *
     * @throws IOException
     */
    private void syncCarSeries() throws IOException {
        // Uses the same flow as syncCarBrands, keyed by the series timestamp. Each series row
        // keeps the brand id sent by the server.
        Response<CarSeriesInfo> responseSeries = FinanceApi.getCarSeries(this, AppPreferences.getInstance().getCarSeriesTimestamp());
        if (responseSeries == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            CarSeriesInfo infoSeries = responseSeries.body();
            if (infoSeries == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getSeriesListSync onResponse", infoSeries.toString());
                if (infoSeries.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getSeriesListSync",
                            infoSeries.getErrorCode(), infoSeries.getErrorMsg(), infoSeries.getRequestId());
                } else {
                    // Writing needs both a non-empty series timestamp and a non-empty list.
                    // Otherwise stored series and the timestamp stay unchanged.
                    if (!TextUtils.isEmpty(infoSeries.getTimeStamp())
                            && infoSeries.getList().size() > 0) {
                        List<CarSeriesInfo.CarSeriesItem> list = infoSeries.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (CarSeriesInfo.CarSeriesItem series : list) {
                            CarSeriesItem seriesItem = new CarSeriesItem();
                            seriesItem.setId(series.getId());
                            seriesItem.setName(AppUtils.trimIdeographicSpaces(series.getName()));
                            seriesItem.setBrandId(series.getBrandId());
                            realm.copyToRealm(seriesItem);
                        }
                        realm.commitTransaction();
                        realm.close();
                        // Like the brand step, this advances the series timestamp only after the
                        // transaction has been committed.
                        AppPreferences.getInstance().setCarSeriesTimestamp(infoSeries.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步指定车型详情数据
     *
     * @throws IOException
     */
    private void syncCarTypes() throws IOException {
        // Uses the same flow again with the car type timestamp. Each type row stores its series id
        // and year along with the trimmed name.
        Response<CarTypeInfo> responseType = FinanceApi.getCarTypes(this, AppPreferences.getInstance().getCarTypeTimestamp());
        if (responseType == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            CarTypeInfo infoType = responseType.body();
            if (infoType == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getTypeListSync onResponse", infoType.toString());
                if (infoType.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getTypeListSync",
                            infoType.getErrorCode(), infoType.getErrorMsg(), infoType.getRequestId());
                } else {
                    // An empty timestamp or an empty type list skips both the Realm write and the
                    // timestamp update.
                    if (!TextUtils.isEmpty(infoType.getTimeStamp())
                            && infoType.getList().size() > 0) {
                        List<CarTypeInfo.CarTypeItem> list = infoType.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (CarTypeInfo.CarTypeItem theType : list) {
                            CarTypeItem typeItem = new CarTypeItem();
                            typeItem.setId(theType.getId());
                            typeItem.setName(AppUtils.trimIdeographicSpaces(theType.getName()));
                            typeItem.setSeriesId(theType.getSeriesId());
                            typeItem.setYear(theType.getYear());
                            realm.copyToRealm(typeItem);
                        }
                        realm.commitTransaction();
                        realm.close();
                        // The type timestamp moves forward only after every type in this reply is
                        // committed.
                        AppPreferences.getInstance().setCarTypeTimestamp(infoType.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步指定城市数据
     *
     * @throws IOException
     */
    private void syncCities() throws IOException {
        // Cities are requested without a timestamp, so no timestamp is read or stored for them.
        // Each reply is applied as sent.
        Response<CityInfo> responseCity = FinanceApi.getCities(this);
        if (responseCity == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            CityInfo infoCity = responseCity.body();
            if (infoCity == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getCityListSync onResponse",
                        infoCity.toString());
                // API errors are reported the same way as in the other steps, and no city rows
                // change.
                if (infoCity.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getCityListSync",
                            infoCity.getErrorCode(), infoCity.getErrorMsg(), infoCity.getRequestId());
                } else {
                    // Only the list size is checked here. An empty list leaves stored cities
                    // untouched, and cities missing from a reply are never deleted by this method.
                    if (infoCity.getList().size() > 0) {
                        List<CityInfo.CityItem> list = infoCity.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (CityInfo.CityItem city : list) {
                            // Each city is looked up by id inside the open transaction. A missing
                            // id gets a new row. An existing managed row is changed in place, and
                            // Realm saves that change at commit without a copy call. For example,
                            // a reply with ids 5 and 9, when only 5 is stored, updates row 5's
                            // name and image and inserts row 9.
                            CityItem cityItem = realm.where(CityItem.class)
                                    .equalTo("id", city.getId()).findFirst();
                            if (cityItem == null) {
                                cityItem = new CityItem();
                                cityItem.setId(city.getId());
                                cityItem.setName(AppUtils.trimIdeographicSpaces(city.getName()));
                                cityItem.setImageUrl(city.getImageUrl());
                                realm.copyToRealm(cityItem);
                            } else {
                                cityItem.setId(city.getId());
                                cityItem.setName(AppUtils.trimIdeographicSpaces(city.getName()));
                                cityItem.setImageUrl(city.getImageUrl());
                            }
                        }
                        realm.commitTransaction();
                        realm.close();
                    }
                }
            }
        }
    }

    /**
     * 同步指定渠道列表数据
     *
     * @throws IOException
     */
    private void syncDistributions() throws IOException {
        // Distributions come without a timestamp, and each accepted reply replaces the whole local
        // table.
        Response<DistributionInfo> responseDis = FinanceApi.getDistributions(this);
        if (responseDis == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            DistributionInfo infoDis = responseDis.body();
            if (infoDis == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getDistributionListSync onResponse",
                        infoDis.toString());
                if (infoDis.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getDistributionListSync",
                            infoDis.getErrorCode(), infoDis.getErrorMsg(), infoDis.getRequestId());
                } else {
                    // The table is rebuilt when at least one of the two lists has entries. If both
                    // lists are empty, the previous rows are kept and the table is not wiped.
                    if (infoDis.getOldList().size() > 0 || infoDis.getNewList().size() > 0) {
                        List<DistributionInfo.DistributionItem> oldList = infoDis.getOldList();
                        List<DistributionInfo.DistributionItem> newList = infoDis.getNewList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // Every existing FinanceDistribution is deleted in the same transaction as
                        // the inserts, so after commit readers see either the old set or the new
                        // one, never a mix.
                        realm.where(FinanceDistribution.class).findAll().deleteAllFromRealm();
                        FinanceDistribution distribution;
                        for (DistributionInfo.DistributionItem distributionItem : oldList) {
                            distribution = new FinanceDistribution();
                            distribution.setId(distributionItem.getId());
                            distribution.setName(AppUtils.trimIdeographicSpaces(distributionItem.getName()));
                            // Entries from the old list get carType 1 and entries from the new
                            // list get carType 0. After storage, this flag is the only thing that
                            // separates the two lists.
                            distribution.setCarType(1);
                            realm.copyToRealm(distribution);
                        }
                        for (DistributionInfo.DistributionItem distributionItem : newList) {
                            distribution = new FinanceDistribution();
                            distribution.setId(distributionItem.getId());
                            distribution.setName(AppUtils.trimIdeographicSpaces(distributionItem.getName()));
                            distribution.setCarType(0);
                            realm.copyToRealm(distribution);
                        }
                        realm.commitTransaction();
                        realm.close();
                    }
                }
            }
        }
    }

    /**
     * 同步维度数据
     *
     * @throws IOException
     */
    private void syncDimensions() throws IOException {
        // The stored dimension timestamp is read once so that it can be both sent with the request
        // and compared with the reply's timestamp below.
        String timeStampDimension = AppPreferences.getInstance().getDimensionTimestamp();
        Response<DimensionInfo> responseDimension = FinanceApi.getDimensions(this, timeStampDimension);
        if (responseDimension == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            DimensionInfo infoDimension = responseDimension.body();
            if (infoDimension == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getDimensionListSync onResponse", infoDimension.toString());
                // On an API error, neither the saved dimension data nor its timestamp is touched.
                if (infoDimension.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getDimensionListSync",
                            infoDimension.getErrorCode(), infoDimension.getErrorMsg(), infoDimension.getRequestId());
                } else {
                    // Dimension data lives in preferences, not in Realm. The string from
                    // infoDimension.toString() is rewritten only when the reply's timestamp
                    // differs from the stored one, but the timestamp is saved whenever it is
                    // non-empty. For example, stored T1 and reply T1 keep the saved data, while
                    // reply T2 overwrites it and stores T2.
                    if (!TextUtils.isEmpty(infoDimension.getTimeStamp())) {
                        if (!infoDimension.getTimeStamp().equals(timeStampDimension)) {
                            AppPreferences.getInstance().setInfoDimension(infoDimension.toString());
                        }
                        AppPreferences.getInstance().setDimensionTimestamp(infoDimension.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步联系人数据
     *
     * @throws IOException
     */
    private void syncContacts() throws IOException {
        // Contacts need a login session. Without one, the method returns before any reset or
        // request.
        if (!AppUtils.hasLoginSession(this))
            return;

        // This is a one-time reset. While the preference flag is set, the contact timestamp is
        // cleared and every ContactItem is deleted, and then the flag is turned off so later runs
        // skip this block. Because the timestamp is cleared first, the request just below is sent
        // with the cleared value.
        if(AppPreferences.getInstance().isResetRealmContact1()) {
            AppPreferences.getInstance().clearContactTimestamp();
            Realm realm1 = Realm.getDefaultInstance();
            realm1.beginTransaction();
            realm1.where(ContactItem.class).findAll().deleteAllFromRealm();
            realm1.commitTransaction();
            realm1.close();
            AppPreferences.getInstance().setResetRealmContact1(false);
        }

        Response<ContactInfo> response = FinanceApi.getContacts(this, AppPreferences.getInstance().getContactTimestamp());
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            ContactInfo info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getContactSync onResponse", info.toString());
                // On an API error the contact table and timestamp are left as they were, including
                // any wipe just done by the reset block above.
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getContactSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    // As with the car data, rows change only when both a timestamp and a non-empty
                    // list arrive. The contact timestamp is saved only after the commit.
                    if (!TextUtils.isEmpty(info.getTimeStamp())
                            && info.getList().size() > 0) {
                        ContactItem contactItem;
                        List<ContactInfo.ContactItem> list = info.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (ContactInfo.ContactItem contactInfo : list) {
                            // Status 0 removes the local contact with that id, if there is one.
                            // Status 1 and every other value upsert the contact. For example,
                            // entries {id 7, status 0} and {id 8, status 1} delete contact 7 and
                            // write or overwrite contact 8.
                            switch (contactInfo.getStatus()) {
                                case 0:
                                    contactItem = realm.where(ContactItem.class)
                                            .equalTo("id", contactInfo.getId()).findFirst();
                                    if (contactItem != null) {
                                        contactItem.deleteFromRealm();
                                    }
                                    break;
                                case 1:
                                default:
                                    contactItem = new ContactItem();
                                    contactItem.setId(contactInfo.getId());
                                    contactItem.setAccount(contactInfo.getAccount());
                                    contactItem.setName(contactInfo.getName());
                                    contactItem.setPhone(contactInfo.getPhone());
                                    contactItem.setDepartmentId(contactInfo.getDepartmentId());
                                    contactItem.setDepartmentName(contactInfo.getDepartmentName());
                                    contactItem.setPositionDesc(contactInfo.getPositionDesc());
                                    contactItem.setImageUrl(contactInfo.getImageUrl());
                                    contactItem.setStart(contactInfo.getStart());
                                    contactItem.setCityId(contactInfo.getCityId());
                                    contactItem.setCityName(contactInfo.getCityName());
                                    contactItem.setCityColor(contactInfo.getCityColor());
                                    contactItem.setIsResponsible(contactInfo.getIsResponsible());
                                    contactItem.setIsSelect(contactInfo.getIsSelect());
                                    // copyToRealmOrUpdate matches on the contact's id, so an
                                    // existing contact has all the fields set above replaced by
                                    // the reply's values.
                                    realm.copyToRealmOrUpdate(contactItem);
                                    break;
                            }
                        }
                        realm.commitTransaction();
                        realm.close();
                        AppPreferences.getInstance().setContactTimestamp(info.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步供应商数据
     *
     * @throws IOException
     */
    private void syncSuppliers() throws IOException {
        // Suppliers need a login session and permission for the supplier list API, which
        // AppUtils.isAllowed checks against the string resource. Failing either check returns
        // silently, with no toast.
        if (!AppUtils.hasLoginSession(this)) return;

        if (!AppUtils.isAllowed(getString(R.string.api_supplier_getListForApp))) return;

        // Sends the stored supplier timestamp. clearSupplierData clears this timestamp, so a sync
        // after that call sends the cleared value.
        Response<SupplierInfo> response = FinanceApi.querySuppliers(this, AppPreferences.getInstance().getSupplierTimestamp());
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            SupplierInfo info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getSupplierListSync onResponse", info.toString());
                // An API error writes nothing and keeps the supplier timestamp, so the next run
                // repeats the request.
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getSupplierListSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    if (!TextUtils.isEmpty(info.getTimeStamp())
                            && info.getList().size() > 0) {
                        List<SupplierInfo.SupplierItem> list = info.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (SupplierInfo.SupplierItem supplierInfo : list) {
                            // Here isDelete 0 takes the removal branch: the supplier's link rows,
                            // its card rows and the supplier row itself are all deleted. A value
                            // of 1, or any other value, takes the write branch.
                            switch (supplierInfo.getIsDelete()) {
                                case 0:
                                    realm.where(LinkItem.class).equalTo("supplierId", supplierInfo.getId()).findAll().deleteAllFromRealm();
                                    realm.where(SupplierCardItem.class).equalTo("supplierId", supplierInfo.getId()).findAll().deleteAllFromRealm();

                                    // supplierItem is declared in this case, but every case shares
                                    // the switch block's scope, so the next case reuses the name
                                    // and assigns it before using it.
                                    SupplierItem supplierItem = realm.where(SupplierItem.class)
                                            .equalTo("id", supplierInfo.getId()).findFirst();
                                    if (supplierItem != null) {
                                        supplierItem.deleteFromRealm();
                                    }
                                    break;
                                case 1:
                                default:
                                    // The supplier row is built fresh from the reply and upserted
                                    // by id, so an existing supplier is overwritten field by
                                    // field.
                                    supplierItem = new SupplierItem();
                                    supplierItem.setId(supplierInfo.getId());
                                    supplierItem.setLevel(supplierInfo.getLevel());
                                    supplierItem.setLevelName(supplierInfo.getLevelName());
                                    supplierItem.setName(supplierInfo.getName());

                                    supplierItem.setStatus(supplierInfo.getStatus());
                                    supplierItem.setStatusName(supplierInfo.getStatusName());
                                    supplierItem.setCreateTime(supplierInfo.getCreateTime());
                                    supplierItem.setCreateDate(supplierInfo.getCreateDate());
                                    supplierItem.setFollowPeople(supplierInfo.getFollowPeople());
                                    supplierItem.setStartStr(supplierInfo.getStartStr());

                                    supplierItem.setAccountName(supplierInfo.getAccountName());
                                    supplierItem.setOpenBank(supplierInfo.getOpenBank());
                                    supplierItem.setBankCard(supplierInfo.getBankCard());

                                    supplierItem.setCarType(supplierInfo.getCarType());
                                    supplierItem.setCityId(supplierInfo.getCityId());
                                    supplierItem.setCityName(supplierInfo.getCityName());
                                    supplierItem.setCreateName(supplierInfo.getCreateName());
                                    supplierItem.setImageUrl(supplierInfo.getImageUrl());
                                    supplierItem.setPositionDesc(supplierInfo.getPositionDesc());
                                    realm.copyToRealmOrUpdate(supplierItem);

                                    // Phone links are replaced, not merged: all links for this
                                    // supplier id are deleted, then each phone in the reply is
                                    // built with fillLinkItem and upserted. For example, stored
                                    // links A and B plus a reply holding B and C leave only B and
                                    // C.
                                    realm.where(LinkItem.class).equalTo("supplierId", supplierInfo.getId()).findAll().deleteAllFromRealm();
                                    for (SupplierInfo.SupplierItem.PhoneItem phone : supplierInfo.getList()) {
                                        realm.copyToRealmOrUpdate(fillLinkItem(new LinkItem(), phone, supplierInfo.getId()));
                                    }

                                    // Bank cards follow the same delete-then-insert rule through
                                    // fillCardItem, keyed by the supplier id.
                                    realm.where(SupplierCardItem.class).equalTo("supplierId", supplierInfo.getId()).findAll().deleteAllFromRealm();
                                    for (SupplierInfo.SupplierItem.CardItem card : supplierInfo.getCardList()) {
                                        realm.copyToRealmOrUpdate(fillCardItem(new SupplierCardItem(), card, supplierInfo.getId()));
                                    }

                                    break;
                            }
                        }
                        realm.commitTransaction();
                        realm.close();
                        // The supplier timestamp is stored only after all deletions, upserts,
                        // links and cards for this reply have been committed.
                        AppPreferences.getInstance().setSupplierTimestamp(info.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 同步自定义方案数据
     *
     * @throws IOException
     */
    private void syncCustomProducts() throws IOException {
        // Custom products need a login session and permission for the product list API. The
        // request also sends AppUtils.getWorkCity2() together with the stored custom product
        // timestamp.
        if (!AppUtils.hasLoginSession(this)) return;

        if (!AppUtils.isAllowed(getString(R.string.api_product_getList))) return;

        Response<CustomProductInfo> response = FinanceApi.getCustomProducts(this,
                AppUtils.getWorkCity2(), AppPreferences.getInstance().getCustomProductTimestamp());
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            CustomProductInfo info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getCustomProductListSync onResponse", info.toString());
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getCustomProductListSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    // This timestamp is numeric, so it is checked against 0 rather than for an
                    // empty string. A zero timestamp or an empty list leaves stored products and
                    // the timestamp unchanged.
                    if (info.getTimeStamp() != 0 && info.getList().size() > 0) {
                        List<CustomProductInfo.CustomProductItem> list = info.getList();
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        for (CustomProductInfo.CustomProductItem productItem : list) {
                            CustomProductItem customProductItem;
                            // Only status 2 keeps a product: it is built from the reply and
                            // upserted. Every other status deletes the local product with that id,
                            // if present. For example, {id 4, status 2} writes product 4, and {id
                            // 5, status 3} removes product 5.
                            switch (productItem.getStatus()) {
                                case 2:
                                    customProductItem = new CustomProductItem();
                                    customProductItem.setId(productItem.getId());
                                    customProductItem.setName(productItem.getName());
                                    customProductItem.setParentName(productItem.getParentName());
                                    customProductItem.setFavorite(productItem.getFavorite());
                                    customProductItem.setApplyCount(productItem.getApplyCount());
                                    customProductItem.setApplyCityId(productItem.getApplyCityId());
                                    customProductItem.setApplyCityName(productItem.getApplyCityName());
                                    customProductItem.setApproveSpeed(productItem.getApproveSpeed());
                                    customProductItem.setDownpayment(productItem.getDownpayment());
                                    customProductItem.setPassRate(productItem.getPassRate());
                                    customProductItem.setFinanceStart(productItem.getFinanceStart());
                                    customProductItem.setFinanceEnd(productItem.getFinanceEnd());
                                    customProductItem.setInterestRate(productItem.getInterestRate());
                                    customProductItem.setParentLogo(productItem.getParentLogo());
                                    customProductItem.setReleaseTime(productItem.getReleaseTime());
                                    customProductItem.setStatus(productItem.getStatus());
                                    customProductItem.setCarType(productItem.getCarType());
                                    customProductItem.setTerm(productItem.getTerm());
                                    customProductItem.setStart(productItem.getStart());
                                    customProductItem.setHasSystem(productItem.getHasSystem());
                                    customProductItem.setDownpaymentType(productItem.getDownpaymentType());
                                    customProductItem.setDownpaymentMoneyStr(productItem.getDownpaymentMoneyStr());
                                    // Parsing the down payment amounts may throw. The exception is
                                    // only printed, and the product is still upserted with the
                                    // fields already set, including the raw downpaymentMoneyStr.
                                    try {
                                        SupplierDetailsMapper.setDownpaymentMoneys(customProductItem, productItem.getDownpaymentMoneyStr());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Upserting by id means a product sent again with status 2
                                    // replaces its earlier stored version.
                                    realm.copyToRealmOrUpdate(customProductItem);
                                    break;
                                default:
                                    customProductItem = realm.where(CustomProductItem.class)
                                            .equalTo("id", productItem.getId()).findFirst();
                                    if (customProductItem != null) {
                                        customProductItem.deleteFromRealm();
                                    }
                                    break;
                            }
                        }
                        realm.commitTransaction();
                        realm.close();
                        // The numeric timestamp is saved only after the commit. If the method
                        // stops earlier, the next request carries the previous timestamp.
                        AppPreferences.getInstance().setCustomProductTimestamp(info.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * 获取首付信息
     *
     * @throws IOException
     */
    private void syncDownpaymentInfo() throws IOException {

        // Down payment options are fetched without a timestamp and kept only in preferences, as
        // the string from info.toString().
        Response<DownpaymentInfo> response = FinanceApi.getDownpayments(this);
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            DownpaymentInfo info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getDownpaymentInfoSync onResponse", info.toString());
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getDownpaymentInfoSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    // An empty list leaves the previously saved down payment string in place
                    // instead of overwriting it with an empty reply.
                    if (info.getList().size() > 0) {
                        AppPreferences.getInstance().setDownpaymentInfo(info.toString());
                    }
                }
            }
        }
    }

    /**
     * 获取金融状态列表
     *
     * @throws IOException
     */
    private void syncFinanceStatus() throws IOException {

        // Finance statuses follow the same preference-only pattern, with no timestamp and no Realm
        // write.
        Response<FinanceStatusInfo> response = FinanceApi.getFinanceStatuses(this);
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            FinanceStatusInfo info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getFinanceStatusInfoSync onResponse", info.toString());
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getFinanceStatusInfoSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    // The saved finance status string is replaced only when the reply's list has
                    // at least one entry.
                    if (info.getList().size() > 0) {
                        AppPreferences.getInstance().setFinanceStatus(info.toString());
                    }
                }
            }
        }
    }

    /**
     * 获取运营状态列表
     *
     * @throws IOException
     */
    private void syncOperationStatus() throws IOException {

        // Operation statuses are also stored only in preferences, through setCityOperationStatus.
        Response<OperationStatus> response = FinanceApi.getOperationStatuses(this);
        if (response == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            OperationStatus info = response.body();
            if (info == null) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.logKeyValue("getOperationStatusSync onResponse", info.toString());
                if (info.getErrorCode() != 0) {
                    AppUtils.showApiError(this, "getOperationStatusSync",
                            info.getErrorCode(), info.getErrorMsg(), info.getRequestId());
                } else {
                    // An empty status list keeps whatever operation status string was saved by an
                    // earlier run.
                    if (info.getList().size() > 0) {
                        AppPreferences.getInstance().setCityOperationStatus(info.toString());
                    }
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent leaves syncType at its previous value, which is 0 for the first intent.
        if (intent != null) {
            syncType = intent.getIntExtra("type", 0);
        }

        // This runs before the login check below, so that check sees the state after any logout
        // done here.
        if(AppUtils.isCustomServer(this)) {
            AppUtils.logout(this);
        }

        // With a session, the decrypted login is loaded before any sync step runs, and
        // TaskService.startResetTask is called once for each handled intent.
        if (AppUtils.hasLoginSession(this)) {
            AppUtils.loadDecryptedLogin(this);

            TaskService.startResetTask(this);
        }

        // Each step has its own try/catch, so an IOException in one step only prints a stack trace
        // and the following steps still run. Types other than 0, 1 and 2 match no case and sync
        // nothing.
        switch (syncType) {
            // Type 1 refreshes only the data that needs a login: contacts, then suppliers, then
            // custom products.
            case 1:
                try {
                    syncContacts();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncSuppliers();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncCustomProducts();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Type 2 refreshes contacts alone, including the one-time reset in syncContacts when
            // its flag is set.
            case 2:
                try {
                    syncContacts();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Type 0 runs every step. It first syncs the reference data (brands, series, cities,
            // distributions, dimensions, down payments, finance and operation statuses, then car
            // types) and ends with the three login-dependent steps.
            case 0:
                try {
                    syncCarBrands();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncCarSeries();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncCities();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncDistributions();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncDimensions();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncDownpaymentInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncFinanceStatus();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncOperationStatus();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Car types run after the status lists, not directly after series.
                    syncCarTypes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncContacts();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncSuppliers();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    syncCustomProducts();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Asks the service to stop once the chosen steps have finished.
        stopSelf();
    }
}
