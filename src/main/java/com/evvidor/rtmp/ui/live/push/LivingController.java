/*
 * Builds the on-air overlay, attaches it to the given parent and relays its buttons to callbacks
 * that the owner sets. Each callback may stay null, and each use checks it. showLivingUI starts a
 * Chronometer whose once-a-second tick formats the time since the show and hands it to the time
 * listener. It also starts a java.util.Timer that every 3 s reads the speed supplier on the timer
 * thread and posts the text back to the view. hideLivingUI and cancelTime stop both, and tapping
 * the info area opens a drop-down panel that closes itself after 5 s.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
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

import com.evvidor.commonlib.base.bean.live.StartLiveParamBean;
import com.evvidor.commonlib.util.NetWorkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import me.lake.librestreaming.sample.R;

/**
 * Overlay shown while the camera live is on air: elapsed time, push speed (polled every 3 s),
 * network type, resolution, the camera, microphone and flash buttons, and the close button that
 * asks before ending the live.
 */
public final class LivingController implements View.OnClickListener, Chronometer.OnChronometerTickListener {

    /** Elapsed time shown as HH:mm:ss in UTC, so 3,725,000 ms shows as 01:02:05. */
    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Bound to the looper of the thread that builds the controller; used only for the drop-down
     * auto-hide.
     */
    private final Handler mHandler = new Handler();
    private final View rootView;
    private final Chronometer timerText;
    private final String speedText = "%dKB/S";
    private final ImageView netType;
    private final View exitBtn;
    private final TextView pushSpeed;
    private final View dropLayout;
    private final TextView resolutionText;
    private final TextView liveTitle;
    private final ImageView cameraBtn;
    private final ImageView voiceBtn;
    private final ImageView flashBtn;
    private Runnable exitRunnable;
    private Runnable cameraRunnable;
    private Consumer<Boolean> voiceConsumer;
    private Function<Boolean, Boolean> flashFunction;
    private Consumer<String> timeConsumer;
    private Supplier<Integer> speedSupplier;
    /**
     * Tracks the light state that the flash function last reported as applied, not the one
     * requested.
     */
    private boolean flashLightOn = false;
    private boolean soundOff = false;
    /**
     * elapsedRealtime at the last showLivingUI; every tick measures from it.
     */
    private long time;
    private Timer timer;
    private TimerTask timerTask;

    public LivingController(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_push_living_controller, parent, false);
        // Bottom padding of the navigation bar height keeps the controls above the system bar.
        rootView.setPadding(0, 0, 0, getNavigationHeight(context));
        parent.addView(rootView);

