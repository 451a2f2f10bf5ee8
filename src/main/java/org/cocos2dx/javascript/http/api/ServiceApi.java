/*
 * Retrofit interface whose serviceApi reuses ApiRetrofit.retrofit's settings with its own base
 * URL. Its one POST sends type and adsenseCode as query parameters.
 */
package org.cocos2dx.javascript.http.api;

import io.reactivex.Observable;

import org.cocos2dx.javascript.entity.AdSwitchBean;
import org.cocos2dx.javascript.http.ApiRetrofit;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceApi {
    ServiceApi serviceApi = ApiRetrofit.retrofit.newBuilder().baseUrl("http://service.appserver.example/app/").build().create(ServiceApi.class);


    @POST("load/adsense/ad.do")
    Observable<AdSwitchBean> adsenseAd(@Query("type") int type, @Query("adsenseCode") String adsenseCode);

}
