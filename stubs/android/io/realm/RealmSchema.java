// Stand-in for Realm's RealmSchema: the object schemas of a store, by class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    public RealmObjectSchema get(String className) {
        return schemas.get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema();
        // An existing schema of the same name is silently replaced, while Realm's create throws
        // IllegalArgumentException for a class that already exists.
        schemas.put(className, schema);
        return schema;
    }

    public void remove(String className) {
        schemas.remove(className);
    }
}
