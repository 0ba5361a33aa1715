/*
 * Converts cached Realm supplier data into the SupplierDetailsInfo model and fills product
 * down-payment amounts. toDetailsInfo copies scalar fields from a SupplierItem, queries the
 * default Realm for LinkItem and SupplierCardItem rows with the same supplier id, and decodes the
 * JSON follow-person list. setDownpaymentMoneys maps a comma-separated string onto the numbered
 * setters through reflection.
 */
package com.zalvitro.financer.realm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SupplierDetailsMapper {

    /**
     * Reads supplierItem's fields but never writes them. Contacts and cards come from separate
     * queries on supplierId, not from SupplierItem's own lists.
     */
    public static SupplierDetailsInfo toDetailsInfo(SupplierItem supplierItem) {
        SupplierDetailsInfo supplierDetailsInfo = new SupplierDetailsInfo();
        supplierDetailsInfo.setCreateId(supplierItem.getCreateId());
        supplierDetailsInfo.setDistribution(supplierItem.getDistribution());
        supplierDetailsInfo.setFollowPeople(supplierItem.getFollowPeople());
        supplierDetailsInfo.setId(supplierItem.getId());
        supplierDetailsInfo.setLevel(supplierItem.getLevel());
        supplierDetailsInfo.setLevelName(supplierItem.getLevelName());
        supplierDetailsInfo.setName(supplierItem.getName());
        supplierDetailsInfo.setNumber(supplierItem.getNumber());
        supplierDetailsInfo.setParkingNum(supplierItem.getParkingNum());
        supplierDetailsInfo.setPriceRange(supplierItem.getPriceRange());
        supplierDetailsInfo.setRemark(supplierItem.getRemark());
        supplierDetailsInfo.setSalesFinance(supplierItem.getSalesFinance());
        supplierDetailsInfo.setSalesFinanceName(supplierItem.getSalesFinanceName());
        supplierDetailsInfo.setSalesMonth(supplierItem.getSalesMonth());
        supplierDetailsInfo.setSalesMonthName(supplierItem.getSalesMonthName());
        supplierDetailsInfo.setStatus(supplierItem.getStatus());
        supplierDetailsInfo.setStatusName(supplierItem.getStatusName());

        supplierDetailsInfo.setAccountName(supplierItem.getAccountName());
        supplierDetailsInfo.setOpenBank(supplierItem.getOpenBank());
        supplierDetailsInfo.setBankCard(supplierItem.getBankCard());
        supplierDetailsInfo.setSupplierType(supplierItem.getSupplierType());
        supplierDetailsInfo.setBrand(supplierItem.getBrand());
        supplierDetailsInfo.setBrandIds(supplierItem.getBrandIds());

        // Opens its own default Realm instance, which is closed further down. Both queries and all
        // copying happen in between, because RealmResults can no longer be read once that instance
        // is closed.
        Realm realm = Realm.getDefaultInstance();

        // Contacts are matched on their supplierId field; zero matches leave the info object's
        // list as it was.
        RealmResults<LinkItem> linkItems = realm.where(LinkItem.class)
                .equalTo("supplierId", supplierItem.getId())
                .findAll();
        if (linkItems.size() > 0 ) {
            // Rows are appended, in query order, to the list the info object already holds rather
            // than to a new list.
            List<SupplierDetailsInfo.Person> linkItemList = supplierDetailsInfo.getList();
            for (LinkItem linkItem : linkItems) {
                SupplierDetailsInfo.Person item = new SupplierDetailsInfo.Person();
                item.setId(linkItem.getId());
                item.setSupplierId(linkItem.getSupplierId());
                item.setBirthday(linkItem.getBirthday());
                item.setCreateId(linkItem.getCreateId());
                item.setCtime(linkItem.getCtime());
                item.setGender(linkItem.getGender());
                item.setModifyId(linkItem.getModifyId());
                item.setMtime(linkItem.getMtime());
                item.setName(linkItem.getName());
                item.setPhone(linkItem.getPhone());
                item.setPositionId(linkItem.getPositionId());
                item.setRemark(linkItem.getRemark());
                item.setStatus(linkItem.getStatus());
                item.setWechat(linkItem.getWechat());
                linkItemList.add(item);
            }
        }

        RealmResults<SupplierCardItem> cardItems = realm.where(SupplierCardItem.class)
                .equalTo("supplierId", supplierItem.getId())
                .findAll();

        if (cardItems.size() > 0 ) {
            List<SupplierDetailsInfo.CardItem> cardItemList = supplierDetailsInfo.getCardList();
            for (SupplierCardItem cardItem : cardItems) {
                SupplierDetailsInfo.CardItem item = new SupplierDetailsInfo.CardItem();
                item.setId(cardItem.getId());
                item.setSupplierId(cardItem.getSupplierId());
                item.setAccountName(cardItem.getAccountName());
                item.setOpenBank(cardItem.getOpenBank());
                item.setBankCard(cardItem.getBankCard());
                cardItemList.add(item);
            }
        }

        // Closed before the JSON step, which needs no Realm access.
        realm.close();

        // personListStr holds a JSON array of FollowPerson. An empty or unparseable string leaves
        // the follow list unchanged, and parse errors are only printed.
        if (!TextUtils.isEmpty(supplierItem.getPersonListStr())) {
            try {
                List<SupplierDetailsInfo.FollowPerson> persons = new Gson().fromJson(supplierItem.getPersonListStr(), new TypeToken<List<SupplierDetailsInfo.FollowPerson>>() {
                }.getType());

                if (persons != null && persons.size() > 0) {
                    supplierDetailsInfo.getFollowList().addAll(persons);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return supplierDetailsInfo;
    }

    /**
     * 按逗号分隔的金额依次设置 downpaymentMoney_i
     * @param customProductItem custom
     * @param str money list
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    public static void setDownpaymentMoneys(CustomProductItem customProductItem, String str) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // List position picks the setter: entry i goes to setDownpaymentMoney_i. Entries that are
        // not integers, or are negative, leave temp at -1 or below and are skipped without
        // shifting later indexes. For example, "100,abc,300" sets _0 to 100 and _2 to 300 and
        // leaves _1 untouched. A null or empty str does nothing.
        if (!TextUtils.isEmpty(str)) {
            String[] moneys = str.split(",");

            for (int i = 0; i < moneys.length; i++) {
                int temp = -1;
                try {
                    temp = Integer.parseInt(moneys[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temp > -1) {
                    // The setter is looked up by name on the object's runtime class and takes an
                    // Integer, so temp is boxed for invoke. getMethod throws NoSuchMethodException
                    // to the caller when no public setter exists for that index.
                    Method method = Class.forName(customProductItem.getClass().getName()).getMethod("setDownpaymentMoney_" + i , Integer.class);
                    method.invoke(customProductItem, temp);
                }
            }
        }

    }
}
