/*
 * Retrofit interface that declares no endpoints. Its gameApi reuses ApiRetrofit.retrofit's
 * settings with another base URL.
 */
package org.cocos2dx.javascript.http.api;

import org.cocos2dx.javascript.http.ApiRetrofit;

public interface GameApi {
    GameApi gameApi = ApiRetrofit.retrofit.newBuilder().baseUrl("http://h5.appserver.example/guessing-words-api/").build().create(GameApi.class);
}
