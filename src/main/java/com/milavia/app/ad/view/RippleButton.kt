/*
 * Draws a looping ripple over a button: a filled circle centred on the view grows from zero to
 * half the view's width while it fades, then starts again. onMeasure and onSizeChanged store the
 * size that onDraw uses for the centre and the growth step. Each onDraw call invalidates again, so
 * frames keep coming while animating is true. When the styled attribute ad_is_white_background is
 * true, the ripple colour follows the text colour at 20% alpha, refreshed whenever the text colour
 * or background is set.
 */
package com.milavia.app.ad.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.milavia.app.ad.R
import kotlin.math.max
import kotlin.math.min

class RippleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private var radius = 0f
    /**
     * Current ripple opacity on a 0..1 scale. It starts at 0.5 and drops each frame; withAlpha
     * clamps it, so values below zero draw fully transparent.
     */
    private var alpha: Float
    private val ripplePaint: Paint
    private var rippleColor: Int
    private var viewWidth = 0
    private var viewHeight = 0
    private var animating = false
    /**
     * #80FFFFFF is white with alpha 0x80, about half opacity, and is the starting ripple colour.
     */
    var HALF_TRANSPARENT_WHITE = Color.parseColor("#80FFFFFF")
    private var whiteBackground = true

    // Replaces the alpha channel of baseColor with alpha (0..1, clamped).
    private fun withAlpha(alpha: Float, baseColor: Int): Int {
        // Example: alpha 0.2 gives (0.2*255).toInt() = 51 = 0x33, so 0xFF3366CC becomes
        // 0x333366CC. The clamp keeps negative or above-1 alphas inside one byte.
        val alphaBits = min(255, max(0, (alpha * 255).toInt())) shl 24
        val rgb = 0x00ffffff and baseColor
        return alphaBits + rgb
    }

    fun updateColor() {
        // A text colour of 0 leaves the ripple colour unchanged. When whiteBackground is false,
        // the ripple keeps its current colour, which starts as half-transparent white.
        if (currentTextColor == 0) return
        if (whiteBackground) {
            rippleColor = withAlpha(0.2f, currentTextColor)
        }
        ripplePaint.color = rippleColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animating) {
            // The fading alpha replaces rippleColor's own alpha on each frame, so the colour
            // chosen in updateColor only supplies the RGB.
            ripplePaint.color = withAlpha(alpha, rippleColor)
            canvas?.run {
                save()
                drawCircle(
                    viewWidth / 2.0f,
                    viewHeight / 2.0f,
                    radius,
                    ripplePaint
                )
                restore()
            }
            alpha -= 0.008f
            // Radius grows by one sixtieth of half the width per frame and passes half the width
            // after about 60 frames. For example, width 240 grows 2px per frame and resets once
            // radius exceeds 120; by then alpha has fallen from 0.5 to about 0.02.
            radius += viewWidth / 2.0f / 60.0f
            if (radius > viewWidth / 2.0f) {
                radius = 0.0f
                alpha = 0.5f
            }
            // Requesting another draw here drives the animation; without it the ripple would
            // advance only when something else invalidated the view.
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        invalidate()
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        updateColor()
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        updateColor()
    }

    init {
        ripplePaint = Paint()
        ripplePaint.style = Paint.Style.FILL
        ripplePaint.color = HALF_TRANSPARENT_WHITE
        rippleColor = HALF_TRANSPARENT_WHITE
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AdRippleButton, defStyleAttr, 0
        )
        // Defaults to true when the attribute is absent, so the ripple follows the text colour
        // unless the layout sets it false. The typed array must be recycled after reading.
        whiteBackground = typedArray.getBoolean(R.styleable.AdRippleButton_ad_is_white_background, true)
        typedArray.recycle()
        animating = true
        alpha = 0.5f
    }
}
