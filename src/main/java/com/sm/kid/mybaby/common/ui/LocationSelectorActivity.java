/*
 * Starts a single high-accuracy location request with address lookup as soon as the screen opens,
 * and shows a loading animation until the answer arrives. The list starts with one "不显示位置" row.
 * When the fix comes in, up to four named places from it are appended below, all sharing the fix's
 * latitude and longitude. Tapping a row returns its name and coordinates as the result and closes
 * the screen. The location client lives from onCreate until onDestroy.
 */
package com.sm.kid.mybaby.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.LocationSelectorAdapter;
import com.sm.kid.mybaby.common.entity.LocationSelectorModel;

import java.util.ArrayList;

/**
 * Picks the place of a post: locates the phone once and offers the places of that fix (point of
 * interest, area, street, city), plus "不显示位置". Returns "strAddr", "latitude" and "longitude".
 */
public class LocationSelectorActivity extends BaseActivity implements AMapLocationListener,
        AdapterView.OnItemClickListener {

    private static final String NO_LOCATION = "不显示位置";

    /**
     * Created with the no-location row as its first row; located places are added after it.
     */
    private LocationSelectorAdapter mAdapter;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_selector);
        super.onCreate(savedInstanceState);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The once-only option means the list is filled from a single fix. The address option
        // makes the place names below available on that fix.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        showAnimLoading();
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("所在位置");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        ArrayList<LocationSelectorModel> data = new ArrayList<LocationSelectorModel>();
        // The no-location row has an empty address and coordinates 0, 0, and these are what the
        // result carries when it is picked.
        data.add(newPlace(NO_LOCATION, "", 0, 0));
        mAdapter = new LocationSelectorAdapter(this, 0, data);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    private static LocationSelectorModel newPlace(String name, String address, double latitude, double longitude) {
        LocationSelectorModel model = new LocationSelectorModel();
        model.setPlaceName(name);
        model.setPlaceAddress(address);
        model.setLatitude(latitude);
        model.setLongitude(longitude);
        return model;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix that arrives after finish() has been called is ignored.
        if (isFinishing()) {
            return;
        }
        dismissAnimStatus();
        // A null location or a non-zero error code means there is no fix. Only the toast is shown,
        // and the list keeps just the no-location row.
        if (location == null || location.getErrorCode() != 0) {
            DialogUtil.ToastMsg(this, "定位失败，请检查定位权限");
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        String address = location.getAddress();
        // Candidate rows in order, each as {name, second line}: the point of interest and the area
        // with the full address, the street with its district, and the city with its province.
        String[][] places = {
                {location.getPoiName(), address},
                {location.getAoiName(), address},
                {location.getStreet(), location.getDistrict()},
                {location.getCity(), location.getProvince()},
        };
        // Tracks the names already added. A street that shares the area's name, for example,
        // appears once, under the area's row, because that row comes first.
        ArrayList<String> names = new ArrayList<String>();
        for (String[] p : places) {
            // Empty and repeated names are left out.
            if (!TextUtils.isEmpty(p[0]) && !names.contains(p[0])) {
                names.add(p[0]);
                mAdapter.add(newPlace(p[0], p[1] == null ? "" : p[1], lat, lng));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationSelectorModel model = mAdapter.getItem(position);
        Intent data = new Intent();
        // The no-location row is recognised by its name. Picking it returns an empty "strAddr"
        // with latitude and longitude 0.
        data.putExtra("strAddr", NO_LOCATION.equals(model.getPlaceName()) ? "" : model.getPlaceName());
        data.putExtra("latitude", model.getLatitude());
        data.putExtra("longitude", model.getLongitude());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The location request is stopped and the client released when the screen is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }
}
