/*
 * Opens the visit screen through FollowRecordTest's helpers, with its DeviceGeocoder shadow in
 * place, taps the location line, and checks the map screen it starts. The map must show a single
 * marker whose title is FollowRecordTest.ADDRESS and whose position equals the latitude and
 * longitude extras of the Intent.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.zalvitro.financer.act.AddRecordVisitActivity;
import com.zalvitro.financer.act.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J45: the map of a visit's location, from the visit screen's location line: one marker at the
 * fix, titled with its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FollowRecordTest.DeviceGeocoder.class)
public class MapTest
{
    @Before
    public void logIn() throws Exception
    {
        // Starts from a reset server; the login Intent is not used, because the visit screen is
        // reached through FollowRecordTest.
        AppFlow.server().reset();
        AppFlow.logIn("admin", "admin123");
        AppFlow.forgetStartedActivities();
    }

    @Test
    public void visitLocationShowsOneMarkerWithTheAddress() throws Exception
    {
        FollowRecordTest.device();
        AddRecordVisitActivity visit = FollowRecordTest.follow(FollowRecordTest.openAddFollow(), R.id.follow_record_visit,
                AddRecordVisitActivity.class);
        FollowRecordTest.fix();
        visit.findViewById(R.id.record_location).performClick();
        Intent toMap = AppFlow.awaitNextActivity(visit);
        assertNotNull(toMap);
        assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());

        // The map is built from the Intent the visit screen started, so the marker can be compared
        // with its extras.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(FollowRecordTest.ADDRESS, markers.get(0).getTitle());
        // The extras and the marker must agree to within 1e-6, while the latitude need only be
        // within 0.01 of FollowRecordTest.LATITUDE.
        assertEquals(toMap.getDoubleExtra("latitude", 0), markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(toMap.getDoubleExtra("longitude", 0), markers.get(0).getPosition().longitude, 1e-6);
        assertEquals(FollowRecordTest.LATITUDE, markers.get(0).getPosition().latitude, 0.01);
    }
}
