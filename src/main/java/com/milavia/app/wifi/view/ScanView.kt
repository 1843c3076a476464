/*
 * View that plays a looping Lottie animation with a line of text. startScan shows it, starts the
 * animation and can schedule a hide. hideScan stops the animation and hides the view. Detaching
 * removes the pending hide and cancels the animation.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.wifi.bjyg.fengniao.R

class ScanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val animView: LottieAnimationView
    private val textView: TextView
    /**
     * Holds the hide scheduled by the last startScan, so a restart or a detach can remove it
     * before it fires.
     */
    private var hideTask: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideTask)
        animView.cancelAnimation()
    }

    init {
        setBackgroundResource(R.color.color_primary)
        inflate(context, R.layout.layout_scan, this)
        // The inflated layout must contain both ids; if either view is missing, the !! throws
        // here.
        animView = findViewById<LottieAnimationView>(R.id.scan_anim_view)!!
        textView = findViewById<TextView>(R.id.scan_text)!!

        // Setting a click listener makes the view clickable, so taps on it are consumed and do not
        // reach views beneath.
        setOnClickListener(this::onScanClick)
    }

    private fun onScanClick(view: View) {

    }

    fun setScanText(s: String?) {
        textView.text = s
    }

    fun hideScan() {
        animView.cancelAnimation()
        // GONE, unlike INVISIBLE, also releases the space the view took in its parent's layout.
        visibility = GONE
    }

    fun startScan(
        assetName: String, assetDir: String = "", delay: Long = 0L,
        callback: (() -> Unit)? = null,
    ) {
        visibility = VISIBLE
        animView.setAnimation(assetName)
        animView.imageAssetsFolder = assetDir
        animView.repeatCount = LottieDrawable.INFINITE
        animView.playAnimation()
        // With delay 0 the animation loops until hideScan is called, and callback is never
        // invoked. With a positive delay it hides, then invokes callback. A restart drops the
        // previous scan's pending hide.
        removeCallbacks(hideTask)
        if (delay > 0L) {
            hideTask = Runnable {
                hideScan()
                callback?.invoke()
            }.also { postDelayed(it, delay) }
        }
    }
}
