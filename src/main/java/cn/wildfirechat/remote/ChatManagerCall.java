/*
 * Relays incoming chat and call messages to their handlers while the app is in the foreground, and
 * posts system notifications that open a given activity. GroupCallMsg, PeopleCallMsg and
 * ChatManagerUtils each receive the sender, the sent-message model and the UI message unchanged.
 * sendNotificationCompat builds and posts the notification with the application context. When the
 * app's notifications are turned off, it falls back to a custom toast on the top activity that
 * shows the same title and text and starts the same intent when tapped. getIntent builds a
 * launcher intent for an activity of this app by class name, and one lazily created instance
 * serves all callers.
 */
package cn.wildfirechat.remote;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.MSendMessage;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversationlist.groupcall.GroupCallMsg;
import com.evvidor.chatmodule.kit.conversationlist.peoplecall.PeopleCallMsg;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.ActivityProxy;
import com.evvidor.commonlib.util.AppUtils;
import com.evvidor.commonlib.util.NotificationsUtils;
import com.evvidor.commonlib.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.Random;

public class ChatManagerCall {


    /**
     * Single shared instance, created on the first call to Instance().
     */
    private static ChatManagerCall sInstance;


    /**
     * The second null check, inside the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static ChatManagerCall Instance() {
        if (sInstance == null) {
            synchronized (ChatManagerCall.class) {
                if (sInstance == null) {
                    sInstance = new ChatManagerCall();
                }
            }

        }
        return sInstance;
    }

    /**
     * Forwarded only when the app is not in the background; otherwise this call does nothing.
     */
    public void groupCallMsg(String sender, MSendMessage sendMessage, Message uiMessag){
        if (!isAppBackground()) {
            GroupCallMsg.Instance().isAppBackground(sender,sendMessage,uiMessag);
        }
    }

    /**
     * Same foreground check as groupCallMsg, here for one-to-one calls.
     */
    public void peopleCallMsg(String sender, MSendMessage sendMessage, Message uiMessag){
        if (!isAppBackground()) {
            PeopleCallMsg.Instance().isAppBackground(sender,sendMessage,uiMessag);
        }
    }

    /**
     * Same foreground check, for any other newly received message.
     */
    public void newReceiveMsg(String sender,MSendMessage sendMessage, Message uiMessage){
        if (!isAppBackground()) {
            ChatManagerUtils.Instance().isAppBackground(sender,sendMessage,uiMessage);
        }
    }

    private boolean isAppBackground(){
        return AppUtils.isAppBackground(BaseApplication.getContext());
    }

    public void sendNotificationCompat(String title, String content, Intent intent) {

        Context mContext = BaseApplication.getContext();
        // Without an application context nothing is posted or shown.
        if (mContext == null) return;

        NotificationManager mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id per call, so a new notification normally sits beside earlier ones instead of
        // replacing them.
        int id = new Random().nextInt();
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 on, every call posts on the one channel of this id; creating it
            // again changes nothing. Importance and vibration set on a channel apply only when it
            // is first created.
            String channelId_send = "cibn_chat_message";
            // Channel name the user sees in the system's notification settings.
            String channelName_send = "云之汇";
            int importance_send = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel_send = new NotificationChannel(channelId_send, channelName_send, importance_send);
            channel_send.enableVibration(true);
            // Durations in milliseconds that alternate off and on, starting with a 100 ms wait
            // before the first vibration.
            channel_send.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotifyManager.createNotificationChannel(channel_send);
            mBuilder = new NotificationCompat.Builder(mContext, channelId_send);
        } else {
            // Before Android 8.0 there are no channels, so priority, sound and vibration come from
            // the builder calls below.
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT. When two intents
        // compare equal (same component and action, extras ignored), a newer notification replaces
        // the extras in the pending intent held by older ones. Auto-cancel removes the
        // notification once it is tapped.
        mBuilder.setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_cibn_round)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setTicker(content)
                .setVisibility(Notification.VISIBILITY_PUBLIC).setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotifyManager.notify(id, mBuilder.build());

        // If the user has turned notifications off, the notification above is not shown, so the
        // same content appears as a toast on the top activity; with no such activity nothing more
        // happens.
        if (!NotificationsUtils.isNotificationEnabled(BaseApplication.getContext())) {//通知没有打开
            Activity activity = ActivityProxy.getTopAcitivty();
            if (activity != null) {
                // Posted to the activity's UI thread so that inflating the view and showing the
                // Toast run on the main thread, whatever thread called this method.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageTost(activity, title, content, intent);
                    }
                });
            }
        }
    }

    /**
     * The name must be a full class name within this app's package. The result is an explicit
     * launcher intent for that class, or an empty Intent when no context is available.
     */
    public Intent getIntent(String activityname) {
        Context context = BaseApplication.getContext();
        if(context == null)
            return new Intent();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        ComponentName cn = new ComponentName(context.getPackageName(), activityname);
        intent.setComponent(cn);

        return intent;
    }

    /**
     * Builds a toast from the remote-view layout with time, title and text, as wide as the
     * display; tapping its root starts intent from the given context.
     */
    private void messageTost(Context context, String title, String content, Intent intent) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_remoteviews, null);
        LinearLayout root = view.findViewById(R.id.root);
        TextView tv_assist_toast_time = view.findViewById(R.id.tv_assist_toast_time);
        TextView tv_assist_toast_content = view.findViewById(R.id.tv_assist_toast_content);
        TextView tv_assist_toast_title = view.findViewById(R.id.tv_assist_toast_title);
        // TimeUtil.getTimeFormat is given seconds, hence the division of the millisecond clock.
        tv_assist_toast_time.setText(TimeUtil.getTimeFormat(System.currentTimeMillis() / 1000L));
        tv_assist_toast_title.setText(title);
        tv_assist_toast_content.setText(content);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(intent);
            }
        });
        // The 2000 passed here is replaced by LENGTH_LONG two lines down.
        Toast toast = Toast.makeText(context.getApplicationContext(), "", 2000);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Reflection reaches the toast's private window parameters to make it full width and
        // non-focusable and to keep the screen on. If the fields are absent, the exception is
        // printed and the toast shows with its default parameters.
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    params.width = WindowManager.LayoutParams.FILL_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();

    }

    /**
     * Looks only at fields declared on the object's own runtime class, not its superclasses; a
     * missing field throws NoSuchFieldException, which messageTost catches.
     */
    private Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = object.getClass().getDeclaredField(fieldName);
        if (declaredField != null) {
            declaredField.setAccessible(true);
            return declaredField.get(object);
        }
        return null;
    }
}
