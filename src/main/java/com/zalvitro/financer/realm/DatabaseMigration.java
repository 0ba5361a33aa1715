/*
 * Upgrades the app's Realm schema one step at a time from any stored version up to version 5. Each
 * if-block handles one version and then increments oldVersion, so a database at version 1 runs the
 * 1→2, 2→3, 3→4 and 4→5 blocks in order within a single call. The blocks only add, create or
 * remove classes and fields through the DynamicRealm schema, and no row data is copied or
 * rewritten. Existing rows therefore get default values for new fields and lose the values of any
 * removed field or class. newVersion is only logged and does not limit which blocks run.
 */
package com.zalvitro.financer.realm;

import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.realm.model.FinanceDistribution;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.RequestDraftItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Schema class names come from each model class's getSimpleName(), so they follow the model class
 * names at build time.
 */
public class DatabaseMigration implements RealmMigration{

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        LogUtil.logMessage(getClass().getSimpleName() +" oldVersion ===== " + oldVersion);
        LogUtil.logMessage(getClass().getSimpleName() +" newVersion ===== " + newVersion);
        RealmSchema schema = realm.getSchema();

        // Version 0 → 1: adds a start field to the existing ProductItem class and creates the
        // city, finance-distribution, link, follow and supplier classes.
        if (oldVersion == 0) {
            LogUtil.logMessage("Migrate from version 0 to version 1");

            // ProductItem is named by a string literal; the 2→3 step below removes this class from
            // the schema.
            schema.get("ProductItem")
                    .addField("start", String.class);

            schema.create(CityItem.class.getSimpleName())
                    .addField("id", int.class)
                    .addField("name", String.class);

            schema.create(FinanceDistribution.class.getSimpleName())
                    .addField("id", int.class)
                    .addField("name", String.class);

            // LinkItem and FollowItem must be created before SupplierItem, because its linkList
            // and followList fields are built from schema.get on those two classes.
            schema.create(LinkItem.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("supplierId", int.class)
                    .addField("name", String.class)
                    .addField("phone", String.class)
                    .addField("birthday", String.class)
                    .addField("createId", int.class)
                    .addField("ctime", int.class)
                    .addField("gender", int.class)
                    .addField("modifyId", int.class)
                    .addField("mtime", int.class)
                    .addField("positionId", int.class)
                    .addField("remark", String.class)
                    .addField("status", int.class)
                    .addField("wechat", String.class);

            schema.create(FollowItem.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("supplierId", int.class)
                    .addField("address", String.class)
                    .addField("content", String.class)
                    .addField("createTime", String.class)
                    .addField("createName", String.class)
                    .addField("imageUrl", String.class)
                    .addField("ctime", int.class)
                    .addField("latitude", double.class)
                    .addField("longitude", double.class)
                    .addField("chatCount", int.class)
                    .addField("title", String.class)
                    .addField("type", int.class)
                    .addField("timeStamp", long.class)
                    .addField("photoListStr", String.class)
                    .addField("chatListStr", String.class);

            // Besides the two RealmList links, the follow-person list is kept as a JSON string in
            // personListStr, which SupplierDetailsMapper parses.
            schema.create(SupplierItem.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createId", int.class)
                    .addField("distribution", String.class)
                    .addField("followPeople", String.class)
                    .addField("level", int.class)
                    .addField("levelName", String.class)
                    .addField("name", String.class)
                    .addField("number", String.class)
                    .addField("createTime", String.class)
                    .addField("parkingNum", int.class)
                    .addField("priceRange", int.class)
                    .addField("remark", String.class)
                    .addField("salesFinance", int.class)
                    .addField("salesFinanceName", String.class)
                    .addField("salesMonth", int.class)
                    .addField("salesMonthName", String.class)
                    .addField("status", int.class)
                    .addField("statusName", String.class)
                    .addField("isMessage", boolean.class)
                    .addField("extra", String.class)
                    .addField("personListStr", String.class)
                    .addRealmListField("linkList", schema.get(LinkItem.class.getSimpleName()))
                    .addRealmListField("followList", schema.get(FollowItem.class.getSimpleName()));

            // Advancing oldVersion lets the next block run in the same call.
            oldVersion++;
        }

        // Version 1 → 2: isMessage is dropped together with its stored values, and startStr is
        // added.
        if (oldVersion == 1) {
            LogUtil.logMessage("Migrate from version 1 to version 2");
            schema.get(SupplierItem.class.getSimpleName())
                    .removeField("isMessage")
                    .addField("startStr", String.class);

            oldVersion++;
        }

        // Version 2 → 3: creates CustomProductItem, then deletes ProductItem. Its rows are not
        // copied into the new class, so they are gone after this step.
        if (oldVersion == 2) {
            LogUtil.logMessage("Migrate from version 2 to version 3");
            schema.create(CustomProductItem.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("parentName", String.class)
                    .addField("favorite", int.class)
                    .addField("applyCount", int.class)
                    .addField("applyCityId", int.class)
                    .addField("applyCityName", String.class)
                    .addField("approveSpeed", String.class)
                    .addField("downpayment", String.class)
                    .addField("passRate", float.class)
                    .addField("financeStart", float.class)
                    .addField("financeEnd", float.class)
                    .addField("interestRate", String.class)
                    .addField("parentLogo", String.class)
                    .addField("releaseTime", long.class)
                    .addField("status", int.class)
                    .addField("carType", int.class)
                    .addField("term", String.class)
                    .addField("start", String.class);

            schema.remove("ProductItem");

            oldVersion++;
        }

        // Version 3 → 4: adds the attachment and supplier bank fields, creates the request-draft
        // class, and adds the down-payment fields to CustomProductItem.
        if (oldVersion == 3) {
            LogUtil.logMessage("Migrate from version 3 to version 4");
            schema.get(Attachment.class.getSimpleName())
                    .addField("supplierId", int.class)
                    .addField("materialType", int.class);

            schema.get(SupplierItem.class.getSimpleName())
                    .addField("accountName", String.class)
                    .addField("openBank", String.class)
                    .addField("bankCard", String.class);

            // RequestDraftItem is keyed by a long financeId, so there is at most one draft per
            // finance id. Nearly all of its fields are strings, apart from a long timestamp.
            schema.create(RequestDraftItem.class.getSimpleName())
                    .addField("financeId", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("creditCharge", String.class)
                    .addField("gpsCharge", String.class)
                    .addField("insurance", String.class)
                    .addField("insuranceFinish", String.class)
                    .addField("insuranceRebate", String.class)
                    .addField("otherCharge", String.class)
                    .addField("payAccount", String.class)
                    .addField("payName", String.class)
                    .addField("payOpenBank", String.class)
                    .addField("pledgeCharge", String.class)
                    .addField("pledgeCity", String.class)
                    .addField("pledgeType", String.class)
                    .addField("prognosis", String.class)
                    .addField("purchaseTax", String.class)
                    .addField("registerFinish", String.class)
                    .addField("registerType", String.class)
                    .addField("requestPayoutRemark", String.class)
                    .addField("riskType", String.class)
                    .addField("serviceCharge", String.class)
                    .addField("serviceChargeRebate", String.class)
                    .addField("totalCharge", String.class)
                    .addField("vin", String.class)
                    .addField("insuranceFinishStr", String.class)
                    .addField("pledgeTypeStr", String.class)
                    .addField("registerFinishStr", String.class)
                    .addField("registerTypeStr", String.class)
                    .addField("riskTypeStr", String.class)
                    .addField("timestamp", long.class);

            // The ten downpaymentMoney_N fields are boxed Integer, so Realm makes them nullable
            // and existing rows hold null. SupplierDetailsMapper.setDownpaymentMoneys fills them
            // by index through setDownpaymentMoney_0 to _9.
            schema.get(CustomProductItem.class.getSimpleName())
                    .addField("downpaymentType", int.class)
                    .addField("downpaymentMoneyStr", String.class)
                    .addField("downpaymentMoney_0", Integer.class)
                    .addField("downpaymentMoney_1", Integer.class)
                    .addField("downpaymentMoney_2", Integer.class)
                    .addField("downpaymentMoney_3", Integer.class)
                    .addField("downpaymentMoney_4", Integer.class)
                    .addField("downpaymentMoney_5", Integer.class)
                    .addField("downpaymentMoney_6", Integer.class)
                    .addField("downpaymentMoney_7", Integer.class)
                    .addField("downpaymentMoney_8", Integer.class)
                    .addField("downpaymentMoney_9", Integer.class);

            oldVersion++;
        }

        // Version 4 → 5 is the last step, so it has no oldVersion++. A later block would only run
        // if an increment is added here too.
        if (oldVersion == 4) {
            LogUtil.logMessage("Migrate from version 4 to version 5");

            schema.get(ContactItem.class.getSimpleName())
                    .addField("cityName", String.class)
                    .addField("cityId", int.class)
                    .addField("cityColor", String.class)
                    .addField("isResponsible", int.class)
                    .addField("isSelect", int.class);

            schema.get(SupplierItem.class.getSimpleName())
                    .addField("createDate", long.class)
                    .addField("carType", int.class)
                    .addField("cityId", int.class)
                    .addField("cityName", String.class)
                    .addField("createName", String.class)
                    .addField("imageUrl", String.class)
                    .addField("positionDesc", String.class)
                    .addField("supplierType", int.class)
                    .addField("brand", String.class)
                    .addField("brandIds", String.class);

            // SupplierCardItem holds one bank card per row and is tied to its supplier only
            // through supplierId, which SupplierDetailsMapper queries.
            schema.create(SupplierCardItem.class.getSimpleName())
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("supplierId", int.class)
                    .addField("accountName", String.class)
                    .addField("openBank", String.class)
                    .addField("bankCard", String.class);

            schema.get(FinanceDistribution.class.getSimpleName())
                    .addField("carType", int.class);

            schema.get(CustomProductItem.class.getSimpleName())
                    .addField("hasSystem", int.class);

            schema.get(RequestDraftItem.class.getSimpleName())
                    .addField("supplierName", String.class)
                    .addField("carCharge", String.class);

            // orderNum, returnNum and archiveNum are boxed Integer and therefore nullable, so
            // existing cities read null for them.
            schema.get(CityItem.class.getSimpleName())
                    .addField("imageUrl", String.class)
                    .addField("orderNum", Integer.class)
                    .addField("returnNum", Integer.class)
                    .addField("archiveNum", Integer.class);

        }
    }
}
