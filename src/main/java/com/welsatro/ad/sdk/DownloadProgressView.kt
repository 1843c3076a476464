/*
 * A FrameLayout that inflates a download layout and forwards its setters to the progress bar and
 * status text inside it. The init block binds both views before any setter can run, since the
 * setters use the lateinit fields directly.
 */
package com.welsatro.ad.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.welsatro.ad.R
import com.welsatro.ad.utils.UiUtils

class DownloadProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var progressBar: ProgressBar
    private lateinit var statusText: TextView
    init {
        // Passing this as the root attaches the layout to this FrameLayout, so the returned view
        // is this and the lookups find its children.
        val view = View.inflate(context, R.layout.layout_download_progress, this)
        statusText = view.findViewById(R.id.tv_download_status)
        progressBar = view.findViewById(R.id.progress_bar)
    }

    fun setIndeterminate(indeterminate: Boolean) {
        progressBar.setIndeterminate(indeterminate)
    }

    fun setMaxProgress(max: Int) {
        progressBar.max = max
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    /**
     * An empty color string leaves the current drawable as it is; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    fun setProgressColor(color: String) {
        if (!TextUtils.isEmpty(color)) {
            val radius = UiUtils.getCornerRadius(context)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(Color.parseColor("#C6C6C6"))
            gradientDrawable.setCornerRadius(radius.toFloat())
            val drawableArr: Array<Drawable?> = arrayOfNulls(2)
            drawableArr[0] = gradientDrawable
            // The ProgressBar drives this layer's level from progress over max, so with max 100
            // and progress 40 only the left 40% shows.
            drawableArr[1] = ClipDrawable(
                ColorDrawable(
                    Color.parseColor(color)
                ), Gravity.LEFT, ClipDrawable.HORIZONTAL
            )
            val layerDrawable = LayerDrawable(drawableArr)
            // These ids tell the ProgressBar which layer is the track and which one to clip by
            // progress.
            layerDrawable.setId(0, android.R.id.background)
            layerDrawable.setId(1, android.R.id.progress)
            progressBar.progressDrawable = layerDrawable
        }
    }

    fun setProgressHeight(height: Int) {
        // Relies on the params set by inflation; width is always forced to match the parent.
        val layoutParams = progressBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = height
        progressBar.layoutParams = layoutParams
    }

    fun setTextSize(size: Float) {
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextStatus(text: String) {
        // An empty string keeps whatever text is already shown.
        if (!TextUtils.isEmpty(text)) {
            statusText.setText(text)
        }
    }
}
