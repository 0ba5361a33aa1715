// Stand-in for Realm's RealmQuery: conditions over one model class's fields, joined by AND, with
// or() and groups; evaluated over the managed objects of the in-memory store.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Table table;
    private final Predicate<Object> base;
    private final Comparator<Object> baseOrder;
    /** Open groups, innermost first; each is a list of alternatives (or), each a list of conditions (and). */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Table table, Predicate<Object> base, Comparator<Object> baseOrder) {
        this.realm = realm;
        this.table = table;
        this.base = base;
        this.baseOrder = baseOrder;
        beginGroup();
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(field, v -> compare(v, value) != 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        return add(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, float value) {
        return add(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, float value) {
        return add(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String field, long from, long to) {
        return add(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String field, float from, float to) {
        return add(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String field, String value) {
        return add(field, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return add(field, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> endsWith(String field, String value) {
        return add(field, v -> v != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        Predicate<Object> group = matchAny(groups.pop());
        return add(group);
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, table, predicate(), baseOrder);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(realm, table, predicate(), order(table, field, sort));
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        Field f = table.columnInfo.field(field);
        return add(row -> test.test(ColumnInfo.get(f, row)));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private Predicate<Object> predicate() {
        Predicate<Object> all = matchAny(groups.peekLast());
        return base == null ? all : base.and(all);
    }

    private static Predicate<Object> matchAny(List<List<Predicate<Object>>> alternatives) {
        return row -> alternatives.stream().anyMatch(conditions -> conditions.stream().allMatch(c -> c.test(row)));
    }

    static Comparator<Object> order(Table table, String field, Sort sort) {
        Field f = table.columnInfo.field(field);
        Comparator<Object> order = (a, b) -> compare(ColumnInfo.get(f, a), ColumnInfo.get(f, b));
        return sort == Sort.DESCENDING ? order.reversed() : order;
    }

    /** Numbers by value whatever their boxed type; null before everything else. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        // Long values beyond 2^53 are rounded as doubles, so 9007199254740993 and 9007199254740992
        // compare equal here, while Realm compares integer columns exactly.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }
}
