// Stand-in for the RealmProxy that Realm's annotation processor generates for FollowItem: the class of
// its managed objects in the in-memory store, and what MyModuleMediator dispatches to for it.
package io.realm;

import com.zalvitro.financer.realm.model.FollowItem;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

class FollowItemRealmProxy extends FollowItem implements RealmObjectProxy {
    static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return realmSchema.create("FollowItem").addField("id", int.class, FieldAttribute.PRIMARY_KEY);
    }

    static FollowItem copyOrUpdate(Realm realm, FollowItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static Table initTable(SharedRealm sharedRealm) {
        return sharedRealm.getTable(getTableName(), FollowItem.class);
    }

    /**
     * Ignores immutable and checks nothing; Realm's generated code throws
     * RealmMigrationNeededException when the table is missing or differs.
     */
    static ColumnInfo validateTable(SharedRealm sharedRealm, boolean immutable) {
        return initTable(sharedRealm).columnInfo;
    }

    static String getTableName() {
        return "class_FollowItem";
    }
}
