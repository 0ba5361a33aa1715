// Stand-in for the RealmProxy that Realm's annotation processor generates for ContactItem: the class of
// its managed objects in the in-memory store, and what MyModuleMediator dispatches to for it.
package io.realm;

import com.zalvitro.financer.realm.model.ContactItem;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

class ContactItemRealmProxy extends ContactItem implements RealmObjectProxy {
    static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        // DatabaseMigration never creates this class (it was in the first schema), but the app
        // upserts it with copyToRealmOrUpdate, which needs a key, and looks it up by id.
        return realmSchema.create("ContactItem").addField("id", int.class, FieldAttribute.PRIMARY_KEY);
    }

    static ContactItem copyOrUpdate(Realm realm, ContactItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static Table initTable(SharedRealm sharedRealm) {
        return sharedRealm.getTable(getTableName(), ContactItem.class);
    }

    /**
     * Ignores immutable and checks nothing; Realm's generated code throws
     * RealmMigrationNeededException when the table is missing or differs.
     */
    static ColumnInfo validateTable(SharedRealm sharedRealm, boolean immutable) {
        return initTable(sharedRealm).columnInfo;
    }

    static String getTableName() {
        return "class_ContactItem";
    }
}
