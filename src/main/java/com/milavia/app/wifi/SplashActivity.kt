/*
 * Shows a splash screen that waits for splash ads, with a delayed fallback that goes to the main
 * screen if no ad takes the slot. onCreate posts that fallback on handler and starts loadAds.
 * loadAds issues up to two ad requests, whose callbacks fill kdsAdState and normalAdState and then
 * call showSplashAd, which picks what to show from both states. Any loaded ad cancels the
 * fallback. A shown ad's skip or error callback ends in goToMain, as the fallback does. A
 * SettingsEvent from EventBus starts loading again.
 */
package com.milavia.app.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.ViewGroup
import com.milavia.ad.sdk.g
import com.milavia.ad.sdk.h
import com.milavia.ad.sdk.k
import com.milavia.app.ad.AdCallback
import com.milavia.app.ad.AdHelper
import com.milavia.app.common.utils.DimensionUtil
import com.milavia.app.common.utils.Logger
import com.milavia.app.wifi.base.AppSettings
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.event.SettingsEvent
import com.wifi.bjyg.fengniao.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SplashActivity : BaseActivity() {

    /**
     * Holds the fallback navigation. All its posts are removed on a successful ad load and in
     * onDestroy, so a success stops the timed exit.
     */
    private val handler: Handler = Handler()

    /**
     * null means no result yet, true means loaded, and false means failed or not requested.
     * showSplashAd treats null as still pending.
     */
    private var normalAdState: Boolean? = null
    private var kdsAdState: Boolean? = null

    override fun showInStatusBar(): Boolean {
        return true
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_splash)
        // When ads are allowed they get 6 seconds to load before the fallback fires; otherwise the
        // splash leaves after 1 second.
        var timeout = 1000L
        if (AppSettings.isAdAllowed()) {
            timeout = 6000
        }
        handler.postDelayed({
            goToMain()
        }, timeout)
        if (AppSettings.isAdAllowed() && g.i()) {
            loadAds()
        }
    }

    override fun onDestroy() {
        // Clearing the posts first keeps the fallback from running goToMain on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        // Ad cleanup exceptions are swallowed so the EventBus unregister below, which balances the
        // register in onCreate, still runs.
        try {
            g.b().destroyAd("YOUR_SPLASH_AD_ID")
            if (!TextUtils.isEmpty("")) {
                g.b().destroyAd("")
            }
        } catch (_: Exception) {
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun loadAds() {
        // kds
        if (!TextUtils.isEmpty("") && AdHelper.isSdkEnabled()) {
            val adRequestBuilder = h.a()
            adRequestBuilder.d("")
            adRequestBuilder.c(DimensionUtil.pxToDp(applicationContext, resources.displayMetrics.widthPixels.toFloat()))
            adRequestBuilder.b(DimensionUtil.pxToDp(applicationContext, resources.displayMetrics.heightPixels.toFloat()))
            val adRequest = adRequestBuilder.a()
            g.b().loadAd(this, adRequest, object : k() {
                override fun a(adUnitId: String) {
                    kdsAdState = true
                    handler.removeCallbacksAndMessages(null)
                    showSplashAd()
                }

                override fun onError(adUnitId: String) {
                    kdsAdState = false
                    showSplashAd()
                }
            })
        } else {
            // Marking this slot as failed at once lets showSplashAd fall through to the normal ad
            // instead of waiting on a request that was not made.
            kdsAdState = false
        }
        // normal
        val adRequestBuilder = h.a()
        adRequestBuilder.d("YOUR_SPLASH_AD_ID")
        // Width and height are the screen's pixel size converted to dp.
        adRequestBuilder.c(DimensionUtil.pxToDp(applicationContext, resources.displayMetrics.widthPixels.toFloat()))
        adRequestBuilder.b(DimensionUtil.pxToDp(applicationContext, resources.displayMetrics.heightPixels.toFloat()))
        val adRequest = adRequestBuilder.a()
        g.b().loadAd(this, adRequest, object : k() {
            override fun a(adUnitId: String) {
                normalAdState = true
                // Only a successful load cancels the fallback timer. An error leaves it running,
                // so the splash still exits if the other request does not answer.
                handler.removeCallbacksAndMessages(null)
                showSplashAd()
            }

            override fun onError(adUnitId: String) {
                normalAdState = false
                showSplashAd()
            }
        })
    }

    private fun showSplashAd() {
        // The kds result takes priority: even when the normal ad has loaded, nothing is shown
        // until the kds result arrives. For example, if the normal ad loads first, this logs kds
        // pending; when a kds error follows, the normal ad is shown.
        if (kdsAdState == null) {
            Logger.log("Splash kds pending")
            return
        }
        if (kdsAdState == true) {
            showAdInContainer("")
            Logger.log("Splash kds show")
            return
        }
        Logger.log("Splash kds error")
        if (normalAdState == true) {
            Logger.log("Splash normal show")
            showAdInContainer("YOUR_SPLASH_AD_ID")
        } else if (normalAdState == false) {
            Logger.log("Splash normal error")
            // Both requests failed, so leave at once instead of waiting for the fallback.
            goToMain()
        } else {
            Logger.log("Splash normal pending")
        }
    }

    private fun showAdInContainer(adId: String) {
        // A load callback can arrive after the activity has begun finishing; in that case no ad is
        // attached.
        if (!isFinishing && !isDestroyed) {
            val container = findViewById<ViewGroup>(R.id.ad_container)
            g.b().showAd(this, container, adId, object : AdCallback() {
                override fun onSkipped(adInfo: String) {
                    goToMain()
                }

                override fun onError(adInfo: String) {
                    goToMain()
                }
            })
        }
    }

    private fun goToMain() {
        // A late ad result after the splash already left must not open main again.
        if (isFinishing) return
        // The extra defaults to true, so an ordinary launch opens MainActivity. launch() sets it
        // false, so the splash just finishes and returns to the calling activity.
        val fromSettings = intent.getBooleanExtra("go_home", true)
        if (fromSettings) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    @Subscribe
    fun onFunAdSdkInitComplete(event: SettingsEvent) {
        // Unlike onCreate, this path does not check g.i(), and it calls loadAds again even if
        // loadAds already ran.
        if (AppSettings.isAdAllowed()) {
            loadAds()
        }
    }

    /**
     * Back is ignored, so the splash leaves only through goToMain.
     */
    override fun onBackPressed() {
    }

    companion object Launcher {
        @JvmStatic
        fun launch(activity: Activity?) {
            // A null activity does nothing. The zero transition here and in finish removes the
            // enter and exit animations.
            activity?.let {
                it.startActivity(Intent(it, SplashActivity::class.java).putExtra("go_home", false))
                it.overridePendingTransition(0, 0)
            }
        }
    }

}
