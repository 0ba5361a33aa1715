// Stand-in for Realm's RealmMigration: upgrades a stored schema to a newer version. The in-memory
// store starts empty at each process start, so it never has an older version to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
