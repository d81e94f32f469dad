/*
 * Turns a response body into a typed result; null results are not cached.
 */
package cn.evvidor.core.common.components;

/**
 * description：接口数据转换器
 */
public interface IDataConverter<T> {
    T convert(String resp);
}
