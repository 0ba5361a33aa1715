// Stand-in for the Amap location SDK (the served client gets no fix from the host's location
// service under Robolectric): takes its fixes from Android's LocationManager through the SDK's
// own GPS provider (src/main/java/com/amap/api/internal/GpsLocationProvider) and their address
// from Android's Geocoder; without a location permission it reports error 12, as the SDK does.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Message;

import com.amap.api.internal.GpsLocationProvider;
import com.amap.api.internal.LocationEngine;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationEngine.EngineListener engineListener;
    private final GpsLocationProvider provider;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        engineListener = new LocationEngine.EngineListener() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2 && msg.obj instanceof AMapLocation) deliver((AMapLocation) msg.obj);
            }
        };
        provider = new GpsLocationProvider(this.context, engineListener);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation location = new AMapLocation("");
            location.setErrorCode(12);
            location.setErrorInfo("no location permission");
            engineListener.sendMessage(engineListener.obtainMessage(2, location));
            return;
        }
        // Fixes come only through the GPS provider, whatever the location mode; in the Amap SDK
        // the Hight_Accuracy and Battery_Saving modes also locate by network.
        provider.startLocation(option);
    }

    public void stopLocation() {
        provider.stopLocation();
    }

    public void onDestroy() {
        stopLocation();
        engineListener.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == 0 && option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    location.setAddress(found.get(0).getAddressLine(0));
                }
            } catch (Exception e) {
                location.setErrorInfo("no address: " + e);
            }
        }
        if (option.isOnceLocation()) stopLocation();
        if (listener != null) listener.onLocationChanged(location);
    }
}
