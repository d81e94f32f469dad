/*
 * Retrofit interface whose single RxJava call queries a reverse-geocoding endpoint by absolute
 * URL; location and mcode are sent as query values without further URL encoding.
 */
package com.evvidor.rtmp.ui.live.push;

import com.evvidor.rtmp.entity.GeocoderResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocationApi {

    String ak = "YOUR_BAIDU_MAP_AK";
    String mcode = "YOUR_BAIDU_MAP_MCODE";

    @GET("http://api.map.baidu.com/reverse_geocoding/v3/")
    Observable<GeocoderResult> geocoder(@Query("output") String data, @Query(value = "location", encoded = true) String loc, @Query("ak") String akss, @Query(value = "mcode", encoded = true) String mcodes);
}
