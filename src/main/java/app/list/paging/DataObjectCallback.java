/*
 * Adapts a string HTTP callback to a SimpleObjectCallback by taking the response's "data" member
 * and passing it to handleStringResponse. Errors go to onError. If parsing or handling throws,
 * onSuccess(null) is called, and a null body produces no callback at all.
 */
package app.list.paging;

import cn.evvidor.core.common.http.SimpleObjectCallback;
import cn.evvidor.core.common.http.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class DataObjectCallback implements StringCallback {
    public final SimpleObjectCallback callback;

    public DataObjectCallback(SimpleObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Call call) {
        callback.onError();
    }

    @Override
    public void onSuccess(Call call, String string) {
        if (string != null) {
            try {
                String data = new JSONObject(string)
                        .optString("data");
                callback.handleStringResponse(data);
            } catch (Throwable t) {
                callback.onSuccess(null);

            }
        }
    }
}
