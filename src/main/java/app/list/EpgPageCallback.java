/*
 * Handles the pull-to-refresh response for a TabListFragment. The body is decoded natively and
 * parsed as a JSON array, and the result is applied on the UI thread by posting to the fragment's
 * RecyclerView. Once decoding produces text, the spinner is stopped whether or not that text
 * parses.
 */
package app.list;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.jni.JNIInterface;

import okhttp3.Call;

import org.json.JSONArray;

public class EpgPageCallback implements StringCallback {

    public final TabListFragment fragment;

    public EpgPageCallback(TabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Call call, String data) {
        byte[] raw = data.getBytes();
        // The native decoder receives both the text and its byte length in the platform default
        // charset.
        String json = JNIInterface.getIns().parseApiData2(1, data, raw.length);

        // A null decode result drops the response without touching the UI; unparseable JSON only
        // stops the refresh spinner.
        if (json == null) return;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            fragment.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        final JSONArray loadedArray = jsonArray;
        fragment.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Marks the fragment loaded so later visibility changes do not start a second
                // initial load.
                TabListFragment.setLoaded(fragment, true);
                TabListFragment.applyMarginStyleTo(fragment, loadedArray);
                fragment.tangramEngine.setData(loadedArray);
                fragment.refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onError(Call call) {

    }
}
