/*
 * Sizes a SurfaceView for video playback. setVideoSize stores the video's pixel size and
 * setAspectRatio stores a mode number. onMeasure combines these with the size the parent offers
 * and, in mode 3, with the screen size. Both setters only store values, so they take effect at the
 * next measure pass. In mode 2, or until a positive video size is set, the view takes the parent's
 * size unchanged.
 */
package com.welsatro.ad.vdplayer

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.SurfaceView

import com.welsatro.ad.network.utils.DebugFlags

/**
 * 按视频宽高比与缩放模式测量尺寸的 SurfaceView
 */
class AspectRatioSurfaceView : SurfaceView, VideoSizeCallback {
    /**
     * Both are zero until setVideoSize runs, and onMeasure ignores them while either one is not
     * positive.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Defaults to 0, which selects the fit-inside branch of onMeasure.
     */
    private var aspectRatioMode = 0

    constructor(context: Context) : super(context) {}

    /**
     * Uses the real full-screen height when the context is an Activity on API 17 or later, and the
     * display metrics height otherwise. With DebugFlags enabled it also subtracts 52 dp and the
     * status bar height. For example, 2340 px at density 3, minus 156 px and a 72 px status bar,
     * gives 2112.
     */
    private val screenHeight: Int
        get() {
            var height = context.resources.displayMetrics.heightPixels
            val context = context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context is Activity) {
                val metrics = DisplayMetrics()
                context.windowManager
                    .defaultDisplay.getRealMetrics(metrics)
                height = metrics.heightPixels
            }

            //模拟底部按钮的高度
            var bottomNavHeight = 0
            var statusBarHeight = 0
            if (DebugFlags.isDebugEnabled) {
                bottomNavHeight =
                    (52 * Resources.getSystem().displayMetrics.density).toInt()
                val resourceId = this.context.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    statusBarHeight = this.context.resources.getDimensionPixelSize(resourceId)
                }
            }
            return height - bottomNavHeight - statusBarHeight
        }

    /**
     * Chooses its source the same way as screenHeight, but makes no debug subtractions.
     */
    private fun getScreenWidth(): Int {
        val context = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context is Activity) {
                val metrics = DisplayMetrics()
                context.windowManager
                    .defaultDisplay.getRealMetrics(metrics)
                return metrics.widthPixels
            }
            return context.resources.displayMetrics.widthPixels
        }
        return context.resources.displayMetrics.widthPixels
    }


    override fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        var viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        var width = viewWidth
        var height = viewHeight
        // 模式 2 直接使用父布局给出的尺寸
        if (aspectRatioMode == 2) {
            width = viewWidth
            height = viewHeight
        } else if (videoWidth > 0 && videoHeight > 0) {
            if (videoHeight == videoWidth) {
                // A square video is cut to the parent's shorter side. For example, a 1080x1920
                // parent measures 1080x1080.
                if (viewWidth > viewHeight) {
                    width = viewHeight
                } else {
                    height = viewWidth
                }
            } else {
                val aspectRatio = videoWidth
                    .toFloat() / videoHeight

                // The scale factor that covers the screen on both axes, taken as the larger of the
                // two per-axis ratios.
                val ratio = Math.max(
                    getScreenWidth().toFloat() / videoWidth,
                    screenHeight.toFloat() / videoHeight
                )

                // True for a portrait video at least 540 px wide that is smaller than the screen
                // on at least one axis.
                val scaleNew =
                    aspectRatio < 1.0f && ratio > 1.0f && videoWidth >=540f
                if (aspectRatioMode == 3) {
                    if (scaleNew) {
                        //屏幕
                        val deviceWidth = getScreenWidth()
                        val deviceHeight = screenHeight
                        // On screens at least 1080 px wide and taller than 1920 px, the video is
                        // scaled by ratio to cover the screen, which can exceed the parent's size.
                        // For example, a 720x1280 video on a 1080x2340 screen gets ratio max(1.5,
                        // 1.83) = 1.83 and measures 1316x2340.
                        if(deviceWidth >= 1080 && deviceHeight > 1920) {
                            width = (videoWidth * ratio).toInt()
                            height = (videoHeight * ratio).toInt()
                        }else
                        {
                            height = (width / aspectRatio).toInt()
                        }
                    } else {
                        // The width stays at the parent's width and the height follows the aspect
                        // ratio. For example, a width of 1080 with a 16:9 video gives a height of
                        // 607.
                        height = (width / aspectRatio).toInt()
                    }
                    Log.e(
                        "Video-->", "doScale--" + scaleNew + "--ratio--" + ratio + "--video--" + videoHeight + "/" + videoWidth + "--" + height + "/" + width + "--Screen--" + screenHeight + "/" + getScreenWidth()
                    )
                } else if (aspectRatioMode == 1) {
                    height = (width / aspectRatio).toInt()
                } else if (aspectRatioMode == 5) {
                    // Mode 5 keeps the parent's height and derives the width. For example, a
                    // height of 1920 with a 720x1280 video gives a width of 1080.
                    width = (height * aspectRatio).toInt()
                } else {
                    // Any other mode fits the video inside the parent box by cross-multiplying in
                    // integers. For example, a 1080x1920 parent with a 1920x1080 video gives
                    // 3686400 > 1166400, so the height becomes 1080*1080/1920 = 607 and the width
                    // stays 1080.
                    if (videoWidth * height < width * videoHeight) {
                        width = videoWidth * height / videoHeight
                    } else if (videoWidth * height > width * videoHeight) {
                        height = videoHeight * width / videoWidth
                    }
                }
            }
        }
        // Results are passed on without clamping, so modes 1, 3 and 5 can measure larger than the
        // parent's spec.
        setMeasuredDimension(width, height)
    }

    /**
     * Stores the mode only. Any value other than 1, 2, 3 or 5 takes the fit-inside branch.
     */
    fun setAspectRatio(aspectRatio: Int) {
        aspectRatioMode = aspectRatio
    }
}
