// Stand-in for Realm's RealmResults: a live list of the managed objects that match a query; it runs
// the query again whenever the store has changed since it last looked.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Table table;
    private final Predicate<Object> query;
    private final Comparator<Object> order;
    private List<E> rows;
    private long seen;

    RealmResults(Realm realm, Table table, Predicate<Object> query, Comparator<Object> order) {
        this.realm = realm;
        this.table = table;
        this.query = query;
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        long version = table.sharedRealm.version();
        if (rows == null || version != seen || table.sharedRealm.isInTransaction()) {
            List<E> found = new ArrayList<>();
            for (Object row : table.rows()) if (query.test(row)) found.add((E) row);
            if (order != null) found.sort(order);
            rows = found;
            seen = version;
        }
        return rows;
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    /** Iterates a snapshot of the rows, as Realm does, so a loop may change what the query matches. */
    @Override
    public java.util.Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, table, query, order);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, table, query, RealmQuery.order(table, fieldName, sortOrder));
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return new RealmResults<>(realm, table, query,
                RealmQuery.order(table, fieldName1, sortOrder1).thenComparing(RealmQuery.order(table, fieldName2, sortOrder2)));
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E row : rows()) {
            Object value = table.get(row, fieldName);
            if (value != null && (max == null || RealmQuery.compare(value, max) > 0)) max = (Number) value;
        }
        return max;
    }

    /**
     * Nothing checks for a write transaction here, while Realm throws IllegalStateException when
     * deleteAllFromRealm is called outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> all = rows();
        for (E row : all) table.delete(row);
        return !all.isEmpty();
    }

    /**
     * This stub accepts a null listener and a thread without a Looper, while Realm throws
     * IllegalArgumentException for the first and IllegalStateException for the second.
     */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        table.sharedRealm.addWatch(realm, this, listener, this::snapshot, () -> listener.onChange(this));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        table.sharedRealm.removeWatch(this, listener);
    }

    private Object snapshot() {
        List<Object> values = new ArrayList<>();
        for (E row : rows()) values.add(table.snapshot(row));
        return values;
    }
}
