/*
 * Receives an HTTP response body, runs it through the native JNIInterface parser to get a JSON
 * array string, and passes the parsed array to the activity's tangramEngine on the UI thread.
 */
package app;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.jni.JNIInterface;
import cn.evvidor.mob.MainActivity2;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiDataCallback implements StringCallback {

    public final MainActivity2 activity;

    public ApiDataCallback(MainActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Call call, String s) {
        // Passes the byte length of s in the default charset, which is larger than s.length() for
        // non-ASCII text.
        String target = JNIInterface.getIns().parseApiData2(2, s, s.getBytes().length);
        try {
            JSONArray array = new JSONArray(target);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.tangramEngine.setData(array);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call) {

    }
}
