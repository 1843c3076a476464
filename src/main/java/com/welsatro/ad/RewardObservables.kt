/*
 * RewardLevelMapper is an RxJava Function applied to each plan of a preload answer. It copies the
 * placement's shared fields onto the plan. A plan without put_source, or with a value other than
 * "self", maps to an error observable. A "self" plan maps to an observable that, when subscribed,
 * reports a response_success statistic and emits one RewardLevelEntity with the plan, its self
 * data and any video URL.
 */
package com.welsatro.ad

import android.app.Activity
import com.welsatro.ad.listener.AdRequestCallback
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.apirequest.entity.RewardLevelEntity
import com.welsatro.ad.statistics.AdStatistics
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function

/**
 * The reward flow's plan mapper (RewardLevelMapper).
 */
object RewardObservables {
    /**
     * Copies the shared request data of [entity] onto each plan and maps it to an
     * observable emitting a [RewardLevelEntity] for self-operated plans.
     */
    internal class RewardLevelMapper(
        private val entity: PreLoadEntity,
        private val activity: Activity,
        private val statEnabled: Boolean,
        statusListener: AdRequestCallback
    ) : Function<Any, Observable<Any>> {

        override fun apply(t: Any): Observable<Any> {
            // The cast throws ClassCastException unless each upstream item is a PlanInfo.
            val planInfo = t as PreLoadEntity.PlanInfo
            // The plan is changed in place, so the statistics report and the entity built below
            // carry the placement's values.
            planInfo.ext = this.entity.ext
            planInfo.adsense = this.entity.adsense
            planInfo.app_id = this.entity.app_id
            planInfo.adunit_id = this.entity.adunit_id
            planInfo.es_one = this.entity.es_one
            planInfo.used_celue = this.entity.used_celue
            planInfo.city = this.entity.city
            planInfo.province = this.entity.province
            planInfo.is_template_render = this.entity.is_template_render
            planInfo.ad_activity_type = this.entity.ad_activity_type
            planInfo.channel = this.entity.channel
            // A missing put_source ends this plan's stream with an error instead of a value.
            if (planInfo.getPut_source() == null) {
                return AdErrorObservables.createErrorObservable("Param 'put_source' is null.")
            }
            val putSource = planInfo.getPut_source()
            if (putSource == "self") {
                // The lambda runs on each subscription, so the report and the emission repeat per
                // subscriber.
                return Observable.create<Any>(ObservableOnSubscribe<Any> { emitter: ObservableEmitter<Any> ->
                    AdStatistics.reportResponse(
                        statEnabled, "view_material", "请求成功", "response_success",
                        planInfo.getAd_type(),
                        "1", planInfo
                    )
                    val levelEntity: RewardLevelEntity = RewardLevelEntity()
                    levelEntity.putSource = "self"
                    levelEntity.selfData = planInfo.self_data
                    levelEntity.planInfo = planInfo
                    // videoUrl stays null when self_data, its material or video_url is absent;
                    // getMaterial_content returns null when self_data is null.
                    if (planInfo.getMaterial_content() != null && planInfo.getMaterial_content().video_url != null) {
                        levelEntity.videoUrl = planInfo
                            .getMaterial_content().video_url
                    }
                    emitter.onNext(levelEntity)
                })
            }
            // Any put_source other than "self" ends up here.
            return AdErrorObservables.createErrorObservable("There are no suitable parameters 'put_source'.")
        }
    }
}
