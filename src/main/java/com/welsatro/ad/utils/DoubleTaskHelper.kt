/*
 * Sends two preload requests at once for the same reqId, one to each ad source, and gives the
 * AdLoadListener one result, preferring the entity marked isRw. Each callback stores its entity or
 * its error, marks its side loaded, and calls doubleCheckResult. That check decides only once the
 * rw side has finished, so a jumei success on its own waits. A delayed TimeoutTask forces a
 * decision with whatever has arrived. Each notification clears the listener, so later callbacks or
 * a late timeout do nothing.
 */
package com.welsatro.ad.utils

import com.welsatro.ad.WelsatroAdSdk
import com.welsatro.ad.listener.AdLoadListener
import com.welsatro.ad.network.apirequest.AdRequestHelper
import com.welsatro.ad.network.apirequest.HttpManager
import com.welsatro.ad.network.apirequest.ParseResultHandler
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.utils.DebugLog
import com.welsatro.ad.statistics.AdStatistics

/**
 * 同时请求 jumei 与 ridewind 广告，优先使用 ridewind 的结果
 */
class DoubleTaskHelper {

    /**
     * Set only by a success whose position_info list is non-empty. It stays null on an error or on
     * empty data.
     */
    private var jumeiEntity: PreLoadEntity? = null
    private var rwEntity: PreLoadEntity? = null
    /**
     * Set to true when the matching request finishes, whether it succeeded or failed.
     * doubleCheckResult reads these flags to tell a pending side from a finished one.
     */
    private var jumeiLoaded = false
    private var rwLoaded = false

    /**
     * Cleared after the first notification, which keeps the listener from being called twice.
     */
    private var listener: AdLoadListener? = null

    /**
     * These defaults are reported when the timeout fires and neither entity exists. A failure on
     * either side overwrites the code and message, and the later failure wins.
     */
    private var errorCode: Int = -2
    private var errorMsg: String = "请求超时"

    private var timeoutMillis: Long = 2000L
    /**
     * 加载广告
     * @param reqId
     * @param jumeiPositionId
     * @param rwPositionId
     * @param errorCode 无有效数据时的错误码
     * @param netErrorCode 网络请求失败时上报的错误码
     * @param listener
     */
    fun loadAd(
        reqId: String,
        jumeiPositionId: String?,
        rwPositionId: String?,
        errorCode: Int,
        netErrorCode: Int,
        listener: AdLoadListener
    ) {
        // The listener is stored before the requests start, because a callback can run
        // doubleCheckResult straight away.
        this.listener = listener
        AdRequestHelper.requestPreLoadRw(rwPositionId,
            reqId,
            object : ParseResultHandler<PreLoadEntity?>() {
                override fun onError(errorMsg: String) {
                    DebugLog.logError("welsatro_ad", "DoubleTaskHelper getRwAd error : " + errorMsg)
                    // -1 marks a network failure. netErrorCode goes only into the reported
                    // statistics string and never reaches the listener.
                    this@DoubleTaskHelper.errorCode = -1
                    this@DoubleTaskHelper.errorMsg = errorMsg
                    val errorParam = "code=" + netErrorCode + "message=网络请求失败"
                    AdStatistics.reportRequestFail(true,
                        "view_material",
                        "网络请求出错",
                        reqId,
                        "request_fail",
                        errorParam,
                        "-100")
                    // A failed rw request still counts as finished, so the decision can fall back
                    // to the jumei entity.
                    rwLoaded = true
                    doubleCheckResult()
                }

                override fun onSuccess(preLoadEntity: PreLoadEntity?) {
                    DebugLog.logInfo("welsatro_ad", "DoubleTaskHelper 请求ridewind接口成功")
                    if (preLoadEntity != null && preLoadEntity.position_info != null && preLoadEntity.position_info.size > 0) {
                        // Every plan, and the entity itself, is tagged with isRw so later code can
                        // tell which source a plan came from.
                        preLoadEntity.isRw = true
                        for (plan in preLoadEntity.position_info) {
                            plan.isRw = true
                        }

                        rwEntity = preLoadEntity
                    } else {
                        DebugLog.logWarn("welsatro_ad", "DoubleTaskHelper getRwAd code=" + errorCode + " message=无有效数据")
                        // errorCode here is the loadAd parameter, so an empty rw response reports
                        // the caller's no-data code.
                        this@DoubleTaskHelper.errorCode = errorCode
                        this@DoubleTaskHelper.errorMsg = "无有效数据"
                        val errorParam = "code=" + errorCode + "message=无有效数据"
                        AdStatistics.reportRequestFail(true, "view_material",
                            "无有效数据",
                            reqId,
                            "request_fail",
                            errorParam,
                            "-100")
                    }

                    // The flag is set after the entity is stored, so doubleCheckResult sees rw as
                    // both finished and present.
                    rwLoaded = true
                    doubleCheckResult()
                }
            })

        AdRequestHelper.requestPreLoadJumei(jumeiPositionId,
            reqId,
            object : ParseResultHandler<PreLoadEntity?>() {
                override fun onError(errorMsg: String) {
                    DebugLog.logError("welsatro_ad", "DoubleTaskHelper getAd error : " + errorMsg)
                    this@DoubleTaskHelper.errorCode = -1
                    this@DoubleTaskHelper.errorMsg = errorMsg

                    val errorParam =
                        "code=" + netErrorCode + "message=网络请求失败"
                    AdStatistics.reportRequestFail(false,
                        "view_material",
                        "网络请求出错",
                        reqId,
                        "request_fail",
                        errorParam,
                        "-100")

                    jumeiLoaded = true
                    doubleCheckResult()
                }

                override fun onSuccess(preLoadEntity: PreLoadEntity?) {
                    DebugLog.logInfo("welsatro_ad", "DoubleTaskHelper 请求jumei接口成功")
                    if (preLoadEntity != null && preLoadEntity.position_info != null && preLoadEntity.position_info.size > 0) {
                        preLoadEntity.isRw = false
                        for (plan in preLoadEntity.position_info) {
                            plan.isRw = false
                        }

                        jumeiEntity = preLoadEntity
                        // This call runs before jumeiLoaded is set, so here the check can act only
                        // on the rw side. The call at the end of this callback is the one that
                        // sees jumei as finished.
                        doubleCheckResult()
                    } else {
                        this@DoubleTaskHelper.errorCode = errorCode
                        this@DoubleTaskHelper.errorMsg = "无有效数据"
                        DebugLog.logWarn("welsatro_ad", "DoubleTaskHelper getAd code=" + errorCode + " message=无有效数据")

                        val errorParam = "code=" + errorCode + "message=无有效数据"

                        AdStatistics.reportRequestFail(false,
                            "view_material",
                            "无有效数据",
                            reqId,
                            "request_fail",
                            errorParam,
                            "-100")
                    }
                    jumeiLoaded = true
                    doubleCheckResult()
                }
            })

        // Debug builds wait 15000 ms instead of 2000 ms before forcing a result.
        if (WelsatroAdSdk.isDebug()) {
            timeoutMillis = 15000L
        }
        // Nothing cancels this task. If a result was already delivered, its check finds the
        // listener null and does nothing.
        HttpManager.getInstance().getHandler().postDelayed(TimeoutTask(this), timeoutMillis)
    }

