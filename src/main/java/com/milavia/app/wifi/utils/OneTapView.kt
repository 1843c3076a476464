/*
 * Prompt bar used by the masks in MaskHelper. The accelerate flag picks whether downGuide or
 * upGuide is visible and which text and button label appear. A tap on guideBtn is forwarded to one
 * listener set from outside.
 */
package com.milavia.app.wifi.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.milavia.app.wifi.databinding.MaskTipsViewBinding

class OneTapView(
    context: Context,
    accelerate: Boolean,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val mBinding = MaskTipsViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only one listener is kept, and a later setOnClickItemListener replaces it. It must be set
     * before guideBtn can be tapped, because reading an unset lateinit throws.
     */
    private lateinit var mClickListener: () -> Unit

    init {
        mBinding.guideBtn.setOnClickListener { this.onButtonClicked(it) }
        if (accelerate) {
            mBinding.downGuide.visibility = VISIBLE
            mBinding.upGuide.visibility = GONE
            mBinding.guideText.setText("一键加速,轻松又简单")
            mBinding.guideBtn.setText("立即加速")
        } else {
            mBinding.downGuide.visibility = GONE
            mBinding.upGuide.visibility = VISIBLE
            mBinding.guideText.setText("一键优化,简单又高效")
            mBinding.guideBtn.setText("立即优化")
        }
    }


    private fun onButtonClicked(view: View?) {
        mClickListener.invoke()
    }


    fun setOnClickItemListener(listener: () -> Unit) {
        mClickListener = listener
    }
}
