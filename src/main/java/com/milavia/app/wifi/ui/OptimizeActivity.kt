/*
 * Shows a timed checklist for the task named by the "type" extra. onCreate reads the extras,
 * requests a native ad, and sets the title and result text. It then picks the item list for the
 * type and adds one OptimizeItemView per item. startScanAnimation steps through those views on a
 * worker thread. At the last item the scan view is hidden, the done view is shown and
 * scheduleInterstitial runs, which can post a FlagEvent and finish the screen when backOnFinish is
 * set. chooseItems must run before startScanAnimation, because the animation looks up container
 * children by item index.
 */
package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.get
import com.milavia.app.ad.AdCallback
import com.milavia.app.ad.AdHelper
import com.milavia.app.ad.NativeAdCache
import com.milavia.app.common.ThreadUtils
import com.milavia.app.wifi.ad.CardAdView
import com.milavia.app.wifi.base.AppSettings
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.event.FlagEvent
import com.milavia.app.wifi.databinding.ActivityOptimizeBinding
import com.milavia.app.wifi.utils.DensityUtils
import com.milavia.app.wifi.view.OptimizeItemView
import com.milavia.app.wifi.view.ScanView
import com.wifi.bjyg.fengniao.R
import org.greenrobot.eventbus.EventBus

class OptimizeActivity : BaseActivity() {

    private lateinit var binding: ActivityOptimizeBinding
    /**
     * Serves both as the visible title and as the key for the when branches, so only exact strings
     * select an item list or result text.
     */
    private var type = ""
    private var backOnFinish = false
    private var firstLaunch = false
    /**
     * Placeholder until chooseItems replaces it.
     */
    private var items = arrayOf("")

    private val securityItems = arrayOf(
        "WI-FI是否被监听",
        "WI-FI是否是钓鱼wifi",
        "WI-FI是否遭到DNS劫持",
        "WI-FI是否加密",
        "WI-FI ARP是否异常",
        "WI-FI是否存在SSL Strip攻击"
    )

    private val hardwareOptimizeItems =
        arrayOf("加密传输", "实时监控", "信号搜索", "切换热点", "网络提升", "过滤干扰")

    /**
     * Used instead of the full list when AppSettings.isAdAvailable() is false; it leaves out
     * "网络提升".
     */
    private val hardwareOptimizeItemsLite =
        arrayOf("加密传输", "实时监控", "信号搜索", "切换热点", "过滤干扰")

    private val signalItems =
        arrayOf("检测信号", "信道拓宽", "信号放大")

    private val speedItems = arrayOf(
        "优化wifi网速质量和带宽分配",
        "提升频宽提高频率调制效率",
        "快速连路双频路由",
        "降低干扰",
        "大幅扩展范围",
        "提升设备2.4G和5GHZ无线频率"
    )

    private fun startScanAnimation() {
        ThreadUtils.execute {
            for (i in 0 until items.size) {
                // The pause is 500 to 1499 ms per item, so six items take roughly 3 to 9 seconds.
                Thread.sleep((500 until 1500).random().toLong())
                // The loop sleeps on a worker thread, so every view change is posted back to the
                // UI thread.
                runOnUiThread {
                    // Relies on container child i being the view for items[i], in the order
                    // addItemViews added them.
                    val view = binding.container[i] as OptimizeItemView
                    view.resetState()
                    binding.scrollView.smoothScrollTo(0, (binding.container[i] as OptimizeItemView).getYPosition())
                    // With an empty item list the loop never runs, so the done view and the
                    // interstitial never appear.
                    if (i == items.size - 1) {
                        binding.scanView.visibility = View.GONE
                        binding.optimizeDone.visibility = View.VISIBLE
                        scheduleInterstitial()
                    }
                }
            }
        }
    }

    private fun addItemViews() {
        items.forEach { t ->
            OptimizeItemView(this).also {
                it.setData(t)
                binding.container.addView(it)
            }
        }
    }

    private fun setupViews() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary))
        binding.titleBar.applyDarkTheme()
        binding.titleBar.setTitle(type)
        binding.scanView.setScanText("正在进行$type...")
        binding.scanView.startScan(
            assetName = "scan.json"
        )
        // "Wi-Fi加速" and "硬件优化" show a random whole number from 10 to 50 inclusive. Other types
        // such as "信号增强" fall to else, giving "信号增强完成".
        val text = when (type) {
            "Wi-Fi加速" -> "加速已完成，WiFi提速${(10..50).random()}%"
            "安全检测" -> "检测已完成，该网络安全状态良好"
            "硬件优化" -> "优化已完成，手机性能提升${(10..50).random()}%"
            else -> "${type}完成"
        }
        binding.optimizeDoneText.text = text
    }

    private fun loadNativeAd() {
        NativeAdCache.get("NATIVE_AD_CACHE_ID").fetchNativeAd(
            this,
            "NATIVE_AD_ID"
        ) { ad ->
            CardAdView(this@OptimizeActivity).apply {
                // Old views are removed first so only one ad card is shown; its height is 230 dp
                // converted to pixels.
                binding.anchor.visibility = View.VISIBLE
                binding.adContainer.removeAllViews()
                binding.adContainer.addView(
                    this, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(230f)
                )
                showAd(ad, null)
            }
        }
    }

    private fun chooseItems() {
        items = when (type) {
            "Wi-Fi加速" -> speedItems
            "安全检测" -> securityItems
            "信号增强" -> signalItems
            "硬件优化" -> if (AppSettings.isAdAvailable()) hardwareOptimizeItems else hardwareOptimizeItemsLite
            else -> arrayOf()
        }
        addItemViews()
    }

    private fun scheduleInterstitial() {
        // Runs 1000 ms after the last item is shown.
        binding.root.postDelayed({
            if(AppSettings.isAdAllowed()) {
                AdHelper.showWithFallback(
                    this,
                    "",
                    "INTERSTITIAL_AD_ID",
                    object : AdCallback() {
                        // In the ad branch, the delayed event and finish are started only from
                        // onSkipped.
                        override fun onSkipped(placementId: String?) {
                            super.onSkipped(placementId)
                            if (backOnFinish) {
                                binding.root.postDelayed({
                                    EventBus.getDefault().post(FlagEvent(firstLaunch))
                                    finish()
                                }, 3000)
                            }
                        }
                    })
            } else {
                // Without ads, the screen waits the same 3 s, then posts FlagEvent with
                // firstLaunch and finishes.
                if (backOnFinish) {
                    binding.root.postDelayed({
                        EventBus.getDefault().post(FlagEvent(firstLaunch))
                        finish()
                    }, 3000)
                }
            }
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOptimizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The template turns a missing extra into the text "null". That matches no branch, so the
        // screen shows no items.
        type = "${intent.getStringExtra("type")}"
        backOnFinish = intent.getBooleanExtra("back", false)
        firstLaunch = intent.getBooleanExtra("first", false)
        loadNativeAd()
        setupViews()
        chooseItems()
        startScanAnimation()
    }

    companion object {
        /**
         * Both flags default to false, which keeps the screen open after the checklist completes.
         */
        fun start(context: Context, type: String, backOnFinish: Boolean = false, firstLaunch:Boolean = false) {
            val intent = Intent(context, OptimizeActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("back", backOnFinish)
            intent.putExtra("first", firstLaunch)
            context.startActivity(intent)
        }
    }
}
