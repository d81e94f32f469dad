/*
 * Callback contract that delivers a list of items on success, or a bare error signal.
 */
package cn.evvidor.core.common.http;

import java.util.List;

public interface ListCallback<T> {

	public void onSuccess(List<T> data);

	public void onError();

}
