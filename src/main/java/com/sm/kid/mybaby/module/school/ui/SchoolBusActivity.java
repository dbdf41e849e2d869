/*
 * Shows the school bus and the user's own position on an AMap map. A location client running every
 * 2 s moves the user's marker. An alarm broadcast every 5 s restarts location and calls loadData,
 * which asks the server for the bus position and teacher contact. The orientation sensor rotates
 * the user's marker. onCreate must wire up the map, location client, sensor and alarm before the
 * first loadData. If loadData finds no bus batch, it releases all of these early, and onDestroy's
 * null and started checks keep the later teardown from repeating work that is already done.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sm.kid.common.util.BMapUtil;
import com.sm.kid.common.util.CheckPowerIsOpenUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.LocationUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.SchoolBusRqt;
import com.sm.kid.mybaby.module.school.entity.SchoolBusRsp;
import com.tencent.android.tpush.XGPushManager;

/**
 * 校车
 */
public class SchoolBusActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener,LocationSource,
        SensorEventListener {

    private MapView mapView;
    /**
     * Each marker is created on its first update and only moved after that, so there is at most
     * one car marker and one user marker.
     */
    private Marker carMarker,manMarker;
    // 实例化地图的控制器
    private AMap aMap;
    /* 定位的Client */
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and used only as a one-shot flag in onLocationChanged: the next fix
     * recentres the camera at the stored zoom and clears it. No location is ever pushed to it.
     */
    private LocationSource.OnLocationChangedListener mLocatingListener;
    /**
     * True after onCreate, so the first fix without a pending activate centres the camera at the
     * maximum zoom minus 4. For example, a maximum of 19 gives 15.
     */
    private boolean locationOnce;
    /**
     * Last zoom level reported when a camera move finishes. It stays 0 until the first move
     * finishes, and recentring uses whatever value it holds.
     */
    private float zoom;
    private ProgressBar progressBar;


    /**
     * Milliseconds between alarm-driven refreshes of the bus position.
     */
    private static final long INTERVAL_LOADDATA=5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base setup and initView can find this
        // screen's views.
        setContentView(R.layout.activity_school_bus);
        // Only prompts to enable GPS when it is off. The rest of setup goes ahead either way.
        if (!CheckPowerIsOpenUtil.isOPenGPS(this)) {
            CheckPowerIsOpenUtil.openGPS(this);
        }
        mapView = (MapView) findViewById(R.id.map);
        // 必须要写
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);
       aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);
        // 初始化定位
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否只定位一次
        locationOption.setOnceLocation(false);
        // Continuous mode with a 2000 ms interval, so onLocationChanged keeps firing while the
        // client runs.
        locationOption.setInterval(2000);
        // 初始化AMapLocationClient，并且绑定反馈监听
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(locationOption);
        // startLocation is called again later in onCreate, by activate and by each alarm. Each of
        // those calls comes after this client has been created here.
        mlocationClient.startLocation();
        // Arms the first-fix camera move in onLocationChanged.
        locationOnce=true;
        super.onCreate(savedInstanceState);
        initLocation();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Uses the orientation sensor, whose values[0] is the compass heading in degrees, read by
        // onSensorChanged.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        registerSensorListener();
        // Must run before loadData. loadData's empty-batch branch unregisters alarmReceiver and
        // cancels the alarm, so both must already exist by then.
        initClock();
        mlocationClient.startLocation();
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.imgCall).setOnClickListener(this);
        title.setText("校车");
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        progressBar= (ProgressBar) findViewById(R.id.map_progressbar);
        TextView busSn = (TextView) findViewById(R.id.busSn);
        busSn.setText(UserSingleton.getInstance().getBusSn());
    }

    /**
     * Asks the user to turn on location services when they are off. Dismissing the dialog does
     * nothing, because the negative listener is null.
     */
    private void initLocation() {
        if (!LocationUtil.isLocateOpen(this)) {
            DialogUtil.showDialog_Confirm(this, "是否开启定位功能？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocationUtil.openLocate(SchoolBusActivity.this);
                }
            }, null);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells the push SDK that this activity stopped; no other push call appears here.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Frees the same resources as loadData's empty-batch branch. The started check and the
        // null checks skip what that branch already released, so the receiver is never
        // unregistered twice.
        mapView.onDestroy();
        if(mlocationClient!=null&&mlocationClient.isStarted())
        {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        unRegisterSensorListener();

        if (alarmReceiver != null) {
            unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }

        if (alarm != null) {
            alarm.cancel(alarmPi);
        }
        super.onDestroy();

    }

    /**
     * On the first call, builds the car marker from the bus image rendered to a bitmap, titled
     * with the bus serial when there is one. Anchor (0.5, 1) puts the image's bottom centre on the
     * coordinate. Later calls only move the marker.
     */
    private void updateCarMark(double lat,double lng) {
        if(carMarker==null){
            MarkerOptions option=new MarkerOptions();
            option.position(new LatLng(lat,lng));
            View localView = View.inflate(this, R.layout.location_image, null);
            ImageView localMarkerImage = (ImageView) localView.findViewById(R.id.location_image);
            localMarkerImage.setImageResource(R.drawable.bus2);
            if (!TextUtils.isEmpty(UserSingleton.getInstance().getBusSn())) {
                option.title(UserSingleton.getInstance().getBusSn());
            }
            option.icon(BitmapDescriptorFactory
                    .fromBitmap(BMapUtil.getBitmapFromView(localMarkerImage)));
            carMarker=aMap.addMarker(option);
            carMarker.setAnchor(0.5f, 1f);
        }else {
            carMarker.setPosition(new LatLng(lat,lng));
        }
        aMap.postInvalidate();
    }

    /**
     * Same lazy create-then-move pattern as updateCarMark. The centre anchor (0.5, 0.5) makes
     * onSensorChanged's rotation turn the icon about the user's point.
     */
    private void updateManMark(double lat,double lng) {
        if(manMarker==null){
            MarkerOptions option=new MarkerOptions();
            option.position(new LatLng(lat,lng));
            View localView = View.inflate(this, R.layout.location_image, null);
            ImageView localMarkerImage = (ImageView) localView.findViewById(R.id.location_image);
            localMarkerImage.setImageResource(R.drawable.location_marker);
            option.icon(BitmapDescriptorFactory
                    .fromBitmap(BMapUtil.getBitmapFromView(localMarkerImage)));
            manMarker=aMap.addMarker(option);
            manMarker.setAnchor(0.5f, 0.5f);
        }else {
            manMarker.setPosition(new LatLng(lat,lng));
        }
        aMap.postInvalidate();
    }

    /**
     * A non-empty bus batch hides the empty view and fetches the bus position. Without one, it
     * shows the empty view and stops location, the sensor, the receiver and the alarm, so
     * automatic polling ends there.
     */
    public void loadData() {
        if(!TextUtils.isEmpty(UserSingleton.getInstance().getBusBatch())){
            findViewById(R.id.result_null).setVisibility(View.GONE);
            getLocate4Car(false);
        }else {
            findViewById(R.id.result_null).setVisibility(View.VISIBLE);
            if(mlocationClient!=null&&mlocationClient.isStarted())
            {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            unRegisterSensorListener();

            if (alarmReceiver != null) {
                unregisterReceiver(alarmReceiver);
                alarmReceiver = null;
            }

            if (alarm != null) {
                alarm.cancel(alarmPi);
            }
        }
    }

    /**
     * Builds the request from the user singleton's name, platform id and bus batch, then runs the
     * fetch on the task helper. The result is handled on the UI thread in onPostExecute.
     */
    private void getLocate4Car(boolean isManual) {
        SchoolBusRqt param = new SchoolBusRqt();
        param.setUserName(UserSingleton.getInstance().getUserName());
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());
        param.setBusBatch(UserSingleton.getInstance().getBusBatch());
        new AsyncTaskWithProgressT<SchoolBusRsp>(){

            @Override
            protected SchoolBusRsp doInBackground(Void... params) {
              // Sends the request to the bus position endpoint and maps the reply to SchoolBusRsp.
              // A null result falls through to the empty view below.
              return   HttpCommand.genericMethod(SchoolBusActivity.this,param, "https://api.example/kid4/bus/getPos", SchoolBusRsp.class);
            }

            @Override
            protected void onPostExecute(SchoolBusRsp result) {
                super.onPostExecute(result);
                // Skips all view updates once the activity is finishing, because the reply can
                // arrive after the user has left.
                if(!SchoolBusActivity.this.isFinishing()){
                    // Hides the spinner that the refresh button shows, whatever the reply.
                    progressBar.setVisibility(View.GONE);
                    if(result!=null&&result.isSuc()&&result.getData()!=null){
                        View lyTeacherName=findViewById(R.id.lyTeacherName);
                        View lyPhoneNumber=findViewById(R.id.lyPhoneNumber);
                        View txtNoStart=findViewById(R.id.txtNoStart);
                        // Status 0 shows the not-started text and hides the teacher row. The phone
                        // row is set INVISIBLE rather than GONE, so it keeps its space in the
                        // layout.
                        if(result.getData().getStatus()==0){
                            lyTeacherName.setVisibility(View.GONE);
                            lyPhoneNumber.setVisibility(View.INVISIBLE);
                            txtNoStart.setVisibility(View.VISIBLE);
                        }else {
                            mapView.setVisibility(View.VISIBLE);
                            lyTeacherName.setVisibility(View.VISIBLE);
                            lyPhoneNumber.setVisibility(View.VISIBLE);
                            txtNoStart.setVisibility(View.GONE);
                            TextView txtName=(TextView)findViewById(R.id.teacherName);
                            TextView txtPhone=(TextView)findViewById(R.id.phoneNumber);
                            txtName.setText(result.getData().getName());

                            // With no mobile number, the call icon is hidden, so the imgCall
                            // branch of onClick cannot be reached.
                            if(!TextUtils.isEmpty(result.getData().getMobile())){
                                findViewById(R.id.imgCall).setVisibility(View.VISIBLE);
                                txtPhone.setVisibility(View.VISIBLE);
                                txtPhone.setText(result.getData().getMobile());
                            }else {
                                findViewById(R.id.imgCall).setVisibility(View.GONE);
                                txtPhone.setVisibility(View.GONE);
                            }
                            // Coordinates arrive as strings; null, empty or non-numeric text is
                            // skipped and the map is left as it is.
                            if(!TextUtils.isEmpty(result.getData().getLat())&&!TextUtils.isEmpty(result.getData().getLang())){
                                try {
                                    locationCurrent(Double.parseDouble(result.getData().getLat()),Double.parseDouble(result.getData().getLang()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else{
                        // A null reply, a failed reply or missing data all end up showing the
                        // empty-result view.
                        findViewById(R.id.result_null).setVisibility(View.VISIBLE);
                    }
                }
            }

        }.executeImmediately();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 counts as a fix, and any other code leaves the map unchanged. A
        // pending activate takes priority over the first-fix move, and only one of the two camera
        // moves happens per fix.
        if (null != aMapLocation&&aMapLocation.getErrorCode()==0) {
            mapView.setVisibility(View.VISIBLE);
            double  curLatitude=aMapLocation.getLatitude();
            double curLongitude=aMapLocation.getLongitude();
            updateManMark(curLatitude, curLongitude);
            if(mLocatingListener!=null)
            {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(curLatitude, curLongitude), zoom));
                mLocatingListener=null;
            }else if(locationOnce){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(curLatitude, curLongitude), aMap.getMaxZoomLevel()-4));
                locationOnce=false;
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stores the zoom that locationCurrent and the activate-driven recentre reuse.
        zoom=cameraPosition.zoom;
    }

    private void locationCurrent(double lat,double lng) {
        // A coordinate that is exactly 0 is treated as no position. For example, lat 0 with lng
        // 116 is skipped entirely, and neither the marker nor the camera moves.
        if(lat!=0&&lng!=0){
            updateCarMark(lat,lng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, lng), zoom));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.refreshs:
                // The spinner shown here is hidden again in onPostExecute when the reply arrives.
                progressBar.setVisibility(View.VISIBLE);
                getLocate4Car(true);
                break;
            case R.id.imgCall:  // 电话拨打
                TextView txtName=(TextView)findViewById(R.id.teacherName);
                TextView txtPhone=(TextView)findViewById(R.id.phoneNumber);
                // Reads the number and name back from the views that onPostExecute filled in, so
                // nothing is dialled until a successful reply has set both.
                final String telNumber=txtPhone.getText().toString();
                final String teacherNameStr=txtName.getText().toString();
                if(!TextUtils.isEmpty(telNumber)&&!TextUtils.isEmpty(teacherNameStr)){
                    DialogUtil.showDialog_Confirm(this, "确定致电\""+teacherNameStr+"\"?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials at once without the dialer screen, which needs the
                            // CALL_PHONE permission.
                            Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                            startActivity(intent);
                        }
                    }, null);
                }
                break;
        }
    }



    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map when its my-location button is used. It stores the listener so the
        // next fix recentres the camera, and restarts the client.
        mLocatingListener = onLocationChangedListener;
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {

    }


    //sensor
    private float mAngle;
    /**
     * Minimum gap in milliseconds between handled orientation events.
     */
    private final int TIME_SENSOR = 100;
    /**
     * Time of the last event that actually rotated the marker. Events dropped by the 3-degree
     * check leave it unchanged.
     */
    private long lastTime = 0;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * These alarm fields are created in initClock and used by startAlarmTime and both teardown
     * paths.
     */
    private Intent alarmIntent = null;
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;


    private void registerSensorListener() { // 注册传感器
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unRegisterSensorListener() { // 销毁传感器
        mSensorManager.unregisterListener(this, mSensor);
    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    public void onSensorChanged(SensorEvent event) {
        // The heading plus the screen rotation is taken modulo 360 and folded into (-180, 180].
        // For example, 350 + 0 gives -10, and 300 + 90 = 390 gives 30. A change smaller than 3
        // degrees from mAngle is ignored, and the marker turns by -mAngle.
        if ((System.currentTimeMillis() - lastTime) >= TIME_SENSOR) {
            switch (event.sensor.getType()) {

                case Sensor.TYPE_ORIENTATION:
                    float x = event.values[0];
                    System.out.println(x);
                    x = (x + getScreenRotationOnPhone(this)) % 360;
                    if (x > 180) {
                        x -= 360;
                    } else if (x < -180) {
                        x += 360;
                    }
                    if (Math.abs(mAngle - x) < 3) {
                        break;
                    }
                    mAngle = x;
                    // 已有本人位置标记时才旋转
                    if (manMarker != null) {
                        manMarker.setRotateAngle(-mAngle);
                        aMap.invalidate();// 刷新地图
                    }
                    lastTime = System.currentTimeMillis();
                    break;
            }
        }
    }

    /**
     * Converts the display rotation to degrees added to the heading. Note that 270 maps to -90,
     * and any other value gives 0.
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;

            case Surface.ROTATION_90:
                return 90;

            case Surface.ROTATION_180:
                return 180;

            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    //定位间隔
    private void initClock() {
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        // 获取AlarmManager系统服务
        alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCATION");
        registerReceiver(alarmReceiver, intentFilter);
        startAlarmTime(System.currentTimeMillis() + INTERVAL_LOADDATA);
    }

    /**
     * Sets a one-shot wall-clock alarm that wakes the device. From API 19, set may be delayed and
     * batched, so setExact is used to keep the 5 s spacing.
     */
    private void startAlarmTime(long triggerAtTime) {
        if (alarm != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                alarm.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, alarmPi);
            } else {
                alarm.set(AlarmManager.RTC_WAKEUP, triggerAtTime, alarmPi);
            }
        }
    }

    /**
     * Each firing restarts location, reloads the bus data and schedules the next alarm 5 s later.
     * This chain is the only thing that keeps polling going.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                mlocationClient.startLocation();
                loadData();
                startAlarmTime(System.currentTimeMillis() + INTERVAL_LOADDATA);
            }
        }
    };
}
