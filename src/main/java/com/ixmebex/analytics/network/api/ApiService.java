/*
 * Declares the two POST endpoints, relative to the base URL from ApiFactory; the converters set in
 * AnalyticsNetwork serialize their request bodies.
 */
package com.ixmebex.analytics.network.api;

import com.ixmebex.analytics.network.entity.ReportRuleBean;
import com.ixmebex.analytics.network.entity.ResultBean;
import com.ixmebex.analytics.network.model.BaseSecurityCondition;
import com.ixmebex.analytics.network.model.EventBatchLogCondition;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 批量日志上传
     */
    @POST("data-api/event/addBatchLog.do")
    Observable<ResultBean> addBatchLog(@Body EventBatchLogCondition eventBatchLogCondition);


    /**
     * 加载数据上报规则
     */
    @POST("data-api/config/dataReportRule/load.do")
    Observable<ResultBean<ReportRuleBean>> loadReportRule(@Body BaseSecurityCondition condition);

}
