/*
 * Base for live-stream screens that ties audio routing and screen blanking to the proximity sensor
 * and the headset jack. onCreate registers a proximity listener and a headset-plug receiver, then
 * lets AudioUtils pick the audio mode; onDestroy undoes both and releases the wake lock. While no
 * headphones are plugged and the subclass's isAudioPlayer returns true, a covered sensor turns the
 * speakerphone off and blanks the screen through a proximity wake lock. An uncovered sensor turns
 * the speakerphone back on and releases the lock. Headset broadcasts switch the speakerphone on
 * their own, apart from the sensor.
 */
package com.evvidor.commonlib.base.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.evvidor.commonlib.activity.BaseLiveActicity;
import com.evvidor.commonlib.util.AudioUtils;

/**
 * 直播界面基类，直播界面继承此类，处理直播时的屏幕亮灭监听和耳机插拔监听
 */
public abstract class BaseLiveAudioActivity extends BaseLiveActicity implements SensorEventListener {
    /**
     * Tag given to the proximity wake lock in both places that create it.
     */
    public static final String TAG = "BaseLiveAudioActivity";
    private SensorManager sensorManager;
    private PowerManager powerManager;
    /**
     * Created in onCreate and again on demand by setScreenOff; set to null after each release, so
     * the next near reading builds a fresh lock.
     */
    private PowerManager.WakeLock wakeLock; //电源锁
    private Sensor sensor;  //传感器
    private HeadsetPlugReceiver headsetPlugReceiver;  //耳机插拔广播
    private AudioManager audioManager;  //音乐管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerProximitySensorListener();
    }

    /**
     * 绑定距离传感器，设置音频输入输出
     */
    private void registerProximitySensorListener() {
        audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离传感器
        // From here on, readings arrive in onSensorChanged until onDestroy unregisters this
        // listener.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        registerHeadsetPlugReceiver();  //注册耳机插拔广播
        //设置音频输入输出
        AudioUtils.choiceAudioModel(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // With headphones plugged, proximity readings are ignored entirely: routing and the screen
        // lock stay as they are.
        boolean headPhonesPlugged = AudioUtils.isHeadphonesPlugged(this, audioManager);
        if (headPhonesPlugged) {
            return;
        }
        if (isAudioPlayer()) {
            // A reading at or above the sensor's maximum range is treated as nothing in front of
            // it; anything closer counts as covered, e.g. a phone held to the ear.
            if (event.values[0] >= sensor.getMaximumRange()) {//没有遮挡传感器
                //切换到外放模式
                audioManager.setSpeakerphoneOn(true);
                setScreenOn();
            } else {//遮挡传感器
                //切换到听筒模式
                audioManager.setSpeakerphoneOn(false);
                setScreenOff();
            }
        } else {
            // When the subclass is not playing audio, any held screen-off lock is dropped so
            // proximity does not blank the display.
            if (wakeLock != null && wakeLock.isHeld()) {//如果正在使用息屏锁，这是解锁
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 遮挡距离传感器时息屏
     */
    private void setScreenOff() {
        // The lock is null after every release, so it is recreated here before acquiring.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    /**
     * 取消息屏
     */
    private void setScreenOn() {
        if (wakeLock != null) {
            // With reference counting off, one release frees the lock however many times
            // setScreenOff acquired it, e.g. three near readings in a row followed by one far
            // reading.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 耳机插拔广播接收器
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private AudioManager audioManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The headset plug broadcast puts 0 in state for unplugged and 1 for plugged; a
                // missing extra reads as 0, and other values change nothing.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    //切换到外放模式
                    audioManager.setSpeakerphoneOn(true);
                } else if (state == 1) {
                    //切换到听筒模式
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }
    }

    /**
     * 注册耳机插拔的广播接收器
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册的广播接收者
        unregisterReceiver(headsetPlugReceiver);
        sensorManager.unregisterListener(this);//注销传感器监听
        sensorManager = null;
        // Releases any screen-off lock still held so the display is not left blanked after the
        // activity ends.
        setScreenOn();
        wakeLock = null;
    }

    /**
     * 是否是音频播放
     */
    public abstract boolean isAudioPlayer();
}
