/*
 * Shows a header with month and today traffic totals, one row per app, and a footer. The four byte
 * counters live in fields: setTraffic merges new values into them and rebinds only the header,
 * while setApps copies the app list and rebinds every row. App rows read apps[position - 1], and
 * all byte values are shown through FormatUtils.formatSize.
 */
package com.milavia.app.wifi.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milavia.app.wifi.databinding.AppListItemBinding
import com.milavia.app.wifi.databinding.BottomTipsBinding
import com.milavia.app.wifi.databinding.ItemTotalBinding
import com.milavia.app.wifi.model.AppListInfo
import com.milavia.app.wifi.utils.FormatUtils

class TrafficUsageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var apps: MutableList<AppListInfo> = arrayListOf()
    /**
     * These counters start at 0, so the header shows zero amounts until setTraffic supplies
     * values.
     */
    private var monthWifiBytes: Long = 0
    private var monthMobileBytes: Long = 0
    private var todayWifiBytes: Long = 0
    private var todayMobileBytes: Long = 0

    class HeaderHolder(val mItemBinding: ItemTotalBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class ItemHolder(val mItemBinding: AppListItemBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class FooterHolder(mItemBinding: BottomTipsBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    /**
     * A null argument keeps the previous value, so callers can update single figures. For example,
     * setTraffic(null, 5, null, null) changes only the month's mobile value. The header is rebound
     * in every case.
     */
    fun setTraffic(monthWifi: Long?, monthMobile: Long?, todayWifi: Long?, todayMobile: Long?) {
        monthWifiBytes = monthWifi ?: monthWifiBytes
        monthMobileBytes = monthMobile ?: monthMobileBytes
        todayWifiBytes = todayWifi ?: todayWifiBytes
        todayMobileBytes = todayMobile ?: todayMobileBytes
        notifyItemChanged(0)
    }

    /**
     * The list is copied rather than kept, and the whole data set is refreshed because the row
     * count may change.
     */
    fun setApps(apps: MutableList<AppListInfo>) {
        this.apps.clear()
        this.apps.addAll(apps)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemTotalBinding.inflate(LayoutInflater.from(context), parent, false)
                HeaderHolder(binding)
            }

            1 -> {
                val binding = AppListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                ItemHolder(binding)
            }

            else -> {
                val binding = BottomTipsBinding.inflate(LayoutInflater.from(context), parent, false)
                FooterHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder as HeaderHolder
                holder.mItemBinding.apply {
                    monthWifi.text = FormatUtils.formatSize(monthWifiBytes)
                    monthMobile.text = FormatUtils.formatSize(monthMobileBytes)
                    todayWifi.text = FormatUtils.formatSize(todayWifiBytes)
                    todayMobile.text = FormatUtils.formatSize(todayMobileBytes)
                }
            }

            1 -> {
                // Positions are shifted by one for the header, so position 1 shows apps[0].
                val info = apps[position - 1]
                holder as ItemHolder
                holder.mItemBinding.apply {
                    this.appIcon.setImageDrawable(info.icon)
                    this.appName.text = info.name
                    // A null traffic value sets null text, which the TextView shows as empty.
                    this.wifiTraffic.text = info.wifiTraffic?.let { FormatUtils.formatSize(it) }
                    this.mobileTraffic.text = info.mobileTraffic?.let { FormatUtils.formatSize(it) }
                }
            }

            2 -> {
                // The footer keeps its inflated layout, with nothing to bind.
                holder as FooterHolder
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty app list still gives 2 rows, the header and the footer.
        return apps.size + 2
    }

    // 0: totals header, 2: footer, 1: per-app entry
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        } else if (position == itemCount - 1) {
            // For example, 4 apps give itemCount 6, so positions 1 to 4 are apps and position 5 is
            // the footer.
            return 2
        } else {
            return 1
        }
    }
}
