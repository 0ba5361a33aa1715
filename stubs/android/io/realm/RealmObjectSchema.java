// Stand-in for Realm's RealmObjectSchema: one class's schema. The store takes only the primary key
// from it; the other fields come from the model class itself (see io.realm.internal.ColumnInfo).
package io.realm;

import java.util.Arrays;

public class RealmObjectSchema {
    private String primaryKey;

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) primaryKey = fieldName;
        return this;
    }

    /**
     * Records nothing in this stub; Realm adds the list field to the class schema.
     */
    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fieldName.equals(primaryKey)) primaryKey = null;
        return this;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
