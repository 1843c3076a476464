/*
 * Status icon that spins while work runs and then shows a still image. startOptimizing starts the
 * spin, while showOptimized and showRefresh clear it before swapping the image.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.wifi.bjyg.fengniao.R

class OptimizeIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // The optimizing image is set at creation without animation; it only spins after
        // startOptimizing.
        setImageResource(R.drawable.ic_optimizing)
    }

    fun showOptimized() {
        clearAnimation()
        setImageResource(R.drawable.ic_optimized)
    }

    fun showRefresh() {
        clearAnimation()
        setImageResource(R.drawable.ic_refresh)
    }

    fun startOptimizing() {
        setImageResource(R.drawable.ic_optimizing)
        setVisibility(VISIBLE)
        // Makes a full turn about the view's center every 800 ms and repeats until clearAnimation.
        val anim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 800 //旋转速度
        anim.repeatCount = Animation.INFINITE
        startAnimation(anim)
    }


    override fun onDetachedFromWindow() {
        // Stops the endless rotation once the view leaves the window.
        clearAnimation()
        super.onDetachedFromWindow()
    }
}
