// Stand-in for Realm's FieldAttribute: marks a schema field as the primary key.
package io.realm;

public enum FieldAttribute {
    /**
     * Realm also defines INDEXED and REQUIRED.
     */
    PRIMARY_KEY
}
