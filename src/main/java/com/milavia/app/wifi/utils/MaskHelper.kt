/*
 * Builds an overlay over a target view and returns it. The overlay is a FrameLayout holding a
 * MaskView, which is passed the target through addHole or addWindowHole, and a OneTapView placed
 * below the target. The container is added to parent at full size. The two functions differ in the
 * hole call and its size, the OneTapView variant, and the top margin. Tapping the mask or the
 * OneTapView button calls cb first and then removes the container from parent, so cb runs while
 * the overlay is still attached.
 */
package com.milavia.app.wifi.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import com.milavia.app.wifi.callback.Callback
import com.milavia.app.wifi.view.MaskView

fun addAccelerateMask(
    target: View,
    parent: ViewGroup,
    holeRunnable: Runnable?,
    cb: Callback<String>,
) : FrameLayout {
    val context = target.context
    val maskContainer = FrameLayout(context)

    val location = IntArray(2)
    target.getLocationInWindow(location)
    val targetY: Int = location[1]
    // The bar's top is set dp(130f) below the target's top edge in window coordinates, not below
    // the target's measured bottom as in addOptimizeMask.
    val topMargin = targetY + dp(130f)

    val oneTap = OneTapView(context, true)
    val oneTapParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    oneTapParams.gravity = Gravity.TOP
    oneTapParams.topMargin = topMargin

    val maskView = MaskView(context).apply {

        addHole(target, dp(10f).toFloat(), holeRunnable)

        setOnClickListener {
            cb.call("")
            parent.removeView(maskContainer)
        }
    }
    oneTap.setOnClickItemListener {
        cb.call("")
        parent.removeView(maskContainer)
    }

    // The mask is added first, so the bar added next draws above it and receives touches before
    // the mask does.
    maskContainer.addView(maskView)
    maskContainer.addView(oneTap, oneTapParams)

    parent.addView(maskContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    return maskContainer
}

fun addOptimizeMask(
    target: View,
    parent: ViewGroup,
    holeRunnable: Runnable?,
    cb: Callback<String>,
) : FrameLayout {
    val context = target.context
    val maskContainer = FrameLayout(context)


    val location = IntArray(2)
    target.getLocationInWindow(location)
    val targetY = location[1]
    // The target must already be measured; before layout measuredHeight is 0 and the bar lines up
    // with the target's top. Example: a window y of 400 and a height of 120 give a top margin of
    // 520.
    val topMargin = targetY + target.measuredHeight

    val oneTap = OneTapView(context, false)
    val oneTapParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    oneTapParams.gravity = Gravity.TOP
    oneTapParams.marginEnd = dp(5f)
    oneTapParams.marginStart = dp(5f)
    oneTapParams.topMargin = topMargin

    val maskView = MaskView(context).apply {
        addWindowHole(target, dp(3f).toFloat(), holeRunnable)
        setOnClickListener {
            cb.call("")
            parent.removeView(maskContainer)
        }
    }
    oneTap.setOnClickItemListener {
        cb.call("")
        parent.removeView(maskContainer)
    }

    maskContainer.addView(maskView)
    maskContainer.addView(oneTap, oneTapParams)

    parent.addView(maskContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    return maskContainer
}