        exitBtn = rootView.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(this);
        timerText = rootView.findViewById(R.id.timerText);
        timerText.setOnChronometerTickListener(this);
        // The base is set, but the shown text comes from onChronometerTick, which uses time
        // instead.
        timerText.setBase(SystemClock.elapsedRealtime());
        // UTC keeps the device's zone offset out of the elapsed-time text.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        netType = rootView.findViewById(R.id.netType);
        pushSpeed = rootView.findViewById(R.id.pushSpeed);
        rootView.findViewById(R.id.liveInfoLayout).setOnClickListener(dropClickListener);
        dropLayout = rootView.findViewById(R.id.dropDownLayout);
        // The panel starts hidden; dropClickListener toggles it.
        dropLayout.setVisibility(View.GONE);
        resolutionText = rootView.findViewById(R.id.tv_current_resolution_ratio);
        liveTitle = rootView.findViewById(R.id.liveTitle);
        cameraBtn = rootView.findViewById(R.id.cameraBtn);
        cameraBtn.setOnClickListener(this);
        voiceBtn = rootView.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);
        flashBtn = rootView.findViewById(R.id.flashBtn);
        flashBtn.setOnClickListener(this);
        // The icon reflects the connection at construction; netWorkChange refreshes it later.
        initNetworkType();
    }

    public final View getRootView() {
        return rootView;
    }

    /** Shows the name of the live that the start screen handed on. */
    public void initDatas(StartLiveParamBean startLiveParamBean) {
        liveTitle.setText(startLiveParamBean.getLiveName());
    }

    private void initNetworkType() {
        if (NetWorkUtil.isWifiConnected(rootView.getContext())) {
            netType.setImageResource(R.drawable.icon_live_wifi_internet);
        } else {
            netType.setImageResource(R.drawable.icon_live_mobile_internet);
        }
    }

    public void netWorkChange() {
        // Changes that arrive while the overlay is hidden are dropped, and the icon keeps its last
        // state.
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        initNetworkType();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four buttons, so they are told apart by identity against the
        // stored views.
        if (v == exitBtn) {
            showExitFragment();
        } else if (v == cameraBtn) {
            if (cameraRunnable != null) {
                cameraRunnable.run();
            }
        } else if (v == voiceBtn) {
            // The mute state and its icon change even when no consumer is set.
            soundOff = !soundOff;
            voiceBtn.setImageResource(soundOff ? R.drawable.icon_live_voice_off : R.drawable.icon_live_voice);
            if (voiceConsumer != null) {
                voiceConsumer.accept(!soundOff);
            }
        } else if (v == flashBtn) {
            // The icon follows the light only when the pusher reports that the switch worked.
            if (flashFunction != null && Boolean.TRUE.equals(flashFunction.apply(!flashLightOn))) {
                flashLightOn = !flashLightOn;
                flashBtn.setImageResource(flashLightOn ? R.drawable.icon_lamp_open : R.drawable.icon_lamp_close);
            }
        }
    }

    private void showExitFragment() {
        int orientation = rootView.getResources().getConfiguration().orientation;
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment(orientation);
        List<MenuItem> menuItemList = new ArrayList<>();
        MenuItem item = new MenuItem();
        item.setText("关闭直播");
        item.setStyle(MenuItem.MenuItemStyle.STRESS);
        menuItemList.add(item);
        // The single STRESS item is the confirmation; the exit callback runs only when it is
        // chosen, never on the tap of the close button itself.
        item.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, item) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                if (exitRunnable != null) {
                    exitRunnable.run();
                }
            }
        });
        bottomMenuFragment.setMenuItems(menuItemList);
        // The view's context must be a FragmentActivity or the cast fails; the menu is shown
        // through that activity's framework fragment manager.
        bottomMenuFragment.show(((FragmentActivity) rootView.getContext()).getFragmentManager(), "BottomMenuFragment");
    }

    public final void setExitListener(Runnable runnable) {
        exitRunnable = runnable;
    }

    public void setCameraListener(Runnable runnable) {
        cameraRunnable = runnable;
    }

    /** The consumer gets true when the sound is switched on, false when muted. */
    public void setVoiceListener(Consumer<Boolean> consumer) {
        voiceConsumer = consumer;
    }

    /** The function gets the wanted light state and answers whether the switch worked. */
    public void setFlashListener(Function<Boolean, Boolean> function) {
        flashFunction = function;
    }

    public void setTimeChangeListener(Consumer<String> consumer) {
        timeConsumer = consumer;
    }

    public void setSpeedSupplier(Supplier<Integer> supplier) {
        speedSupplier = supplier;
    }

    public final void hideLivingUI() {
        // Hides the overlay and stops the clock and the speed poll, leaving every callback in
        // place for a later showLivingUI.
        rootView.setVisibility(View.GONE);
        cancelTime();
    }

    /** Stops the elapsed-time clock and the speed poll. */
    public void cancelTime() {
        timerText.stop();
        // A cancelled Timer cannot be scheduled again, so both fields are nulled and showLivingUI
        // builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /** 0 is 1080p, 2 is 480p, any other value 720p. */
    public final void changeResolutionInfo(int selectedResolution, boolean portrait) {
        // Landscape swaps width and height; for example, 2 in portrait shows 480x854.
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
        // time is reset before timerText.start, so the first tick already counts from this show.
        time = SystemClock.elapsedRealtime();
        timerText.setText("00:00:00");
        timerText.start();
        // A second showLivingUI replaces the poll instead of running two timers side by side.
        cancelTimerOnly();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the text change is posted to the view's thread.
                // Integer division gives whole units: a supplied 307,200 shows as 300KB/S.
                if (speedSupplier != null && speedSupplier.get() != null) {
                    pushSpeed.post(() -> pushSpeed.setText(String.format(speedText, speedSupplier.get() / 1024)));
                }
            }
        };
        timer = new Timer();
        // The first read happens at once, then every 3000 ms.
        timer.schedule(timerTask, 0L, 3000L);
    }

    /**
     * Same as cancelTime but leaves the chronometer running.
     */
    private void cancelTimerOnly() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Formats the time since showLivingUI, not since the chronometer base, and the listener
        // gets exactly the text that is shown.
        timerText.setText(sdf.format(new Date(SystemClock.elapsedRealtime() - time)));
        if (timeConsumer != null) {
            timeConsumer.accept(timerText.getText().toString());
        }
    }

    private final Runnable hideDropLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            dropLayout.setVisibility(View.GONE);
        }
    };

    private final View.OnClickListener dropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any pending auto-hide is dropped first, so a reopen gets a full 5 s and a manual
            // close is not followed by a stale hide.
            mHandler.removeCallbacks(hideDropLayoutRunnable);
            if (dropLayout.getVisibility() == View.VISIBLE) {
                dropLayout.setVisibility(View.GONE);
            } else {
                dropLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(hideDropLayoutRunnable, 5000);
            }
        }
    };

    /** Height of the system navigation bar, 0 when the dimension is absent. */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // The dimension is looked up by name at run time in the android package rather than
        // through a compiled constant.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
