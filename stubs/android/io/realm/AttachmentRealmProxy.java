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
        // DatabaseMigration never creates this class (it was in the first schema), but the app
        // upserts it with copyToRealmOrUpdate, which needs a key, and looks it up by id.
        return realmSchema.create("Attachment").addField("id", long.class, FieldAttribute.PRIMARY_KEY);
    }

    static Attachment copyOrUpdate(Realm realm, Attachment object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update, cache);
    }

    static Table initTable(SharedRealm sharedRealm) {
        return sharedRealm.getTable(getTableName(), Attachment.class);
    }

    /**
     * Checks nothing; Realm's generated version throws RealmMigrationNeededException when the
     * table or a field doesn't match the model.
     */
    static ColumnInfo validateTable(SharedRealm sharedRealm, boolean immutable) {
        return initTable(sharedRealm).columnInfo;
    }

    static String getTableName() {
        return "class_Attachment";
    }
}
