/*
 * Wraps a HomeAdapter and offsets its positions. This adapter's own rows are the header and the
 * five function rows. Every later row goes to HomeAdapter, with its position shifted by
 * homePosition and its view type passed through. The setters push in networks, connection info and
 * red-dot slots, and each one refreshes the rows that depend on it. A tap on a network row posts a
 * DataEvent for that network on the default EventBus.
 */
package com.milavia.app.wifi.ui.adapter

import android.content.Intent
import android.net.wifi.WifiInfo
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.milavia.app.wifi.bean.ScanItem
import com.milavia.app.wifi.databinding.ItemEmptyListBinding
import com.milavia.app.wifi.databinding.ItemFunctionViewBinding
import com.milavia.app.wifi.databinding.ItemWifiHeadBinding
import com.milavia.app.wifi.event.DataEvent
import com.milavia.app.wifi.settings.AboutActivity
import com.milavia.app.wifi.ui.DeviceManageActivity
import com.milavia.app.wifi.ui.OptimizeActivity
import com.milavia.app.wifi.ui.PingTestActivity
import com.milavia.app.wifi.ui.SpeedTestActivity
import com.milavia.app.wifi.ui.TrafficUsageActivity
import com.milavia.app.wifi.utils.WifiUtils
import org.greenrobot.eventbus.EventBus

/**
 * The home list: row 0 the current network with the speed and safety tests, rows 1-5 the
 * function rows (FunctionView positions 0-4), then HomeAdapter's rows (ad card, one row per
 * network, bottom row), with an empty row in place of the networks while Wi-Fi is off.
 * Red dots: slots 0 and 1 are the header's two tests, slot n+2 the function row at position n.
 */
class WiFiAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val homeAdapter = HomeAdapter(activity)
    private var wifiList: MutableList<ScanItem> = mutableListOf()
    private var dots: List<Int> = emptyList()
    private var wifiInfo: WifiInfo? = null
    private var connected = false

    class HeadHolder(val binding: ItemWifiHeadBinding) : RecyclerView.ViewHolder(binding.root)

    class FunctionHolder(val binding: ItemFunctionViewBinding) : RecyclerView.ViewHolder(binding.root)

    class EmptyHolder(binding: ItemEmptyListBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        /**
         * HomeAdapter reports a network index into wifiList. While Wi-Fi is off, HomeAdapter gets
         * an empty list, so it has no network rows to tap.
         */
        homeAdapter.setOnClickItemListener { EventBus.getDefault().post(DataEvent(wifiList[it])) }
    }

    fun setDots(dots: ArrayList<Int>) {
        this.dots = dots
        // Dots feed both the header and the function rows, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun setConnectedInfo(wifiInfo: WifiInfo?, connected: Boolean) {
        this.wifiInfo = wifiInfo
        this.connected = connected
        // Only the header shows the connection state.
        notifyItemChanged(0)
    }

    fun setWifiList(list: MutableList<ScanItem>) {
        // The copy keeps later changes to the caller's list from reaching the rows.
        wifiList = ArrayList(list)
        homeAdapter.setWifiList(if (WifiUtils.isWifiEnabled(activity)) wifiList else emptyList())
        notifyDataSetChanged()
    }

    /**
     * A count of two means HomeAdapter has only its ad card and bottom row, with no networks.
     */
    private fun isEmpty() = homeAdapter.itemCount == 2

    /**
     * Example with Wi-Fi off: 5 function rows + header + 2 HomeAdapter rows + the empty row = 9.
     * With three networks: 5 + 1 + 5 = 11.
     */
    override fun getItemCount(): Int = FUNCTIONS + 1 + homeAdapter.itemCount + if (isEmpty()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_HEAD
            position <= FUNCTIONS -> TYPE_FUNCTION
            isEmpty() && position == FUNCTIONS + 2 -> TYPE_EMPTY
            else -> homeAdapter.getItemViewType(homePosition(position))
        }
    }

    // The first of HomeAdapter's rows (the ad card) follows the function rows; the empty row
    // follows the ad card.
    private fun homePosition(position: Int): Int {
        // Example with the empty row showing: position 6 maps to 0 (the ad card), 7 is the empty
        // row, and 8 maps to 2 - 1 = 1 (the bottom row).
        val p = position - FUNCTIONS - 1
        return if (isEmpty() && p > 0) p - 1 else p
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            TYPE_HEAD -> HeadHolder(ItemWifiHeadBinding.inflate(inflater, parent, false))
            TYPE_FUNCTION -> FunctionHolder(ItemFunctionViewBinding.inflate(inflater, parent, false))
            TYPE_EMPTY -> EmptyHolder(ItemEmptyListBinding.inflate(inflater, parent, false))
            else -> homeAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadHolder -> bindHead(holder.binding)
            is FunctionHolder -> {
                val function = holder.binding.root
                // Function rows start at adapter position 1, so position - 1 is the FunctionView
                // position. The header never moves, so the position captured in the listener stays
                // current.
                function.setPosition(position - 1)
                function.setOnClickListener { openFunction(position - 1) }
                // Slots 0 and 1 belong to the header, so the function row at adapter position p
                // uses slot p + 1: position 1 (FunctionView 0) checks slot 2.
                if (dots.contains(position + 1)) function.showStatus() else function.hideStatus()
            }
            is EmptyHolder -> {}
            else -> homeAdapter.onBindViewHolder(holder, homePosition(position))
        }
    }

    private fun bindHead(binding: ItemWifiHeadBinding) {
        // This counts as connected only while Wi-Fi is also on, so the flag from setConnectedInfo
        // is ignored once Wi-Fi is off.
        val connected = connected && WifiUtils.isWifiEnabled(activity)
        // Double quotes are removed, since the platform returns SSIDs quoted.
        val ssid = wifiInfo?.ssid?.replace("\"", "")
        if (connected && !ssid.isNullOrEmpty()) {
            binding.wifiName.text = ssid
            binding.wifiBtn.text = "一键加速"
        } else {
            binding.wifiName.text = if (WifiUtils.isWifiEnabled(activity)) "未连接WiFi" else "WiFi未开启"
            binding.wifiBtn.text = "去连接"
        }
        binding.wifiBtn.setOnClickListener {
            if (connected) OptimizeActivity.start(activity, "Wi-Fi加速")
            else activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.wifiIcon.isSelected = connected
        binding.dot1.visibility = if (dots.contains(0)) View.VISIBLE else View.GONE
        binding.dot2.visibility = if (dots.contains(1)) View.VISIBLE else View.GONE
        binding.about.setOnClickListener { AboutActivity.start(activity) }
        binding.toNetSpeedTest.setOnClickListener { SpeedTestActivity.start(activity) }
        binding.toSafeTest.setOnClickListener { OptimizeActivity.start(activity, "安全检测") }
    }

    // FunctionView's positions: 硬件优化, 流量使用, 蹭网监测, Ping测试, 信号增强.
    private fun openFunction(index: Int) {
        when (index) {
            0 -> OptimizeActivity.start(activity, "硬件优化")
            1 -> TrafficUsageActivity.start(activity)
            2 -> DeviceManageActivity.start(activity)
            3 -> PingTestActivity.start(activity)
            else -> OptimizeActivity.start(activity, "信号增强")
        }
    }

    companion object {
        private const val FUNCTIONS = 5
        /**
         * These ids must differ from every view type HomeAdapter returns, since any other type is
         * handed to HomeAdapter to create.
         */
        private const val TYPE_HEAD = 10
        private const val TYPE_FUNCTION = 11
        private const val TYPE_EMPTY = 12
    }
}
