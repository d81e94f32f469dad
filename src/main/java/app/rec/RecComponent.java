/*
 * Turns a raw API string into a recommendation list view. updateData runs the parsing on the
 * background executor's handler thread when it can, parseData converts the string through the
 * native parser into a JSONArray, and renderView hands that array to the view builder. Style
 * updates are ignored.
 */
package app.rec;

import android.content.Context;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

import app.executor.BackgroundExecutor;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.jni.JNIInterface;
import cn.evvidor.mob.components.rec.RecViewBuilder;

import org.json.JSONArray;

public class RecComponent extends BaseComponent<RecViewBuilder, Object, String> {

    public RecComponent(Context context) { super(context); }
    public RecComponent(Fragment context) { super(context); }

    @Override
    public void updateStyle(Object data) {}

    @Override
    public void updateData(String data) {

        final String fData = data;
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                parseData(fData);
            }
        };
        // Post to the worker thread while it is alive and not the current one; otherwise run inline
        if (executor.handler != null) {
            HandlerThread thread = executor.handlerThread;
            if (thread != null && thread.isAlive() && Thread.currentThread() != executor.handlerThread) {
                executor.handler.post(runnable);
                return;
            }
        }
        runnable.run();
    }

    private void renderView(final JSONArray json) {
        mViewBuilder.updateView(json);
    }

    /**
     * The native call receives the string together with its byte length in the platform default
     * charset, so for multi-byte text that length is larger than data.length(). A null result, or
     * a string that is not a JSON array, renders nothing, and parse errors are only printed.
     */
    private void parseData(String data) {
        String jsonData = JNIInterface.getIns().parseApiData2(1, data, data.getBytes().length);
        if (jsonData != null) {
            try {
                final JSONArray json = new JSONArray(jsonData);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        renderView(json);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
