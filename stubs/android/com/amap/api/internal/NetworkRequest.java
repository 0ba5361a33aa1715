// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): what a network request sends.
package com.amap.api.internal;

import java.util.Map;

abstract class NetworkRequest {

    public abstract Map<String, String> getParams();

    public abstract Map<String, String> getHeaders();

    public abstract String getUrl();
}
