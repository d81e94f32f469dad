/*
 * Parses a response body with fastjson into the class given as the type argument of the concrete
 * subclass, then calls onSuccess, or calls onError for an empty body or a non-2xx status. The
 * target class is worked out once, in the constructor.
 */
package cn.evvidor.core.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 简单请求回调
 */

public abstract class SimpleObjectCallback<T> implements ObjectCallback<T> {

	private Class<T> clz;

	/**
	 * This works only when a direct subclass fixes T to a plain class, e.g. new
	 * SimpleObjectCallback<User>(){}. A raw subclass, or one where T is itself generic, fails one
	 * of the casts.
	 */
	public SimpleObjectCallback(){
		//通过参数化类型，解析出泛型的类型
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		Type[] type = parameterizedType.getActualTypeArguments();
		this.clz =  (Class<T>)type[0];
	}

	/**
	 * 处理 okhttp 的响应
	 */
	public void handleResponse(final Response response){
		// Stays true once onSuccess has been called, so an exception thrown inside onSuccess does
		// not trigger a second callback.
		boolean delivered = false;
		try {
			if (response.isSuccessful()) {
				String gsonString = response.body().string().toString();

				if (TextUtils.isEmpty(gsonString)){
					this.onError();
				} else {
					T data = JSON.parseObject(gsonString, clz);
					delivered = true;
					onSuccess(data);
				}
			}else {
				this.onError();
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (delivered) {
				return;
			}

			//当转换类型出现错误时，应该视为成功
			if (response.isSuccessful()){
				onSuccess(null);
			} else{
				this.onError();
			}

		}
	}

	public void handleStringResponse(String s) {
		boolean delivered = false;
		try {
			if (TextUtils.isEmpty(s)) {
				this.onError();
			} else {
				T data = JSON.parseObject(s, clz);
				delivered = true;
				onSuccess(data);
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (delivered) {
				return;
			}

			// A non-empty string that fails to parse is likewise reported as onSuccess(null).
			onSuccess(null);

		}
	}
}
