// Stand-in for the Amap location SDK (the served client gets no fix from the host's location
// service under Robolectric): the options the app sets and the GPS provider reads.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    /** Fixes without a satellite count (mock locations) are not taken. */
    public boolean isMockEnable() {
        return false;
    }

    /** GPS fixes inside China are shifted to the map's coordinates. */
    public boolean isOffset() {
        // This value is fixed here and has no setter; the Amap SDK's option stores this flag, true
        // by default, and setOffset can clear it.
        return true;
    }
}
