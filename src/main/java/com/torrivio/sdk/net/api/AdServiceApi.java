/*
 * Retrofit interface for the single ad-config call: it POSTs the request parameters as the body to
 * a path relative to the base URL and emits the result wrapped in ResultBean.
 */
package com.torrivio.sdk.net.api;

import com.torrivio.sdk.net.entity.AdServiceConfigBean;
import com.torrivio.sdk.net.entity.BaseRequestParams;
import com.torrivio.sdk.net.entity.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdServiceApi {

    /**
     * 获取广告配置
     */
    @POST("advert-api/adservice/v2/config.do")
    Observable<ResultBean<AdServiceConfigBean>> fetchAdServiceConfig(@Body BaseRequestParams baseRequestParams);
}
