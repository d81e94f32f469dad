/*
 * Hands out one tile provider per map source, built on first request with a scale factor of 2 when
 * iAppContext.f().a() exceeds 1 and 1 otherwise, then kept in a static map; unsupported sources
 * return null and store nothing.
 */
package com.tencent.mapsdk.rastercore.tile.b;

import com.tencent.mapsdk.raster.model.TileProvider;
import com.tencent.mapsdk.rastercore.tile.MapTile;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 配置地图源Provider
 */
public final class c {

    private static Map<MapTile.MapSource, TileProvider> a = new WeakHashMap<>();

    /**
     * 根据地图源类型获取TileProvider，创建后会被缓存
     *
     * @param iAppContext   地图上下文
     * @param mapSource     地图源类型
     * @return TileProvider 不支持的地图源返回null
     */
    public static TileProvider a(com.tencent.mapsdk.rastercore.d.e iAppContext, MapTile.MapSource mapSource) {
        TileProvider provider;
        int factor = iAppContext.f().a() > 1 ? 2 : 1;
        // The cache is keyed by source alone, so a hit returns the provider built with the factor
        // of the first call for that source.
        if ((provider = c.a.get(mapSource)) != null) {
            return provider;
        }
        switch (mapSource) {
            case TENCENT:
                provider = new e(factor);
                break;
            case BING:
                provider = new b_2(factor);
                break;
            case SATELLITE:
                provider = new d(factor);
                break;
            case TRAFFIC:
                provider = new f(factor);
                break;
            default:
                return null;
        }
        c.a.put(mapSource, provider);
        return provider;
    }
}
