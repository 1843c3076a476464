/*
 * Draws a gauge with a rotating hand and a number. setSpeed shows the given text, converts it to
 * an angle and animates the hand there from the last accepted angle. The constructor sets a base
 * rotation of -145 degrees on the hand, and the animation's angles are applied on top of that
 * base.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wifi.bjyg.fengniao.R

class SpeedTestView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_speed_test_view, this)
        speedHands = findViewById(R.id.speed_hands)
        speedNumber = findViewById(R.id.speed_number)
        speedHands?.rotation = -145F
    }

    private var speedHands: ImageView? = null
    private var speedNumber: TextView? = null

    private var currentRotation: Float = 0F

    private fun setRotationRate(targetRotation: Float) {
        // While an animation runs, a new target is dropped and currentRotation is left alone, so
        // the next animation starts from the last accepted angle.
        if (speedHands?.animation?.hasEnded() == false) return
        val animation =
            RotateAnimation(currentRotation, targetRotation, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        currentRotation = targetRotation
        animation.duration = 1000L
        animation.repeatCount = 1
        animation.fillAfter = true
        speedHands?.startAnimation(animation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
        speedHands?.clearAnimation()
    }

    fun stopAnimation() {
        speedHands?.clearAnimation()
    }

    fun setSpeed(speedSize: String) {
        speedNumber?.text = speedSize
        // speed is capped at 10 and mapped onto a 40..290 degree sweep of the hand
        val speedRate: Float = (speedSize.toFloat() / 10F).run { if (this > 1F) 1F else this }
        // Worked example: "5" gives 5/10 = 0.5, so the target is 40 + 125 = 165 degrees. Any value
        // of 10 or more gives 290. Text that is not a number makes toFloat throw after the text is
        // already shown.
        setRotationRate(40F + (250F * speedRate))
    }
}
