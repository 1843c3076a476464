/*
 * Loads three ad types: splash, reward video and stream. Each public entry point checks that the
 * SDK is initialised and that its arguments are present. It then records the request twice in
 * statistics under one requestId and hands both position ids to a new DoubleTaskHelper, which
 * answers through an AdLoadListener. A splash success goes to SplashAdManager, whose level
 * callback draws "self" material into the caller's FrameLayout and starts a countdown. Reward and
 * stream successes run each returned plan through a flatMap mapper and deliver the results on the
 * main thread. The shared fields throttle repeat reward and stream calls to one per 600 ms, and
 * rewardLoading blocks a second reward load until the first one ends.
 */
package com.welsatro.ad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.welsatro.ad.listener.AdLoadListener
import com.welsatro.ad.listener.AdRequestCallback
import com.welsatro.ad.listener.SplashAdListener
import com.welsatro.ad.listener.SplashLevelListener
import com.welsatro.ad.listener.StreamLoadListener
import com.welsatro.ad.network.apirequest.AdRequestHelper
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.apirequest.entity.RewardLevelEntity
import com.welsatro.ad.network.apirequest.entity.SplashLevelEntity
import com.welsatro.ad.network.utils.DebugLog
import com.welsatro.ad.sdk.AdSessionHolder
import com.welsatro.ad.sdk.CountdownObserver
import com.welsatro.ad.sdk.RewardAdSession
import com.welsatro.ad.sdk.SkipClickListener
import com.welsatro.ad.sdk.SplashClickListener
import com.welsatro.ad.sdk.SplashSkipController
import com.welsatro.ad.sdk.StreamAdView
import com.welsatro.ad.statistics.AdStatistics
import com.welsatro.ad.utils.DoubleTaskHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object AdLoader {
    /**
     * Time of the last stream call that passed the 600 ms throttle; a rejected call does not
     * change it, so rapid tapping cannot keep pushing the window forward.
     */
    private var lastStreamRequestTime: Long = 0L
    /**
     * Time of the current stream call, written on every call that reaches the throttle check and
     * compared against lastStreamRequestTime.
     */
    private var streamRequestTime: Long = 0L
    /**
     * Reward counterpart of lastStreamRequestTime, kept separately so a stream call never
     * throttles a reward call or the reverse.
     */
    private var lastRewardRequestTime: Long = 0L
    private var rewardRequestTime: Long = 0L
    /**
     * True from the moment a reward load passes the throttle and busy checks until its first
     * result, error or completion. Every early return after it is set must clear it, or all later
     * reward loads fail with 10008.
     */
    private var rewardLoading: Boolean = false

    /**
     * 加载开屏广告
     */
    @JvmStatic
    fun loadSplashAd(
        activity: Activity?,
        frameLayout: FrameLayout?,
        positionId: String?,
        rwPositionId: String?,
        onSplashLoadListener: SplashAdListener?
    ) {
        // Checks run in a fixed order and the first failure wins. For example, a null frameLayout
        // and a null activity together report only 10002. A null listener can only be logged
        // because there is no one to call back, and rwPositionId is never checked here.
        if (!WelsatroAdSdk.isInit) {
            onSplashLoadListener?.onError(
                10001,
                "Sdk init fail! Please init sdk in the app application!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Sdk init fail! Please init sdk in the app application!"
            )
            return
        }
        if (frameLayout == null) {
            onSplashLoadListener?.onError(
                10002,
                "Parameter frameLayout cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter frameLayout cannot be null!"
            )
            return
        }
        if (activity == null) {
            onSplashLoadListener?.onError(
                10004,
                "Parameter activity cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter activity cannot be null!"
            )
            return
        }
        if (onSplashLoadListener == null) {
            DebugLog.logError(
                "demo_sdk",
                "Parameter onSplashLoadListener cannot be null!"
            )
            return
        }
        // TextUtils.isEmpty is true for both null and "", so either value yields 10003.
        if (TextUtils.isEmpty(positionId)) {
            onSplashLoadListener.onError(
                10003,
                "Parameter positionId cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter positionId cannot be empty!"
            )
            return
        }
        //统计
        val requestId = AdRequestHelper.newRequestId()
        // The same request is reported twice under one requestId, once with the first argument
        // true and once with it false.
        AdStatistics.reportRequest(
            true,
            "view_material",
            "请求开屏广告",
            requestId,
            "request_splash",
            "40"
        )
        AdStatistics.reportRequest(
            false,
            "view_material",
            "请求开屏广告",
            requestId,
            "request_splash",
            "40"
        )
        // A fresh DoubleTaskHelper is made per call. The callback captures the non-null activity,
        // listener and layout so that later stages can still reach them after this method has
        // returned.
        DoubleTaskHelper().loadAd(
            requestId,
            positionId,
            rwPositionId,
            11022,
            11021,
            SplashLoadCallback(activity, onSplashLoadListener, frameLayout)
        )
    }

    /**
     * First stage of the splash flow. It receives the preload result and starts the level request,
     * and it exposes its fields so that SplashLevelCallback can reach the same layout and
     * listener.
     */
    private class SplashLoadCallback(
        val activity: Activity,
        val listener: SplashAdListener,
        val layout: FrameLayout
    ) : AdLoadListener {
        /**
         * Passes the preload entity's isRw flag, lianmeng_timeout and position_info to
         * SplashAdManager along with the whole entity. It passes this callback inside
         * SplashLevelCallback so the second stage can draw into the original layout.
         */
        override fun onAdLoadSuccess(preLoadEntity: PreLoadEntity) {
            DebugLog.logDebug(
                "demo_sdk",
                "AdLoader loadSplashAd onAdLoadSuccess isRw : " + preLoadEntity.isRw
            )
            //这里加载开屏广告
            SplashAdManager.requestSplashAd(
                activity,
                preLoadEntity.isRw,
                preLoadEntity.lianmeng_timeout,
                preLoadEntity,
                preLoadEntity.position_info,
                listener,
                SplashLevelCallback(this, preLoadEntity)
            )
        }

        /**
         * A preload failure is passed to the caller unchanged, with the same code and message.
         */
        override fun onAdLoadFail(code: Int, message: String?) {
            listener.onError(code, message)
        }

    }

    /**
     * Second stage of the splash flow. It renders the chosen level when its putSource is "self"
     * and passes errors to the caller's listener.
     */
    private class SplashLevelCallback(
        private val loadCallback: SplashLoadCallback,
        private val preLoadEntity: PreLoadEntity
    ) : SplashLevelListener {
        /**
         * Only a putSource of exactly "self" is rendered here; any other value leaves the layout
         * untouched and calls no listener method.
         */
        override fun onSuccess(splashLevelEntity: SplashLevelEntity?) {
            DebugLog.logDebug(
                "demo_sdk",
                if (splashLevelEntity != null) "开屏广告请求结束 : " + splashLevelEntity.putSource else "开屏广告请求结束"
            )

            //自营
            if (splashLevelEntity!!.putSource.equals("self")) {
                // Created lazily and shared by all splash loads, so its skipView is reassigned on
                // each load to the newly inflated countdown label.
                if (SplashSkipController.instance == null) {
                    SplashSkipController.instance = SplashSkipController()
                }
                SplashSkipController.instance?.run {
                    val layout = loadCallback.layout
                    val countDown = preLoadEntity.self_countdown_time
                    val planInfo = splashLevelEntity.planInfo
                    val listener = loadCallback.listener
                    // Inflated with no parent, so the XML root's own layout params are dropped and
                    // addView to the FrameLayout gives it FrameLayout's default params, which fill
                    // the parent.
                    val skipView =
                        LayoutInflater.from(layout.context).inflate(R.layout.splash_view, null)
                    val ivSplash = skipView.findViewById<ImageView>(R.id.iv_splash)
                    this.skipView = skipView.findViewById(R.id.tv_count_down)
                    // The container may have been hidden by the host; it is made visible before
                    // any content is added.
                    if (layout.visibility != View.VISIBLE) {
                        layout.visibility = View.VISIBLE
                    }
                    // Clearing first means a repeated splash load replaces the old view instead of
                    // stacking a second one on top of it.
                    layout.removeAllViews()
                    layout.addView(skipView)
                    // If material_content is null, the inflated view stays attached but gets no
                    // image, no click handlers and no countdown.
                    planInfo!!.self_data!!.material_content?.let {
                        val imageUrl = it.cover_img
                        val jumpUrl = it.jump_url
                        // Glide.with(layout) ties the image request to the view's lifecycle, so
                        // the load is cancelled if the view goes away.
                        Glide.with(layout).load(imageUrl)
                            .into(ivSplash)
                        // 统计
                        // Sent as soon as Glide is asked to load, before the image has actually
                        // appeared.
                        AdStatistics.report(
                            planInfo.isRw,
                            "view_material",
                            "开屏图片曝光",
                            "ad_show",
                            planInfo.ad_type,
                            planInfo
                        )
                        // 设置跳过点击事件
                        this.skipView?.setOnClickListener(SkipClickListener(this, planInfo, listener))
                        // 设置开屏点击事件
                        ivSplash.setOnClickListener(
                            SplashClickListener(
                                this,
                                jumpUrl,
                                planInfo,
                                layout
                            )
                        )
                        // 开始倒计时
                        val startCount = if (countDown > 0) countDown else 3
                        // The label shows the full count before the first tick. For example, a
                        // self_countdown_time of 5 shows "跳过5S" at once, while 0 or a negative
                        // value falls back to 3.
                        this.skipView?.text = "跳过" + startCount + "S"
                        DebugLog.logDebug("demo_sdk", "开始倒计时")
                        // interval emits its first tick after 1 s and one more each second after
                        // that, and take stops it after startCount ticks. With a count of 5, ticks
                        // arrive at 1 s to 5 s and the stream then completes. Each tick is handed
                        // to CountdownObserver on the main thread.
                        Observable.interval(
                            1L,
                            1L,
                            TimeUnit.SECONDS
                        )
                            .take(startCount.toLong())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CountdownObserver(this, startCount, planInfo, listener))
                    }
                }
            }
        }

        /**
         * Level request failures go to the original caller's listener with the same code and
         * message.
         */
        override fun onError(
            errorCode: Int,
            errorMessage: String?
        ) {
            loadCallback.listener.onError(errorCode, errorMessage)
        }
    }

    /**
     * 加载激励视频广告
     */
    @JvmStatic
    fun loadRewardAd(
        activity: Activity?,
        positionId: String?,
        rwPositionId: String?,
        rewardAdLoadListener: AdRequestCallback?
    ) {
        // Reward checks run in the order init, throttle, busy flag, activity, listener,
        // positionId. The throttle and busy checks come before argument validation, so a call with
        // bad arguments still moves lastRewardRequestTime forward.
        if (!WelsatroAdSdk.isInit) {
            rewardAdLoadListener?.onError(
                10001,
                "Sdk init fail! Please init sdk in the app application!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Sdk init fail! Please init sdk in the app application!"
            )
            return
        }
        rewardRequestTime = System.currentTimeMillis()
        // Worked example: a call at 1000 ms passes. A call at 1400 ms gives 400 < 600, so it gets
        // 10006 and the stored time stays at 1000. A call at 1700 ms gives 700, so it passes.
        if (rewardRequestTime - lastRewardRequestTime < 600) {
            DebugLog.logWarn(
                "demo_sdk",
                "您点击太快了！"
            )
            rewardAdLoadListener?.onError(
                10006,
                "您点击太快了！"
            )
            return
        }
        // Recorded only after the throttle passes, so each accepted call starts a new 600 ms
        // window.
        lastRewardRequestTime = rewardRequestTime

        // A load already in flight rejects this call with 10008 and does not touch the flag, so
        // the running load still owns it.
        if (rewardLoading) {
            DebugLog.logWarn("demo_sdk", "Sdk is loading! Please wait!")
            rewardAdLoadListener?.onError(
                10008,
                "Sdk is loading! Please wait!"
            )
            return
        }
        // Set before the argument checks below, which is why each of them clears it before
        // returning.
        rewardLoading = true

        if (activity == null) {
            rewardLoading = false
            rewardAdLoadListener?.onError(
                10004,
                "Parameter activity cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter activity cannot be null!"
            )
            return
        }

        if (rewardAdLoadListener == null) {
            rewardLoading = false
            DebugLog.logError(
                "demo_sdk",
                "Parameter onRewardAdLoadListener cannot be null!"
            )
            return
        }

        // Empty means null or "". rwPositionId is not required for reward loads.
        if (TextUtils.isEmpty(positionId)) {
            rewardLoading = false
            rewardAdLoadListener?.onError(
                10003,
                "Parameter positionId cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter positionId cannot be empty!"
            )
            return
        }
        //统计
        val requestId = AdRequestHelper.newRequestId()
        // Two request records are sent under one requestId, with the first argument true and then
        // false, as in the splash flow.
        AdStatistics.reportRequest(
            true,
            "view_material",
            "请求激励视频广告",
            requestId,
            "request_reward",
            "30"
        )
        AdStatistics.reportRequest(
            false,
            "view_material",
            "请求激励视频广告",
            requestId,
            "request_reward",
            "30"
        )
        // The reward codes and callback differ from the splash flow, while the requestId created
        // above ties this load to its statistics records.
        DoubleTaskHelper().loadAd(
            requestId,
            positionId,
            rwPositionId,
            11013,
            11011,
            object : AdLoadListener {
                // The reward result is built from the preload's isRw flag and its list of plans,
                // the waterfall of candidate ads.
                override fun onAdLoadSuccess(preLoadEntity: PreLoadEntity) {
                    DebugLog.logDebug(
                        "demo_sdk",
                        "AdLoader loadRewardAd onAdLoadSuccess isRw : " + preLoadEntity.isRw
                    )
                    val isRw = preLoadEntity.isRw
                    val positionInfo = preLoadEntity.position_info
                    // An empty plan list turns into an error observable, so the caller gets 10012
                    // through onError below and not through onAdLoadFail.
                    val observable = if (positionInfo.isEmpty()) {
                        AdErrorObservables.createErrorObservable("Data is null or empty.")
                    } else {
                        DebugLog.logDebug(
                            "demo_sdk",
                            "---------------------------本次瀑布流广告数量 : " + positionInfo.size
                        )
                        // delayErrors: a non-self plan's error waits for the other plans, and a
                        // self plan's observable never completes, so the error reaches onError
                        // only when no plan is self.
                        Observable.fromIterable(positionInfo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap(
                                RewardObservables.RewardLevelMapper(
                                    preLoadEntity,
                                    activity,
                                    isRw,
                                    rewardAdLoadListener
                                ), true
                            )
                    }
                    // Results are observed on the main thread so that the listener and the busy
                    // flag are handled on the UI thread. The Disposable is not kept, so this
                    // subscription cannot be cancelled from here.
                    observable?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : Observer<Any> {
                            // Reports one failure record under the same requestId and clears the
                            // busy flag last. With delayErrors, several plan errors arrive
                            // together as one combined Throwable, so the message passed on may not
                            // be a single plan's text.
                            override fun onError(throwable: Throwable) {
                                DebugLog.logError(
                                    "demo_sdk",
                                    "激励视频渲染失败"
                                )
                                AdStatistics.reportRequestFail(
                                    true,
                                    "view_material",
                                    "请求失败",
                                    requestId,
                                    "request_fail",
                                    "code=10012message=激励视频渲染失败",
                                    "-100"
                                )
                                // The caller always gets code 10012 here, whatever the cause, and
                                // the message is taken from the Throwable.
                                rewardAdLoadListener.onError(
                                    10012,
                                    throwable.message
                                )
                                rewardLoading = false
                            }

                            override fun onSubscribe(disposable: Disposable) {}

                            // Completion also releases the busy flag, in case no item arrived to
                            // clear it first.
                            override fun onComplete() {
                                rewardLoading = false
                                DebugLog.logInfo(
                                    "demo_sdk",
                                    "激励视频渲染终结"
                                )
                            }

                            // The first emission of any kind clears the busy flag. Only a
                            // RewardLevelEntity is stored in the shared AdSessionHolder, together
                            // with a new RewardAdSession that is also handed to the caller. A
                            // later emission replaces both.
                            override fun onNext(t: Any) {
                                rewardLoading = false
                                if (t is RewardLevelEntity) {
                                    AdSessionHolder.getInstance().rewardLevelEntity = t
                                    val session = RewardAdSession(t)
                                    AdSessionHolder.getInstance().session = session
                                    rewardAdLoadListener.onADLoad(session)
                                }
                            }
                        })
                }

                // A preload failure also has to release the busy flag, otherwise every later
                // reward load would get 10008.
                override fun onAdLoadFail(code: Int, message: String?) {
                    rewardLoading = false
                    rewardAdLoadListener.onError(code, message)
                }

            }
        )
    }

    @JvmStatic
    fun loadStreamAd(
        context: Context?,
        positionId: String?,
        rwPositionId: String?,
        streamLoadListener: StreamLoadListener?
    ) {
        // Stream checks run in the order init, context, listener, position ids, and only then the
        // throttle. A call rejected for bad arguments therefore does not move
        // lastStreamRequestTime.
        if (!WelsatroAdSdk.isInit) {
            streamLoadListener?.onAdLoadFail(
                10001,
                "Sdk init fail! Please init sdk in the app application!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Sdk init fail! Please init sdk in the app application!"
            )
            return
        }
        if (context == null) {
            streamLoadListener?.onAdLoadFail(
                10004,
                "Parameter context cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter context cannot be null!"
            )
            return
        }
        if (streamLoadListener == null) {
            DebugLog.logError(
                "demo_sdk",
                "Parameter onRewardAdLoadListener cannot be null!"
            )
            return
        }
        // rwPositionId is also required here, unlike the splash and reward loaders. Either value being
        // empty yields 10003.
        if (TextUtils.isEmpty(positionId) || TextUtils.isEmpty(rwPositionId)) {
            streamLoadListener?.onAdLoadFail(
                10003,
                "Parameter positionId cannot be null!"
            )
            DebugLog.logError(
                "demo_sdk",
                "Parameter positionId cannot be empty!"
            )
            return
        }
        // Same 600 ms rule as reward loads but kept on separate fields. For example, stream calls
        // at 2000 ms and 2500 ms give 500 < 600, so the second one gets 10006.
        streamRequestTime = System.currentTimeMillis()
        if (streamRequestTime - lastStreamRequestTime < 600) {
            DebugLog.logWarn(
                "demo_sdk",
                "您点击太快了！"
            )
            streamLoadListener?.onAdLoadFail(
                10006,
                "您点击太快了！"
            )
            return
        }
        lastStreamRequestTime = streamRequestTime
        //统计
        val requestId = AdRequestHelper.newRequestId()
        // Two request records are sent under one requestId, as in the other flows.
        AdStatistics.reportRequest(
            true,
            "view_material",
            "请求视频流广告",
            requestId,
            "request_stream",
            "20"
        )
        AdStatistics.reportRequest(
            false,
            "view_material",
            "请求视频流广告",
            requestId,
            "request_stream",
            "20"
        )
        DoubleTaskHelper().loadAd(
            requestId,
            positionId,
            rwPositionId,
            10014,
            10015,
            object : AdLoadListener {
                // Each successful preload leads to one StreamAdView per self plan, built in onNext
                // below.
                override fun onAdLoadSuccess(preLoadEntity: PreLoadEntity) {
                    DebugLog.logDebug(
                        "demo_sdk",
                        "AdLoader loadStreamAd onAdLoadSuccess isRw : " + preLoadEntity.isRw
                    )
                    val isRw = preLoadEntity.isRw
                    val positionInfo = preLoadEntity.position_info
                    // isNullOrEmpty also catches a null list, which the reward flow's isEmpty
                    // would not.
                    val observable = if (positionInfo.isNullOrEmpty()) {
                        ErrorObservables.createErrorObservable("data is null")
                    } else {
                        DebugLog.logDebug(
                            "demo_sdk",
                            "---------------------------" + positionInfo.size
                        )
                        // delayErrors: a non-self plan's error waits for the other plans, and a
                        // self plan's observable never completes, so the error reaches onError
                        // only when no plan is self.
                        Observable.fromIterable(positionInfo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap(
                                PlanInfoMapper(
                                    preLoadEntity,
                                    context,
                                    isRw,
                                    streamLoadListener
                                ), true
                            )
                    }
                    // Each item is delivered on the main thread because onNext builds a
                    // StreamAdView and calls the listener directly.
                    observable?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : Observer<Any> {
                            // Stream failures after a successful preload always reach the caller
                            // as 10013. A list with no self plan ends here once all of its plans
                            // have failed.
                            override fun onError(error: Throwable) {
                                streamLoadListener.onAdLoadFail(
                                    10013,
                                    error.message
                                )
                                DebugLog.logError(
                                    "demo_sdk",
                                    "视频流渲染失败 ： " + error.message
                                )

                            }

                            override fun onSubscribe(d: Disposable) {}

                            override fun onComplete() {
                                DebugLog.logInfo(
                                    "demo_sdk",
                                    "视频流渲染终结"
                                )
                            }

                            // A new StreamAdView is built for every emitted item, so two self
                            // plans produce two separate onAdLoaded calls.
                            override fun onNext(t: Any) {
                                val streamAdView = StreamAdView()
                                // The layout type comes from the placement-wide is_template_render
                                // on the preload entity, not from the plan.
                                streamAdView.setLayoutType(preLoadEntity.is_template_render)
                                // PlanInfoEmitter emits the plan itself, so a PlanInfo here means
                                // a self plan.
                                if (t is PreLoadEntity.PlanInfo) {
                                    DebugLog.logInfo(
                                        "demo_sdk",
                                        "视频流开始渲染自营"
                                    )
                                    streamAdView.setStatus(0)
                                    t.let {
                                        // Each text or image field is set only when it is
                                        // non-null, so any missing field leaves the StreamAdView's
                                        // own default in place.
                                        it.self_data?.material_content.let {
                                            if (it?.logo != null) {
                                                streamAdView.setImageUrl(it.logo)
                                            }
                                        }
                                    }
                                    t.self_data?.material_content.let {
                                        if (it?.name != null) {
                                            streamAdView.setTitle(it.name)
                                        }
                                    }
                                    t.self_data?.material_content.let {
                                        if (it?.desc != null) {
                                            streamAdView.setDesc(it.desc)
                                        }
                                    }
                                    t.self_data?.material_content.let {
                                        it?.view_info.let {
                                            if (it?.botton_title != null) {
                                                streamAdView.setButtonText(it.botton_title)
                                            }
                                            // The show and hide delays are copied whenever
                                            // view_info exists, including zero values, while the
                                            // button colours and title still need their own
                                            // non-null checks.
                                            if (it != null) {
                                                streamAdView.setShowDelay(it.show_time)
                                            }
                                            if (it != null) {
                                                streamAdView.setHideDelay(it.highlight_time)
                                            }
                                            if (it?.botton_color != null) {
                                                streamAdView.setButtonBgColor(it.botton_color)
                                            }
                                            if (it?.botton_title_color != null) {
                                                streamAdView.setButtonTextColor(it.botton_title_color)
                                            }
                                        }
                                    }
                                    // The whole self_data and plan are attached as well, so the
                                    // view keeps data beyond the fields copied above.
                                    streamAdView.setSelfData(t.self_data)
                                    streamAdView.setPlanInfo(t)
                                    streamLoadListener.onAdLoaded(streamAdView)
                                } else {
                                    // Any item other than a PlanInfo is reported as 10012 without
                                    // building a view.
                                    streamLoadListener.onAdLoadFail(
                                        10012,
                                        "没有请求到有效的数据"
                                    )
                                }

                            }
                        })
                }

                // A preload failure passes the caller's code and message through unchanged.
                override fun onAdLoadFail(code: Int, message: String?) {
                    streamLoadListener.onAdLoadFail(code, message)
                }

            }
        )
    }

}
