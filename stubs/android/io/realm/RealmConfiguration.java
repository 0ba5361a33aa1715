// Stand-in for Realm's RealmConfiguration: names a store and the module whose mediator
// (io.realm.<Module>Mediator) lists its model classes. The in-memory store is new in every process,
// so it is always at the current schema version and never has an old one to migrate.
package io.realm;

import io.realm.internal.RealmProxyMediator;

public class RealmConfiguration {
    final String name;
    final RealmProxyMediator mediator;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        try {
            mediator = (RealmProxyMediator) Class.forName("io.realm." + builder.module.getClass().getSimpleName() + "Mediator")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No mediator for module " + builder.module, e);
        }
    }

    public static class Builder {
        private String name = "default.realm";
        private Object module;

        /**
         * Realm rejects a null or empty name with IllegalArgumentException; this stub accepts any.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder modules(Object baseModule) {
            this.module = baseModule;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
