// Stand-in for the Amap location SDK (the served client gets no fix from the host's location
// service under Robolectric): the client's listener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
