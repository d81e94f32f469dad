/*
 * Receives either the raw body text or an error, together with the Call that produced it.
 */
package cn.evvidor.core.common.http;

import okhttp3.Call;

/**
 * 回调接口类
 */

public interface StringCallback {

	public void onSuccess(Call call,String responseBody);

	public void onError(Call call);

}
