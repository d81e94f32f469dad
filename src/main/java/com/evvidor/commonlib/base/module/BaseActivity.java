/*
 * Base activity that locks most screens to portrait, colours the status bar, and ties each screen
 * into app-wide helpers. The floating view is attached on resume and detached on pause, a call
 * callback is consulted on every resume, and a click helper is cleared on destroy. Subclasses also
 * get toolbar setup, back handling that unwinds the fragment back stack first, lifecycle state
 * queries, a permission check and an AutoDispose converter bound to ON_DESTROY.
 */
package com.evvidor.commonlib.base.module;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Lifecycle;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.floatview.FloatingView;
import com.evvidor.commonlib.im.peoplecall.PeopleCallMsgCallBack;
import com.evvidor.commonlib.util.ClickRepeatUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends BaseCommonActivity {


    public static String uniqueid="";
    private int iconType = -1;

    /**
     * Read once in onCreate, so a subclass must change it in a field initializer or constructor;
     * setting it in its own onCreate after super is too late.
     */
    public  boolean isOrientation = true;
    public boolean autosSitch=true;
    public static int corpid = 0;
    public static int subid = 0;
    public static boolean isLogined;
    private static final String TAG = "BaseActivity";

    /**
     * Set in onCreate; both initToolBar methods read it, so they must run after super.onCreate.
     */
    protected Context mContext;
    // 初始化toolbar
    public void initToolBar(Toolbar toolBar,boolean isShow,String title){
        toolBar.setTitle(title);
        toolBar.setTitleTextAppearance(mContext, R.style.ToolBar_Cibn_Text_Style);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShow);
    }

    // 初始化toolbar   false:使用默认，true：使用传入的Tv显示标题
    public void initToolBar(Toolbar toolBar,boolean isShow,String title,boolean outOrIn,TextView tv){
        if (outOrIn == true){
            tv.setText(title);
            toolBar.setTitle("");
        }else{
            tv.setText("");
            toolBar.setTitle(title);
            toolBar.setTitleTextAppearance(mContext, R.style.ToolBar_Cibn_Text_Style);

        }
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isShow);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected int getStatusBarColor() {
        return Color.WHITE;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-portrait request is changed: on API 26 it is reset to unspecified, and on
        // every other level it is forced to portrait.
        if (isOrientation) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        mContext = this;
        // The color comes from getStatusBarColor; a subclass changes it by overriding that hook or
        // by calling setStatusBar again.
        setStatusBar(getStatusBarColor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with detach in onPause, so the floating view is attached only while this activity
        // is resumed.
        FloatingView.get().attach(this);
        startPrivateP2PTalkActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatingView.get().detach(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled by initToolBar arrives as android.R.id.home and goes through
        // onBackPressed, so it unwinds fragments the same way; super is still called and its
        // result returned.
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // One fragment back-stack entry is popped per press; only with an empty stack does the
        // activity itself go back.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Used in Rx chains as .as(bindAutoDispose()), which disposes the subscription when this
     * activity reaches ON_DESTROY.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    protected void setStatusBar(int color) {

        // Below API 23 nothing is changed and the theme's status bar stays as it is.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            // setSystemUiVisibility replaces all UI flags; a light colour such as white (luminance
            // 1.0) gets dark status icons, while a dark colour resets the flags to visible.
            if (isLightColor(color)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    protected void hideInputMethod(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View localView = getCurrentFocus();
        if (localView != null)
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }

    /**
     * Returns true only when every permission is granted, stopping at the first denied one; an
     * empty array gives true, and below API 23 the result is always true because permissions are
     * granted at install.
     */
    public boolean checkPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needpermission = true;
            for (String permission : permissions) {
                needpermission = needpermission && checkSelfPermission(permission)== PackageManager.PERMISSION_GRANTED;
                if (!needpermission) break;
            }
            return needpermission;
        } else {
            return true;
        }
    }

    /**
     * True in STARTED or RESUMED, so a paused but still visible activity counts as front.
     */
    public boolean isFront() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isFinished() {
        return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClickRepeatUtil.getInstance().onDestroy();
    }
    @Override
    public Resources getResources() {//加上这个方法来进行density的还原
        // While autosSitch is true the AutoSize density is reapplied on every call; any error from
        // it is swallowed so resources are still returned.
        if (autosSitch) {
            try {
                AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
            } catch (Throwable e) {

            }
        }
        return super.getResources();
    }

    private void startPrivateP2PTalkActivity(){
        PeopleCallMsgCallBack.Instance().orStartActivity(this);
    }
}
