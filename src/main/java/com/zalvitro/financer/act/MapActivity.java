/*
 * Shows one address as a marker on a 2D map. onCreate inflates the layout, binds views, passes the
 * saved state to the MapView, and reads the address, longitude and latitude from the launch
 * extras. Only when all three are usable does showLocation fetch the AMap and call
 * addLocationMarker. The other lifecycle overrides forward each event to the MapView, which needs
 * them to draw and to release its resources.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;

public class MapActivity extends BaseActivity {

    /**
     * Null until showLocation first runs, so the camera move and marker happen at most once per
     * instance.
     */
    private AMap map;
    @BindView(R.id.map)
    protected MapView mapView;

    /**
     * 显示地址
     */
    private void showLocation(String address, double longitude, double latitude) {
        if (map == null) {
            map = mapView.getMap();
            addLocationMarker(address, longitude, latitude);
        }
    }

    /**
     * 添加Marker
     */
    private void addLocationMarker(String address, double longitude, double latitude) {
        // 缩放至街区级别
        map.moveCamera(CameraUpdateFactory.zoomTo(17.5f));
        // LatLng takes latitude first, which is the reverse of this method's own parameter order.
        LatLng latLng = new LatLng(latitude, longitude);
        // 移动地图至标记位置
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // 添加标记
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 1.0f).position(latLng)
                .title(address)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.img_location_map));
        // The anchor (0.5, 1.0) pins the bottom centre of the icon to the point, and
        // showInfoWindow opens the title bubble without a tap.
        map.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_map);
        // 绑定View
        unbinder = ButterKnife.bind(this);
        // 初始化Toolbar
        initToolbar(this);
        // 设置标题
        showToolbarTitle(getString(R.string.title_map));
        // 初始化地图
        mapView.onCreate(savedInstanceState);
        // 获取参数
        String address = null;
        // A value of 0.0 also marks "not given", because getDouble returns 0.0 for a missing key.
        double longitude = 0.0;
        double latitude = 0.0;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                address = bundle.getString("address");
                longitude = bundle.getDouble("longitude");
                latitude = bundle.getDouble("latitude");
            }
        }
        // 显示地址
        if (!TextUtils.isEmpty(address) && longitude != 0.0 && latitude != 0.0) {
            // Reached only with a non-empty address and both coordinates nonzero, so a point lying
            // exactly on the equator or the prime meridian is never shown.
            showLocation(address, longitude, latitude);
        }
    }

    @Override
    protected void onDestroy() {
        // 释放地图
        mapView.onDestroy();
        // The map is torn down before the superclass does its own teardown.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 暂停地图
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resume runs super first and then the map, which is the reverse of onPause, where the map
        // is paused first.
        super.onResume();
        // 恢复地图
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存地图状态
        mapView.onSaveInstanceState(outState);
    }

}
