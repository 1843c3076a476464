/*
 * Card for one feature entry. setPosition picks an index into three parallel arrays for title,
 * description and button text. setType maps the title to an icon. A separate dot can be shown or
 * hidden.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.milavia.app.wifi.databinding.FunctionViewBinding
import com.wifi.bjyg.fengniao.R

class FunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = FunctionViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The three arrays are read with one index, so they must keep the same length and order; each
     * has five entries.
     */
    val arrayTitle = arrayOf(
        "硬件优化",
        "流量使用",
        "蹭网监测",
        "Ping测试",
        "信号增强",
    )

    val arrayDes = arrayOf(
        "优化硬件,提升手机性能",
        "应用耗费流量情况,一测便知",
        "检测蹭网情况,谨防他人蹭网",
        "测试手机应用网络情况",
        "增强WiFi信号,提高网络质量",
    )

    val arrayBtn = arrayOf(
        "立即优化",
        "一键检测",
        "立即检测",
        "立即测试",
        "立即增强",
    )

    init {
        setBackgroundResource(R.drawable.bg_white_corner_5)
    }


    fun hideStatus() {
        binding.dot.visibility = GONE
    }

    fun showStatus() {
        binding.dot.visibility = VISIBLE
    }

    /**
     * 0--硬件优化: 优化硬件,提升手机性能
     * 1--流量使用: 应用耗费流量情况,一测便知
     * 2--蹭网监测: 检测蹭网情况,谨防他人蹭网
     * 3--Ping测试: 测试手机应用网络情况
     * 4--信号增强: 增强WiFi信号,提高网络质量
     * */
    fun setPosition(position: Int) {
        // Position must be from 0 to 4, otherwise the array access throws. Example: 3 gives the
        // title Ping测试, the ping test icon and the button text 立即测试.
        setType(arrayTitle[position])
        binding.funDesc.text = arrayDes[position]
        binding.funBtn.text = arrayBtn[position]
    }

    fun setType(type: String) {
        binding.funName.text = type
        // Matching is on the exact title text, and any string not listed, including 信号增强, gets the
        // signal enhance icon.
        binding.funIcon.setBackgroundResource(
            when (type) {
                "硬件优化" -> R.drawable.ic_hardware_optimize
                "流量使用" -> R.drawable.ic_net_traffic
                "蹭网监测" -> R.drawable.ic_net_manager
                "Ping测试" -> R.drawable.ic_ping_test
                else -> R.drawable.ic_signal_enhance
            }
        )
    }
}
