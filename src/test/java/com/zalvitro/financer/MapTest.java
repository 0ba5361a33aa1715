package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.zalvitro.financer.act.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest
{
    @Test
    public void probe() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        intent.putExtra("address", "North City, Harbour Road 1");
        intent.putExtra("longitude", 126.63);
        intent.putExtra("latitude", 45.75);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        System.out.println("PROBE markers " + markers.size());
        for (Marker m : markers) System.out.println("PROBE " + m.getTitle() + " " + m.getPosition());
    }
}
