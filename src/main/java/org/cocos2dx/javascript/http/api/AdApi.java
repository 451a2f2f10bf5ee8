/*
 * Retrofit interface for the advert server. Its shared adApi copies ApiRetrofit.retrofit's
 * configuration with its own base URL, and both endpoints return an AdPosBean stream.
 */
package org.cocos2dx.javascript.http.api;

import io.reactivex.Observable;

import org.cocos2dx.javascript.entity.AdPosBean;
import org.cocos2dx.javascript.http.ApiRetrofit;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdApi {
    AdApi adApi = ApiRetrofit.retrofit.newBuilder().baseUrl("http://advert.appserver.example/advert-api/").build().create(AdApi.class);


    @POST("scene/ad/show.do")
    Observable<AdPosBean> adShow(@Query("deviceId") String deviceId, @Query("adScene") String adScene);

    @GET("scene/ad/load.do")
    Observable<AdPosBean> adLoad(@Query("newCome") boolean check, @Query("adScene") String adScene);
}
