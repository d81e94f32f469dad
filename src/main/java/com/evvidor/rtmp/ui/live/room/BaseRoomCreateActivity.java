/*
 * Base screen for creating a live room. It inflates a fixed layout, builds a RoomCreateController
 * in the video container, and asks separately for camera/microphone/storage and location
 * permissions. Once location is allowed and the network provider is enabled, each location fix
 * goes to the presenter's geocoder. It applies AutoSize density scaling on every getResources call
 * and rebuilds the controller on configuration changes unless paused. Two radio buttons set the
 * process-wide PenetrateUtil.usePrivateProtocol flag. The activity is registered with EventBus
 * from onCreate to onDestroy, and several view callbacks have empty bodies.
 */
package com.evvidor.rtmp.ui.live.room;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvidor.commonlib.base.module.BaseMvpActivity;
import com.evvidor.commonlib.temp_ts.LiveSpsPpsEvent;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;
import me.lake.librestreaming.sample.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRoomCreateActivity<P extends BaseRoomCreatePresenter<V>, V extends BaseRoomCreateView> extends BaseMvpActivity<P, V> implements BaseRoomCreateView {
    /**
     * These request codes let onRequestPermissionsResult tell the two permission prompts apart.
     */
    private static final int REQUEST_STREAM = 1;
    private static final int REQUEST_LOCATION = 2;
    /**
     * Order matters: the REQUEST_STREAM result reads grant indexes 0, 1 and 2 as camera, audio and
     * storage.
     */
    private static final String[] PERMISSIONS_STREAM = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The REQUEST_LOCATION result reads indexes 0 and 1 as fine and coarse.
     */
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private MaterialDialog alertDialog;
    protected RelativeLayout root;
    private RoomCreateController roomCreateController;
    protected FrameLayout videoRoot;
    /**
     * onPause sets this and onResume clears it. While it is set, onConfigurationChanged skips
     * rebuilding the controller.
     */
    private boolean isPaused;
    /**
     * Kept so onDestroy can unregister the same listener instance that was passed to
     * requestLocationUpdates.
     */
    private LocationListener locationListener;
    /**
     * true only after all three stream permissions are confirmed granted.
     */
    boolean authorized = false;
    protected int currentResolutionType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires at least one @Subscribe method on a registered class, and
        // getLiveSpsPps provides it. Unregistering happens in onDestroy.
        EventBus.getDefault().register(this);
        // The screen slides in from the bottom; finish plays the reverse animation.
        overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.no_anim);
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Density is recalculated on every call against a 360 size. The flag is true when the
        // screen is narrower than it is tall, for example 1080 wide by 2340 high.
        AutoSizeCompat.autoConvertDensity(resources, 360f, AutoSizeConfig.getInstance().getScreenWidth() < AutoSizeConfig.getInstance().getScreenHeight());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("TAG", "onConfigurationChanged: 666");
        // While paused, the change is ignored and the existing controller stays in place.
        if (isPaused) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape is converted against 768 before the rebuild. Portrait relies on the 360
            // conversion in getResources.
            AutoSize.autoConvertDensity(this, 768f, true);
        }
        // The old controller's view is taken off root before a new controller is built for the new
        // configuration.
        root.removeView(roomCreateController.getRootView());
        initRoomCreateController();
    }

    @Override
    protected int getLayoutId() {
        System.out.println("22usePrivateProtocol = " + PenetrateUtil.usePrivateProtocol);
        return R.layout.live_room_create_activity_layout;
    }

    @Override
    protected void setupUI() {
        // Transparent system bars are set before the views are looked up.
        ImmersionBar.with(this).transparentBar().init();
        initUI();
    }

    /**
     * The views are found first because the controller is built inside videoRoot. The permission
     * checks and the location request come after.
     */
    private void initUI() {
        root = findViewById(R.id.root);
        videoRoot = findViewById(R.id.videoRoot);
        initRoomCreateController();
        verifyPermissions();
        getLoacation();
    }

    private void initRoomCreateController() {
        roomCreateController = new RoomCreateController(this, videoRoot);
    }

    public void verifyPermissions() {
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionRecord = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int permissionWrite = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All three must already be granted. If any one is missing, all three are requested
        // together, and authorized stays false until the result arrives.
        if (permissionCamera == PackageManager.PERMISSION_GRANTED && permissionRecord == PackageManager.PERMISSION_GRANTED&&permissionWrite== PackageManager.PERMISSION_GRANTED) {
            authorized = true;

            grantPermission();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STREAM, REQUEST_STREAM);
            authorized = false;
        }
    }

    private void getLoacation() {
        //检测是否有定位权限
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A request is made only when both location permissions are missing; either one alone is
        // enough to go on to the location branch.
        if (permission != PackageManager.PERMISSION_GRANTED && permissionCoarse != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限，申请定位权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
            Log.i("TAG", "getLoacation: 22");
        } else {
            //有定位权限，获取经纬度
            Context context = getApplicationContext();
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 1, locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    // Each non-null fix is passed to the presenter for geocoding; null fixes are
                    // only logged.
                    if (location != null) {
                        presenter.geocoder(location);
                        Log.i("TAG", "onLocationChanged: " + location.getLatitude() + "  -" + location.getLongitude());
                    } else {
                        Log.i("TAG", "location == null");
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i("TAG", "onStatusChanged: " + provider);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.i("TAG", "onProviderEnabled: " + provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.i("TAG", "onProviderDisabled: " + provider);
                }
            });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STREAM) {
            // Indexes follow PERMISSIONS_STREAM. If any one is denied, nothing happens and
            // authorized stays false.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED&&grantResults[2]==PackageManager.PERMISSION_GRANTED) {
                authorized = true;
                grantPermission();
            }
        } else if (requestCode == REQUEST_LOCATION) {
            // Both location permissions must be granted here, unlike the first check, which
            // accepts either one. getLoacation then runs again and takes the location branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getLoacation();
            }
        }
    }

    /**
     * Runs each time all stream permissions are confirmed; its body is empty.
     */
    private void grantPermission() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation mirrors the slide-in set in onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "onDestroy: ");
        // Teardown unregisters from EventBus and stops location updates. The listener field is
        // then cleared so a later call will not remove it again.
        EventBus.getDefault().unregister(this);
        if (locationListener != null) {
            ((LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        Log.i("TAG", "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("TAG", "onStop: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", "onRestart: ");
    }

    protected void showLoadingDialog(String msg) {
        // Each call builds a new indeterminate progress dialog and replaces the field. Back
        // presses and outside touches cannot cancel it, so it must be closed with
        // dismissLoadingDialog.
        alertDialog = new MaterialDialog.Builder(this)
                .itemsGravity(GravityEnum.CENTER)
                .content(msg)
                .progress(true, -1)
                .build();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    protected void dismissLoadingDialog() {
        // The null check covers calls made before any dialog has been shown.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startPrivateLive() {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The activity itself serves as both the lifecycle owner and the ViewModelStore owner.
        return this;
    }

    @Override
    public void showLocation(String msg) {
        Log.i("TAG", "showLocation: " + msg);
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }

    @Override
    public void startLive(String liveName, String pushUrl) {

    }

    @Override
    public void stopLiveComplete() {

    }

    @Override
    public void stopLiveFail() {

    }

    @Override
    public void createLiveFail() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveSpsPps(LiveSpsPpsEvent ppsEvent) {
    }

    /**
     * Sets the static protocol flag, which later reads in the process will see. A button only
     * changes the flag when it is checked: radio_one sets it to true and radio_two sets it to
     * false.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.radio_one) {
            if (checked) {
                //选中私有协议
                PenetrateUtil.usePrivateProtocol = true;
            }
        } else if (view.getId() == R.id.radio_two) {
            if (checked) {
                PenetrateUtil.usePrivateProtocol = false;
            }
        }
        System.out.println("usePrivateProtocol = " + PenetrateUtil.usePrivateProtocol);
    }

    public void onShareButtonClicked(View view) {

    }
}
