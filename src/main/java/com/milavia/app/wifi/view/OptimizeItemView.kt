/*
 * Row for one optimization step. setData sets the title and a lower-alpha text colour and starts
 * the icon spinning. resetState switches to a higher-alpha colour and the finished icon, which
 * stops the spin.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wifi.bjyg.fengniao.R

class OptimizeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var iconView: OptimizeIconView? = null

    /**
     * Cached top of this row in its parent, refreshed on each window focus change; it stays 0
     * until the first change, so an earlier getYPosition returns 0.
     */
    private var yPosition: Int = 0


    init {
        inflate(context, R.layout.layout_item_optimize, this)
        titleView = findViewById(R.id.item_title)
        iconView = findViewById(R.id.item_icon)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        yPosition = top
    }

    fun getYPosition(): Int {
        return yPosition
    }


    fun resetState() {
        titleView?.setTextColor(Color.parseColor("#CC000000"));
        iconView?.showOptimized();
    }

    fun setData(str: String) {
        titleView?.text = str
        titleView?.setTextColor(Color.parseColor("#66000000"))
        iconView?.startOptimizing()
    }


}
