/*
 * Drives the on-air control overlay: a running elapsed-time clock, a push-speed readout refreshed
 * every three seconds, a network-type icon, a resolution label and a tap-to-toggle info drop-down.
 * showLivingUI resets the clock and starts a background Timer whose task reads the speed supplier
 * and posts the text to the UI thread; hideLivingUI stops both. Each chronometer tick reformats
 * the elapsed time and forwards it to the time listener. The exit button opens a bottom menu whose
 * single item runs the exit callback, and the more button notifies the more-dialog consumer.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.menu.BottomMenuFragment;
import cc.shinichi.library.menu.MenuItem;
import cc.shinichi.library.menu.MenuItemOnClickListener;

import com.evvidor.commonlib.util.NetWorkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.brivora.screenrecorder.R;

public final class LivingController implements View.OnClickListener, Chronometer.OnChronometerTickListener {

    /**
     * Formatted in UTC so an elapsed-millisecond count prints as a plain duration, with no local
     * time-zone offset added.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this controller.
     */
    private Handler mHandler = new Handler();
    private final View rootView;
    private final Chronometer timerText;
    private final String speedText = "%dKB/S";
    private Runnable exitRunnable;
    private Consumer<String> timeConsumer;
    private Consumer<Boolean> moreDailogConsumer;
    private Supplier<Integer> speedSupplier;
    private ImageView netType;
    private View exitBtn;
    private View moreFunc;
    private TextView pushSpeed;
    private View dropLayout;
    private TextView resolutionText;
    private boolean flashLightOn = false;
    private boolean soundOff = false;
    private long time;
    /**
     * Never reassigned in this class, so the exit menu is always built for portrait.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private Timer timer;
    private TimerTask timerTask;

    public LivingController(Context mContext, ViewGroup parent) {
        int height = getNavigationHeight(mContext);
        Log.i("TAG", "LivingController: " + height);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.live_recorder_living_controller, parent, false);
        // Bottom padding equals the system navigation-bar dimension so the controls sit above the
        // on-screen buttons. It is applied even when no such bar is shown.
        rootView.setPadding(0, 0, 0, height);
        parent.addView(rootView);

        exitBtn = rootView.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(this);
        timerText = rootView.findViewById(R.id.timerText);
        timerText.setOnChronometerTickListener(this);
        // The base is set, but the displayed text is overwritten on every tick from the separate
        // time field captured in showLivingUI.
        timerText.setBase(SystemClock.elapsedRealtime());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        netType = rootView.findViewById(R.id.netType);
        pushSpeed = rootView.findViewById(R.id.pushSpeed);
        rootView.findViewById(R.id.liveInfoLayout).setOnClickListener(onClickListener);
        dropLayout = rootView.findViewById(R.id.dropDownLayout);
        // The drop-down starts hidden and is toggled only by taps on the info layout.
        dropLayout.setVisibility(View.GONE);

        resolutionText = rootView.findViewById(R.id.tv_current_resolution_ratio);
        moreFunc = rootView.findViewById(R.id.moreBtn);
        moreFunc.setOnClickListener(this);
        initNetworkType();
    }

    public final View getRootView() {
        return rootView;
    }

    private void initNetworkType() {
        if (NetWorkUtil.isWifiConnected(rootView.getContext())) {
            netType.setImageResource(R.drawable.icon_live_wifi_internet);
        } else {
            netType.setImageResource(R.drawable.icon_live_mobile_internet);
        }
    }

    /**
     * Skipped while the overlay is hidden. A change that arrives then is not applied until another
     * call comes in while the overlay is visible.
     */
    public void netWorkChange() {
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        initNetworkType();
    }

    @Override
    public void onClick(View v) {
        if (v == exitBtn) {
            showExitFragment();
        } else if (v == moreFunc) {
            if (moreDailogConsumer != null) {
                moreDailogConsumer.accept(true);
            }
        }
    }

    /**
     * Requires the view's context to be a FragmentActivity, otherwise the cast throws. A new
     * fragment is built on every tap.
     */
    private void showExitFragment() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(orientation);
        List<MenuItem> menuItemList = new ArrayList<>();

        //加入关闭直播按钮
        MenuItem item4 = new MenuItem();
        item4.setText("关闭直播");
        item4.setStyle(MenuItem.MenuItemStyle.STRESS);
        menuItemList.add(item4);
        item4.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item4) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                if (exitRunnable != null) {
                    exitRunnable.run();
                }
            }
        });
        bottomMenuFragment.setMenuItems(menuItemList);
        bottomMenuFragment.show(((FragmentActivity) rootView.getContext()).getFragmentManager(), "BottomMenuFragment");
    }

    public final void setExitListener(Runnable runnable) {
        exitRunnable = runnable;
    }

    public void setTimeChangeListener(Consumer<String> consumer) {
        timeConsumer = consumer;
    }

    public void setShowMoreDailogListener(Consumer<Boolean> consumer) {
        moreDailogConsumer = consumer;
    }

    public void setSpeedSupplier(Supplier<Integer> supplier) {
        speedSupplier = supplier;
    }

    /**
     * Stops the chronometer and cancels the speed timer. The fields are nulled so a later
     * showLivingUI starts from a fresh timer.
     */
    public final void hideLivingUI() {
        rootView.setVisibility(View.GONE);
        timerText.stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 0 selects 1080p, 2 selects 480p, and 1 or any other value falls back to 720p. Portrait swaps
     * width and height, e.g. (2, true) shows 480x854.
     */
    public final void changeResolutionInfo(int selectedResolution, boolean portrait) {
        switch (selectedResolution) {
            case 0:
                resolutionText.setText(portrait ? "分辨率:1080x1920" : "分辨率:1920x1080");
                break;
            case 2:
                resolutionText.setText(portrait ? "分辨率:480x854" : "分辨率:854x480");
                break;
            case 1:
            default:
                resolutionText.setText(portrait ? "分辨率:720x1280" : "分辨率:1280x720");
                break;
        }
    }

    public final void showLivingUI() {
        rootView.setVisibility(View.VISIBLE);
        // Elapsed time is measured from this moment, so every show restarts the displayed clock at
        // zero.
        time = SystemClock.elapsedRealtime();
        timerText.setText("00:00:00");
        timerText.start();

        // Any earlier timer is cancelled first so repeated shows do not stack several speed
        // updaters.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so the text change is posted to the view's UI
                // thread. The supplier value is divided by 1024 with integer division, e.g. 204800
                // gives 200KB/S.
                if (speedSupplier != null && speedSupplier.get() != null) {
                    pushSpeed.post(() -> pushSpeed.setText(String.format(speedText, speedSupplier.get() / 1024)));
                }
            }
        };
        timer = new Timer();
        // The first run is immediate, then it repeats every 3000 ms until cancelled.
        timer.schedule(timerTask, 0L, 3000L);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Ignores the chronometer's own text and formats the time elapsed since showLivingUI, e.g.
        // 65000 ms prints 00:01:05. That text is then passed to the time listener.
        timerText.setText(sdf.format(new Date(SystemClock.elapsedRealtime() - time)));
        if (timeConsumer != null) {
            timeConsumer.accept(timerText.getText().toString());
        }
    }

    /**
     * 隐藏下拉布局
     */
    private Runnable hideDropLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            dropLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Any pending auto-hide is removed first so an old timeout cannot close a freshly reopened
     * drop-down. Opening schedules a new hide after 5000 ms.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHandler.removeCallbacks(hideDropLayoutRunnable);
            if (dropLayout.getVisibility() == View.VISIBLE) {
                dropLayout.setVisibility(View.GONE);
            } else {
                dropLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(hideDropLayoutRunnable, 5000);
            }
        }
    };

    /**
     * 获取虚拟按键的高度
     */
    private int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        //获取根布局
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Log.i("TAG", "num is " + decorView.getChildCount());
        //判断子View是否是虚拟按键

        for (int i = 0; i < decorView.getChildCount(); i++) {

            Log.i("TAG", " id: " + decorView.getChildAt(i).getId());
            final View childView = decorView.getChildAt(i);
            final int id = childView.getId();
            if (id != View.NO_ID) {
                String resourceEntryName = activity.getResources().getResourceEntryName(id);
                if ("navigationBarBackground".equals(resourceEntryName)) {
                    navigationBarHeight = childView.getHeight();
                    break;
                }
            }
        }
        return navigationBarHeight;

    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationHeight(Context context) {
        // Reads the framework's navigation_bar_height dimension in pixels. Returns 0 for a null
        // context or when the resource id is not found.
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int percent = 0;
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            percent = res.getDimensionPixelSize(resourceId);
        }
        return percent;
    }
}
