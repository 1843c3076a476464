/*
 * Picks one splash ad from a list of plans and reports it through a SplashLevelListener.
 * requestSplashAd clears the shared slot state and copies request fields from the PreLoadEntity
 * onto every plan. It fills up to four slots with self-sourced plans, calling tryReturnValidAd
 * after each, then starts a timer whose consumer calls forceReturnAd if nothing was delivered yet.
 * All state lives in this singleton, so a new request resets the previous one, and adReturned
 * stops later checks from delivering a second ad.
 */
package com.welsatro.ad

import android.app.Activity
import com.welsatro.ad.listener.SplashAdListener
import com.welsatro.ad.listener.SplashLevelListener
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.apirequest.entity.SplashLevelEntity
import com.welsatro.ad.network.utils.DebugLog
import com.welsatro.ad.statistics.AdStatistics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object SplashAdManager {

    /**
     * Set once a listener has received onSuccess; SplashTimeoutConsumer reads it through
     * isAdReturned to skip the forced result.
     */
    private var adReturned = false

    // Request status per slot; 200 marks a slot whose ad is ready.
    private val slotStatus = arrayOf(-1, -1, -1, -1)

    private var requestListener: SplashLevelListener? =
        null

    /**
     * Holds the pending timeout so the next request can dispose it before starting its own.
     */
    private var timeoutTimer: Disposable? = null

    /**
     * Entity for each slot, kept at the same index as its status in slotStatus.
     */
    private val splashEntityArray = arrayOfNulls<SplashLevelEntity>(
        4
    )

    @JvmStatic
    fun requestSplashAd(
        context: Activity,
        statEnabled: Boolean,
        timeoutSeconds: Int,
        preLoadEntity: PreLoadEntity,
        adInfo: List<PreLoadEntity.PlanInfo>,
        onSplashVideoADListener: SplashAdListener,
        onSplashRequestListener: SplashLevelListener
    ) {
        // Returns before any state is reset or a timer is started, so this case reports error
        // 12001 at once and nothing else.
        if (adInfo.isEmpty()) {
            onSplashRequestListener.onError(12001, "开屏未返回广告")
            return
        }
        var index = 0
        adReturned = false
        requestListener = null
        // Without this, a timer left from an earlier request could fire forceReturnAd against the
        // slots of this one.
        timeoutTimer?.dispose()
        for (i in 0..3) {
            slotStatus[i] = -1
            splashEntityArray[i] = null
        }
        requestListener = onSplashRequestListener
        DebugLog.logDebug(
            "sample_ad",
            "开屏同时请求广告数量 : " + adInfo.size
        )
        // index advances for every plan, so a slot number equals the plan's position even when
        // earlier plans are not self; self plans past the fourth slot are not held.
        for (planInfo in adInfo) {
            // Every plan gets these request fields, whether or not it is self-sourced and kept in
            // a slot.
            planInfo.ext = preLoadEntity.ext
            planInfo.adsense = preLoadEntity.adsense
            planInfo.app_id = preLoadEntity.app_id
            planInfo.adunit_id = preLoadEntity.adunit_id
            planInfo.es_one = preLoadEntity.es_one
            planInfo.used_celue = preLoadEntity.used_celue
            planInfo.city = preLoadEntity.city
            planInfo.province = preLoadEntity.province
            planInfo.is_template_render = preLoadEntity.is_template_render
            planInfo.ad_activity_type = preLoadEntity.ad_activity_type
            planInfo.channel = preLoadEntity.channel
            if (planInfo.getPut_source() == "self" && index < slotStatus.size) {
                AdStatistics.reportResponse(
                    statEnabled, "view_material", "自营请求成功", "response_success",
                    planInfo.getAd_type(),
                    "1", planInfo
                )
                val splashLevelEntity = SplashLevelEntity()
                splashLevelEntity.putSource = "self"
                splashLevelEntity.selfData = planInfo.self_data
                splashLevelEntity.planInfo = planInfo
                slotStatus[index] = 200
                splashEntityArray[index] = splashLevelEntity
                // Called per filled slot; after the first self plan is stored, adReturned is true
                // and later calls return at once.
                tryReturnValidAd()
            }
            index++
        }
        var seconds = timeoutSeconds
        // A zero or negative timeout falls back to 2 seconds, e.g. timeoutSeconds -1 waits 2
        // seconds.
        if (timeoutSeconds <= 0) seconds = 2
        timeoutTimer = Observable.timer(
            seconds.toLong(), TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SplashTimeoutConsumer)
    }

    @JvmStatic
    fun isAdReturned(): Boolean {
        return adReturned
    }

    /**
     * Delivers the lowest-indexed ready slot, or error 12003 if none is ready; unlike a success,
     * the error path leaves adReturned false.
     */
    @JvmStatic
    fun forceReturnAd() {
        DebugLog.logWarn("sample_ad", "forceReturnAd()")
        for (i in slotStatus.indices) {
            if (slotStatus[i] == 200) {
                adReturned = true
                if (requestListener != null) {
                    requestListener!!.onSuccess(splashEntityArray[i])
                }
                return
            }
        }
        if (requestListener != null) {
            requestListener!!.onError(12003, "超时，未请求到有效数据")
        }
    }

    /**
     * Slot 0 wins at once when ready. Otherwise it waits while any slot has status 0, then
     * delivers the first ready slot, or error 12002 if none is ready.
     */
    private fun tryReturnValidAd() {
        if (adReturned) {
            return
        }
        if (slotStatus[0] == 200) {
            adReturned = true
            if (requestListener != null) {
                requestListener!!.onSuccess(splashEntityArray[0])
            }
            return
        }
        // Only the value 0 counts as pending here; -1 slots do not make this method wait.
        for (i in slotStatus.indices) {
            if (slotStatus[i] == 0) {
                return
            }
        }
        for (i in slotStatus.indices) {
            if (slotStatus[i] == 200) {
                adReturned = true
                if (requestListener != null) {
                    requestListener!!.onSuccess(splashEntityArray[i])
                }
                return
            }
        }
        if (requestListener != null) {
            requestListener!!.onError(12002, "开屏未请求到有效数据")
        }
    }
}
