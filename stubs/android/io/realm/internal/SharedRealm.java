// Stand-in for Realm's SharedRealm (the native handle of a Realm file). Here it is the in-memory
// store of one configuration name, shared by every Realm opened on it for the life of the process:
// its tables, its schema, its write lock, and the change listeners it tells after a commit that
// changes what they watch (on the listener's own Looper thread).
package io.realm.internal;

import android.os.Handler;
import android.os.Looper;

import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

public final class SharedRealm {
    private static final Map<String, SharedRealm> STORES = new HashMap<>();

    public RealmSchema schema;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private volatile long version;

    public static synchronized SharedRealm getInstance(String name) {
        SharedRealm store = STORES.get(name);
        if (store == null) STORES.put(name, store = new SharedRealm());
        return store;
    }

    public synchronized Table getTable(String name, Class<?> modelClass) {
        Table table = tables.get(name);
        if (table == null) tables.put(name, table = new Table(this, modelClass));
        return table;
    }

    /** Grows with every write, so that results know when to evaluate their query again. */
    public long version() {
        return version;
    }

    public void changed() {
        version++;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        writeLock.lock();
        version++;
    }

    public void commitTransaction() {
        version++;
        writeLock.unlock();
        if (writeLock.isHeldByCurrentThread()) return;
        for (Watch w : watches) {
            Object now = w.state.get();
            if (now.equals(w.last) || !watches.contains(w)) continue;
            w.last = now;
            // A watch added on a thread without a Looper runs here, on the committing thread,
            // while Realm refuses a listener on such a thread with IllegalStateException.
            if (w.looper == null || w.looper == Looper.myLooper()) w.call.run();
            else new Handler(w.looper).post(w.call);
        }
    }

    /** The whole store, as a Realm's own change listeners watch it. */
    public synchronized Object snapshot() {
        List<Object> all = new ArrayList<>();
        for (Table t : tables.values()) for (Object row : t.rows()) all.add(t.snapshot(row));
        return all;
    }

    /** Calls {@code call} after each commit that changes {@code state}; {@code realm} closing ends it. */
    public void addWatch(Object realm, Object target, Object listener, Supplier<Object> state, Runnable call) {
        for (Watch w : watches) if (w.target == target && w.listener == listener) return;
        watches.add(new Watch(realm, target, listener, state, call));
    }

    public void removeWatch(Object target, Object listener) {
        for (Watch w : watches) if (w.target == target && w.listener == listener) watches.remove(w);
    }

    public void removeWatches(Object realm) {
        for (Watch w : watches) if (w.realm == realm) watches.remove(w);
    }

    private static final class Watch {
        final Object realm, target, listener;
        final Supplier<Object> state;
        final Runnable call;
        final Looper looper = Looper.myLooper();
        Object last;

        Watch(Object realm, Object target, Object listener, Supplier<Object> state, Runnable call) {
            this.realm = realm;
            this.target = target;
            this.listener = listener;
            this.state = state;
            this.call = call;
            this.last = state.get();
        }
    }
}
