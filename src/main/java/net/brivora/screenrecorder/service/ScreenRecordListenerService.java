/*
 * Runs a foreground service that shows an ongoing recording notification and keeps a small
 * floating window's time text in step with values sent over a bound AIDL interface. Binding
 * creates the window if none is showing, and clients then push time strings through sendTime.
 * Either onDestroy or this service's own unbindService cancels the notification and removes the
 * window.
 */
package net.brivora.screenrecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import net.brivora.screenrecorder.IScreenRecorderAidlInterface;
import net.brivora.screenrecorder.R;
import net.brivora.screenrecorder.ui.activity.ScreenRecordActivity;
import net.brivora.screenrecorder.view.MyWindowManager;

public class ScreenRecordListenerService extends Service {

    /**
     * Created with the service, so posted work runs on the thread the service was constructed on.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only on API 26 and above, so every cancel call checks it for null first.
     */
    private NotificationManager mNotificationManager;
    private static final int NOTIFICATION_ID = 0x0003;

    private IScreenRecorderAidlInterface.Stub mBinder = new IScreenRecorderAidlInterface.Stub() {
        @Override
        public void startScreenRecord(Intent intent) throws RemoteException {
        }

        @Override
        public void sendTime(String time) throws RemoteException {
            // Time updates that arrive while no window is showing are dropped rather than queued.
            if (MyWindowManager.isWindowShowing()) {
                MyWindowManager.getSmallWindow().setTvTime(time);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!MyWindowManager.isWindowShowing()) {
            // The window is built later through the handler, after the binder has been returned.
            handler.post(() -> MyWindowManager.createSmallWindow(getApplicationContext()));
        }
        return mBinder;
    }

    private void initNotification() {
        PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, ScreenRecordActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        String CHANNEL_ONE_ID = "";
        // Notification channels exist only from API 26, so older versions skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ONE_ID = "com.evvidor.cibneaster.voip";
            String CHANNEL_ONE_NAME = "voip";
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager = (NotificationManager) getSystemService(Context.
                    NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notification1 = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
        notification1.setSmallIcon(R.drawable.ic_launcher).setContentTitle("您正在录制视频内容哦...")
                .setContentIntent(activity).setOngoing(true).build();

        // Promotes the service to the foreground under the same ID that both cleanup paths cancel.
        startForeground(NOTIFICATION_ID, notification1.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        // Removes the floating window when the service itself is torn down.
        MyWindowManager.removeSmallWindow(getApplicationContext());
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Runs the same cleanup as onDestroy, but when this service unbinds a connection.
        super.unbindService(conn);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        MyWindowManager.removeSmallWindow(getApplicationContext());
    }

}
