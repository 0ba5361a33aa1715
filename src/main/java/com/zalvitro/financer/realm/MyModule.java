/*
 * Declares an empty Realm module through @RealmModule, listing no classes.
 */
package com.zalvitro.financer.realm;

import io.realm.annotations.RealmModule;

@RealmModule
public class MyModule {

}
