package org.cocos2dx.javascript.http.api;

import io.reactivex.Observable;

import org.cocos2dx.javascript.entity.BaseBean;
import org.cocos2dx.javascript.http.ApiRetrofit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonApi {
    CommonApi commonApi = ApiRetrofit.retrofit.create(CommonApi.class);

    /** Places a WeChat pay order; the answer (the order) is handed on as it came. */
    @FormUrlEncoded
    @POST("pay/wx/order.do")
    Observable<String> getWxData(@Field("userOpenId") String userOpenId, @Field("productId") String productId,
                                 @Field("productName") String productName, @Field("platform") String platform,
                                 @Field("payPrice") String payPrice, @Field("token") String token,
                                 @Field("uid") String uid, @Field("payChannel") String payChannel);

    @POST("user/logout.do")
    Observable<BaseBean> logout();

    /** Sends the user's feedback and QQ number (may be empty). */
    @FormUrlEncoded
    @POST("user/feedback.do")
    Observable<BaseBean> feedback(@Field("content") String content, @Field("qq") String qq);
}
