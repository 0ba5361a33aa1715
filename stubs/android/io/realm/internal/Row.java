// Stand-in for Realm's native Row: here, the table that a managed object belongs to.
package io.realm.internal;

public final class Row {
    public final Table table;

    public Row(Table table) {
        this.table = table;
    }
}
