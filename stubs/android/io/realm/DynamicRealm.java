// Stand-in for Realm's DynamicRealm: the schema-level view of a Realm that a RealmMigration receives.
package io.realm;

public class DynamicRealm extends BaseRealm {
    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public RealmSchema getSchema() {
        return sharedRealm.schema;
    }
}
