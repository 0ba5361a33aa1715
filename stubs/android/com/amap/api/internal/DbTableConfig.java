// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the database the SDK's tables live in.
package com.amap.api.internal;

class DbTableConfig {

    String getDatabaseName() {
        return "amap_sdk.db";
    }

    int getVersion() {
        return 1;
    }
}
