/*
 * Maps each plan from a preload response to an Observable for the stream flatMap. It first copies
 * the placement-wide fields from the PreLoadEntity onto the plan. It then returns a
 * PlanInfoEmitter source when put_source is "self" and an error source otherwise, and that error
 * waits in the delayErrors flatMap.
 */
package com.welsatro.ad

import android.content.Context
import com.welsatro.ad.listener.StreamLoadListener
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.utils.DebugLog
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class PlanInfoMapper(
    private val preLoadEntity: PreLoadEntity,
    private val context: Context?,
    private val isRw: Boolean,
    listener: StreamLoadListener?
) : Function<Any, Observable<Any>> {
    override fun apply(o: Any): Observable<Any> {
        val planInfo = o as PreLoadEntity.PlanInfo
        // The source is logged only when it is present; a null or empty put_source still goes on
        // to the error branch below.
        if (!planInfo.put_source.isNullOrEmpty()) {
            DebugLog.logDebug(
                "demo_sdk",
                "---------------------------" + planInfo.put_source
            )
        }
        // 复制广告位的公共参数
        planInfo.apply {
            // The shared PlanInfo object is changed in place, so the same instance later emitted
            // to the loader's onNext and passed to setPlanInfo carries these fields.
            this.ext = preLoadEntity.ext
            this.adsense = preLoadEntity.adsense
            this.app_id = preLoadEntity.app_id
            this.adunit_id = preLoadEntity.adunit_id
            this.es_one = preLoadEntity.es_one
            this.used_celue = preLoadEntity.used_celue
            this.city = preLoadEntity.city
            this.province = preLoadEntity.province
            this.is_template_render = preLoadEntity.is_template_render
            this.ad_activity_type = preLoadEntity.ad_activity_type
            this.channel = preLoadEntity.channel
        }
        // The match is exact and case-sensitive, so null, "" or "Self" all take the error branch.
        return if (planInfo.put_source == "self") {
            Observable.create(
                PlanInfoEmitter(isRw, planInfo)
            )
        } else {
            ErrorObservables.createErrorObservable("There are no suitable parameters 'put_source'.")
        }
    }

}
