/*
 * Audio base activity that switches between loudspeaker and earpiece using the proximity sensor
 * and headset plug events. onCreate registers the sensor listener and a headset receiver. Each
 * sensor reading is ignored while headphones are in; otherwise a subclass reporting isAudioPlayer
 * true gets speaker plus lit screen when nothing is near, and earpiece plus a proximity screen-off
 * wake lock when something is. onDestroy unregisters both and releases the lock.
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

import com.evvidor.commonlib.util.AudioUtils;

public abstract class BaseAudioActivity extends BaseActivity implements SensorEventListener {
    public static final String TAG= "BaseAudioActivity";
    private AudioManager audioManager;
    private PowerManager powerManager;

    private Sensor sensor;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerProximitySensorListener();
    }
    private SensorManager sensorManager;
    public abstract boolean isAudioPlayer();
    private void registerProximitySensorListener() {
        audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        powerManager = (PowerManager)  getSystemService(POWER_SERVICE);
        // Created up front but only acquired in setScreenOff; setScreenOn nulls it, after which
        // setScreenOff creates a new one.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        registerHeadsetPlugReceiver();
        AudioUtils.choiceAudioModel(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (AudioUtils.isHeadphonesPlugged(this,audioManager)) {
            return;
        }
        if (isAudioPlayer()) {
            // 距离达到传感器最大量程时视为未贴近，使用扬声器并亮屏
            if (event.values[0]>= sensor.getMaximumRange()) {
                audioManager.setSpeakerphoneOn(true);
                setScreenOn();
            } else {
                audioManager.setSpeakerphoneOn(false);
                setScreenOff();
            }
        } else {
            // When the subclass is not playing, any held lock is dropped so the screen is not kept
            // off.
            if (wakeLock != null && wakeLock.isHeld()) {
                // Turning off reference counting lets a single release clear every acquire made on
                // earlier near readings.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    private void setScreenOff() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        // Called on every near reading, so the lock can be acquired many times before it is
        // released.
        wakeLock.acquire();
    }
    private void setScreenOn() {
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    private HeadsetPlugReceiver headsetPlugReceiver;
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        private AudioManager audioManager;
        @Override
        public void onReceive(Context context, Intent intent) {
            // state 0 turns the speaker on and 1 turns it off; a missing extra reads as 0, and any
            // other value is ignored.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                audioManager= (AudioManager) context.getSystemService(AUDIO_SERVICE);
                int state = intent.getIntExtra("state", 0);
                if(state == 0){
                    audioManager.setSpeakerphoneOn(true);
                }else if(state == 1) {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate; setScreenOn then releases any lock still
        // held.
        unregisterReceiver(headsetPlugReceiver);
        sensorManager.unregisterListener(this);
        sensorManager = null;
        setScreenOn();
        wakeLock = null;
    }
}
