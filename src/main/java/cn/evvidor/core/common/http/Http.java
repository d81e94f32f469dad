/*
 * Wraps one shared OkHttpClient for asynchronous and blocking GET and POST calls that hand back
 * the response body as a string. The client is built once in the private constructor, which needs
 * Globals to already hold an application context. It gets an on-disk cache under the app cache
 * directory, a dispatcher running on the shared HTTP executor, basic logging, and a network
 * interceptor that puts the request's Cache-Control onto the response. Each request method sets a
 * cache policy, then enqueues or executes the call, and treats only 2xx responses as success.
 */
package cn.evvidor.core.common.http;

import android.text.TextUtils;

import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.executor.Executors;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http请求接口
 */

public class Http {


	/*OKhttp Client对象*/
	private OkHttpClient client;

	/*响应缓存的最大大小*/
	private static final long CACHE_MAX_SIZE = 150 * 1024 * 1024;
	/**
	 * Subdirectory of the app cache directory where OkHttp keeps cached responses, capped at 150
	 * MB.
	 */
	private static final String CACHE_DIR_NAME = "okhttp-cache";

	/*http缓存设置*/
	private Cache cache;

	/*http日志过滤设置*/
	 private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

	/*http响应缓存相关设置*/
	private static Interceptor netInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			// Runs as a network interceptor, so it only sees responses that actually come from the
			// network. For example, get(url, 5) sends "max-age=300", and the response is stored
			// with max-age=300, so the cache can answer the same URL for five minutes.
			Request originalRequest = chain.request();
			Response originalResponse = chain.proceed(originalRequest);
			String cacheControl = originalRequest.header("Cache-Control");
			// A request with no Cache-Control makes the response stale as soon as it is stored.
			if (TextUtils.isEmpty(cacheControl)) {
				cacheControl = "public, max-age=" + 0;
			}
			return originalResponse.newBuilder().removeHeader("Pragma")
					.removeHeader("Cache-Control")
					.header("Cache-Control", cacheControl)
					.build();
		}
	};



	/**
	 * The logging level is set before the client is built because the client keeps this
	 * interceptor instance.
	 */
	private Http() {
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
		File cacheDir = new File(Globals.getAppContext().getCacheDir(), CACHE_DIR_NAME);
		cache = new Cache(cacheDir, CACHE_MAX_SIZE);
		// Asynchronous calls run on the shared HTTP executor instead of OkHttp's default thread
		// pool.
		client = new OkHttpClient.Builder()
				.dispatcher(new Dispatcher(Executors.get().getHttpExecutorService()))
                .cache(cache)
				.addNetworkInterceptor(netInterceptor)
				.addInterceptor(loggingInterceptor)
				.build();
	};

	/**
	 * Double-checked lazy creation; ins is volatile, so other threads never see a half-built
	 * instance.
	 */
	public static Http get() {
		if (ins == null) {
			synchronized (Http.class) {
				if (ins == null) {
					ins = new Http();
				}
			}

		}
		return ins;
	}




	/**
	 * get方式，缓存时效为0
	 * @param url
	 * @param callback
	 * @return
	 */
	public final Call get(String url, StringCallback callback) {
		return get(url, 0, callback);
	}

	/**
	 * 指定缓存时效的自动缓存方式
	 * @param url
	 * @param maxAge 缓存时效  单位是 分
	 * @param callback
	 * @return
	 */
	public final Call get(String url,int maxAge, final StringCallback callback) {
        // maxAge is in minutes, and a negative value such as -3 becomes 0.
        maxAge = maxAge < 0 ? 0 : maxAge;	//最小0
		// A maxAge of 10 becomes "max-age=600", so a cached response younger than 600 seconds is
		// returned without a network round trip.
		final Request request = new Request.Builder()
				.url(url)
				.cacheControl(new CacheControl.Builder().maxAge(maxAge, TimeUnit.MINUTES).build()) //设置缓存时间
				.build();
		Call call = client.newCall(request);

		// Callbacks run on a dispatcher thread, not on the main thread.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Connection errors, timeouts and cancels all go to onError; the IOException
				// itself is not passed on.
				if (callback != null) {
					callback.onError(call);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read into memory before onSuccess. A non-2xx body is closed
				// first so its connection is released before onError.
				if (response != null && response.isSuccessful()) {
					callback.onSuccess(call,response.body().string());
					response.body().close();
				} else {
					if (response != null) {
						response.body().close();
					}
					callback.onError(call);
				}
			}

		});
		return call;
	}

	/**
	 * 从服务器获取
	 * @param url
	 * @param callback
	 * @return
	 */
	public final Call getByInternet(String url, final StringCallback callback) {
		// noCache does not skip the cache entirely: it only forbids using a cached response unless
		// the server validates it first.
		final Request request = new Request.Builder()
				.url(url)
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onError(call);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					callback.onSuccess(call,response.body().string());
					response.body().close();
				} else {
					if (response != null) {
						response.body().close();
					}
					callback.onError(call);
				}
			}

		});
		return call;
	}

	/**
	 * 同步阻塞方式
	 * @param url
	 * @return 获取 失败 返回 null
	 */
	public final String syncGet(String url,int maxAge) {
		// Blocks the calling thread until the response arrives, so it must not run on the main
		// thread.
		maxAge = maxAge < 0 ? 0 : maxAge;	//最小0
		final Request request = new Request.Builder()
				.url(url)
				.cacheControl(new CacheControl.Builder().maxAge(maxAge, TimeUnit.MINUTES).build()) //设置缓存时间
				.build();
		Call call = client.newCall(request);

		Response response = null;
		try {
			response = call.execute();
			if (response != null && response.isSuccessful()) {
				// The finally block closes the body even when reading it throws.
				try{
					return response.body().string();
				}finally{
					response.body().close();
				}
			} else if (response != null) {
				response.body().close();
			}
		} catch (Throwable e) {
			// Any failure, including a non-2xx status, ends in a null return.
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 使用 post json数据方式
	 * @param url
	 * @param json
	 * @param callback
	 * @return
	 */
	public final Call post(String url, String json, final StringCallback callback){
		// The JSON string becomes a UTF-8 application/json body, with a cache age of 0.
		return post(url,0,  RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json), callback);
	}

	/**
	 * 用于上传数据
	 * @param url
	 * @param maxAge 缓存时效  单位是 分
	 * @param body
	 * @param callback
	 * @return
	 */
	public final Call post(String url, int maxAge, RequestBody body, final StringCallback callback){
		maxAge = maxAge < 0 ? 0 : maxAge;    //最小0
		final Request request = new Request.Builder()
				.url(url)
				.post(body)
				.cacheControl(new CacheControl.Builder().maxAge(maxAge, TimeUnit.MINUTES).build())
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onError(call);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					callback.onSuccess(call, response.body().string());
					response.body().close();
				} else {
					if (response != null) {
						response.body().close();
					}
					callback.onError(call);
				}
			}

		});
		return call;
	}


	/*单例*/
	private static volatile Http ins = null;
}
