// Stand-in for Realm's BaseRealm: what Realm and DynamicRealm share. Each instance is a handle on the
// in-memory store of its configuration name (io.realm.internal.SharedRealm).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    /** Hands its row to a managed object while its proxy is being constructed. */
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final RealmConfiguration configuration;
    final SharedRealm sharedRealm;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.sharedRealm = SharedRealm.getInstance(configuration.name);
    }

    public void beginTransaction() {
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        sharedRealm.commitTransaction();
    }

    @SuppressWarnings("unchecked")
    public void addChangeListener(final RealmChangeListener<? extends BaseRealm> listener) {
        sharedRealm.addWatch(this, this, listener, sharedRealm::snapshot,
                () -> ((RealmChangeListener<BaseRealm>) listener).onChange(this));
    }

    public void removeChangeListener(RealmChangeListener<? extends BaseRealm> listener) {
        sharedRealm.removeWatch(this, listener);
    }

    /** Ends the listeners registered through this instance (on it and on its results). */
    @Override
    public void close() {
        // Nothing is released and no closed state is kept, whereas Realm's close frees the
        // instance once its reference count reaches zero, and later use of it throws
        // IllegalStateException.
        sharedRealm.removeWatches(this);
    }

    /** Only the row is needed here: it tells the new object its table (see RealmObject). */
    public static final class RealmObjectContext {
        Row row;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.row = row;
        }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
