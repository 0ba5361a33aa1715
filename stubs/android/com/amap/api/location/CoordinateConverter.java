// Stand-in for the Amap location SDK (the served client gets no fix from the host's location
// service under Robolectric): converts a GPS (WGS-84) point to the map's GCJ-02 coordinates with
// the published offset formula.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public enum CoordType {
        GPS
    }

    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        // The type is ignored, so every point is converted as GPS; in the Amap SDK, from records
        // the source system that convert works from.
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null) throw new IllegalArgumentException("no point to convert");
        double x = point.getLongitude() - 105.0, y = point.getLatitude() - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = point.getLatitude() / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new DPoint(point.getLatitude() + dLat, point.getLongitude() + dLng);
    }
}
