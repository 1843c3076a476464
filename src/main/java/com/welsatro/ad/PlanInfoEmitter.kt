/*
 * On each subscription it records a response_success statistic for one self plan, using the plan's
 * ad_type and isRw, then emits the plan itself as the only item without calling onComplete.
 */
package com.welsatro.ad

import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.statistics.AdStatistics
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class PlanInfoEmitter(
    private val isRw: Boolean,
    private val planInfo: PreLoadEntity.PlanInfo
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // 上报请求成功
        AdStatistics.reportResponse(
            isRw,
            "view_material",
            "请求成功",
            "response_success",
            planInfo.ad_type,
            "1",
            planInfo
        )
        emitter.onNext(planInfo)
    }

}