    /**
     * Every path uses the same preference: the rw entity first, then the jumei entity, then
     * failure. On timeout it decides with whatever has arrived; otherwise it waits for rw to
     * finish. For example, if jumei succeeds at 300 ms and rw fails at 800 ms, the jumei entity is
     * delivered at 800 ms. If rw never answers, jumei is delivered when the 2000 ms timeout fires.
     */
    private fun doubleCheckResult(isTimeout: Boolean = false) {
        DebugLog.logInfo("welsatro_ad", "checkResult ： $isTimeout")
        if (isTimeout) {
            if (rwEntity != null) {
                notifyLoadSuccess(rwEntity!!)
            } else if (jumeiEntity != null) {
                notifyLoadSuccess(jumeiEntity!!)
            } else {
                notifyLoadFail()
            }

        } else if (rwLoaded) {
            if (rwEntity != null) {
                // A present rw entity wins at once, without waiting for jumei.
                notifyLoadSuccess(rwEntity!!)
                return
            }
            // rwLoaded is already true here, so this waits only on jumei. When rw came back empty,
            // the first of the two callbacks to finish does nothing and the second one decides.
            if (jumeiLoaded && rwLoaded) {
                if (rwEntity != null) {
                    notifyLoadSuccess(rwEntity!!)
                } else if (jumeiEntity != null) {
                    notifyLoadSuccess(jumeiEntity!!)
                } else {
                    notifyLoadFail()
                }
            }
        }
    }

    /**
     * The task holds a strong reference to the helper, so the helper stays alive at least until
     * the delay runs out.
     */
    private class TimeoutTask constructor(private val helper: DoubleTaskHelper) : Runnable {
        override fun run() {
            helper.doubleCheckResult(true)
        }
    }

    private fun notifyLoadFail() {
        DebugLog.logWarn("welsatro_ad", "DoubleTaskHelper onLoadFail()")
        listener?.onAdLoadFail(errorCode, errorMsg)
        listener = null
    }

    private fun notifyLoadSuccess(entity: PreLoadEntity) {
        DebugLog.logInfo("welsatro_ad", "DoubleTaskHelper onSuccess()")
        listener?.onAdLoadSuccess(entity)
        listener = null
    }

}
