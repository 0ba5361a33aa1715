/*
 * Wraps the system GPS provider. startLocation stores the options and registers a listener on a
 * looper. The listener filters each fix, converts its coordinates inside China when offset is on,
 * and posts it to the engine handler. Handler messages use what=2 for a location or a permission
 * error, 5 for a fix arriving before the interval is due, and 3 when GPS is disabled or
 * unavailable. stopLocation removes the listener and resets the request state, so the next start
 * begins statistics recording again.
 */
package com.amap.api.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/**
 * GPS定位
 *
 */
public class GpsLocationProvider {
    Context context;
    Handler handler;
    LocationManager locationManager;
    AMapLocationClientOption clientOption;

    /**
     * The listener is assigned to the Handler field, so EngineListener must be a Handler subclass
     * for this to compile.
     */
    public GpsLocationProvider(Context context, LocationEngine.EngineListener handler) {
        this.context = context;
        converter = new CoordinateConverter(this.context.getApplicationContext());
        this.handler = handler;
        this.locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        gpsTracker = new GpsTracker();
    }

    public void stopLocation() {
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Zeroing lastRequestTime and collectorStarted stops the listener from starting the
            // collector until requestUpdates runs again.
            lastRequestTime = 0;

            collectorStarted = false;
        }
    }

    GpsTracker gpsTracker = null;
    CoordinateConverter converter = null;
    long interval = 1000l;

    /**
     * time sets only the delivery throttle. The system is always asked for GPS updates every 1000
     * ms with the given minimum distance, and the listener does the throttling.
     */
    void requestUpdates(long time, float distance) {

        try {
            // Updates arrive on the calling thread's looper when it has one, otherwise on the main
            // looper, so calls from plain worker threads still register.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = context.getMainLooper();
            }
            interval = time;
            lastRequestTime = TimeUtil.currentTimeMillis();
            gpsTracker.start(lastRequestTime);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, distance,
                    locationListener, looper);
        } catch (SecurityException e) {
            // A missing permission is reported as a GPS location with error code 12 only in
            // Device_Sensors mode; other modes ignore it. This reads clientOption, which
            // startLocation sets first.
            if (AMapLocationClientOption.AMapLocationMode.Device_Sensors.equals(
                    clientOption.getLocationMode())) {
                Message msg = Message.obtain();
                AMapLocation location = new AMapLocation("");
                location.setProvider(LocationManager.GPS_PROVIDER);
                location.setErrorCode(12);
                location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
                msg.what = 2;
                msg.obj = location;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        } catch (Throwable ex) {
            LocationUtil.logError(ex, "GPSLocation",
                    "requestLocationUpdates part2");
        }
    }

    private long lastRequestTime = 0;
    boolean collectorStarted = false;
    long lastSendTime = 0;

    LocationListener locationListener = new LocationListener() {


        public void onLocationChanged(Location location) {
            try {
                if (location != null) {
                    Bundle bundle = location.getExtras();
                    int count = 0;
                    if (bundle != null) {
                        count = bundle.getInt("satellites");
                    }
                    // Fixes reporting no satellites, or carrying no extras, are dropped unless
                    // mock locations are enabled.
                    if (count <= 0 && !clientOption.isMockEnable()) {
                        return;
                    }
                    gpsTracker.onFix(TimeUtil.currentTimeMillis());
                    AMapLocation loc;
                    // Coordinates are converted from the GPS type only when the point is inside
                    // China and offset is enabled; otherwise the raw values are kept.
                    if (LocationUtil.isInChina(location.getLatitude(),
                            location.getLongitude())
                            && clientOption.isOffset()) {
                        loc = new AMapLocation(location);
                        loc.setLocationType(AMapLocation.LOCATION_TYPE_GPS);//GPS
                        DPoint dpoint = converter.coord(
                                new DPoint(location.getLatitude(), location.getLongitude()))
                                .from(CoordinateConverter.CoordType.GPS).convert();

                        loc.setLatitude(dpoint.getLatitude());
                        loc.setLongitude(dpoint.getLongitude());
                    } else {
                        loc = new AMapLocation(location);
                        loc.setLatitude(location.getLatitude());
                        loc.setLongitude(location.getLongitude());
                        loc.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
                    }
                    loc.setSatellites(count);
                    long curTime = TimeUtil.currentTimeMillis();
                    // Example: with interval 2000, a fix 1850 ms after the last send passes (1850
                    // >= 1800). It goes out as what=2 and resets lastSendTime. A fix 1000 ms after
                    // the last send goes out as what=5 instead.
                    if ((curTime - lastSendTime) >= (interval - 200)) {
                        lastSendTime = TimeUtil.currentTimeMillis();
                        Message msg;
                        if (handler != null) {
                            msg = Message.obtain();
                            msg.obj = loc;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } else {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            // A what=5 message carries the location when interval is at most 8000,
                            // or once more than interval-8000 ms have passed. For example, with
                            // interval 10000 the location is attached only after 2000 ms; earlier
                            // messages have a null obj.
                            if (interval > 8000
                                    && ((curTime - lastSendTime) > (interval - 8000))) {
                                msg.obj = loc;
                            } else if (interval <= 8000) {
                                msg.obj = loc;
                            }
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    }
                    // The Collertor event is recorded once. The static flag stops repeats within
                    // the process, and the colde preference stops them across restarts.
                    if (!LocationUtil.collectorLogged && !PrefUtil.getBoolean(context,
                            "pref", "colde", false)) {
                        LocationUtil.collectorLogged = true;
                        PrefUtil.putBoolean(context,
                                "pref", "colde", true);
                        StatsCollector.recordEvent(context, "Collertor");
                    }
                    // Statistics recording starts on the first accepted fix after requestUpdates,
                    // once per start.
                    if (lastRequestTime != 0) {
                        if (!collectorStarted) {
                            StatsCollector.startRecording(context,
                                    gpsTracker);
                            collectorStarted = true;
                        }
                    }
                }
            } catch (Throwable ex) {
                LocationUtil.logError(ex, "GPSLocation",
                        "onLocationChanged");
            }

        }

        public void onProviderDisabled(String provider) {
            try {
                if (LocationManager.GPS_PROVIDER.equals(provider)) {
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            } catch (Throwable ex) {
                LocationUtil.logError(ex, "GPSLocation",
                        "onProviderDisabled");

            }

        }

        public void onProviderEnabled(String provider) {

        }

        // OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE are both reported as what=3, like a disabled
        // GPS. The provider argument is not checked here.
        public void onStatusChanged(String provider, int status, Bundle extras) {
            try {
                if (status == LocationProvider.OUT_OF_SERVICE
                        || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            } catch (Throwable ex) {
                LocationUtil.logError(ex, "GPSLocation",
                        "onStatusChanged");
            }
        }
    };

    /**
     * 启动GPS定位
     */
    public void startLocation(
            AMapLocationClientOption clientOption) {
        // The option is stored before requestUpdates because both the permission-error path and
        // the listener read it.
        this.clientOption = clientOption;
        requestUpdates(this.clientOption.getInterval(), 0);
    }
}
