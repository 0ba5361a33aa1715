// Stand-in for the RealmProxy that Realm's annotation processor generates for Attachment: the class of
// its managed objects in the in-memory store, and what MyModuleMediator dispatches to for it.
package io.realm;

import com.zalvitro.financer.realm.model.Attachment;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.util.Map;

class AttachmentRealmProxy extends Attachment implements RealmObjectProxy {
    static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        return realmSchema.create("Attachment");
    }

    static Attachment copyOrUpdate(Realm realm, Attachment object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static Table initTable(SharedRealm sharedRealm) {
        return sharedRealm.getTable(getTableName(), Attachment.class);
    }

    static ColumnInfo validateTable(SharedRealm sharedRealm, boolean immutable) {
        return initTable(sharedRealm).columnInfo;
    }

    static String getTableName() {
        return "class_Attachment";
    }
}
