package cn.evvidor.core.common.http;

/**
 * 回调接口类
 * @param <T>
 */
interface ObjectCallback<T> {

	/**
	 * The object may be null when parsing failed after a 2xx response.
	 */
	public void onSuccess(T t);

	public void onError();

}
