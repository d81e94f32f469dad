/*
 * Requests named APIs, with or without the local cache, and delivers the converted result to a
 * callback.
 */
package cn.evvidor.core.common.components;

import androidx.core.util.Consumer;

/**
 * description：IApiProvider 分页面api提供者的抽象
 */
public interface IApiProvider {
    /**
     * Api names used to look up a provider's registered handlers.
     */
    String DETAIL_SERIES_LIST_API = "detail_series_list_api";
    String DETAIL_SERIES_INFO_API = "detail_series_info_api";

    <T> void requestApi(String apiName, int invalidateTime, Consumer<T> apiCallback, String... extra);
    <T> void requestApiWithoutCache(String apiName, Consumer<T> apiCallback, String... extra);
}
