/*
 * Shows devices as (name, IP) pairs between a header row and a footer row in a RecyclerView.
 * getItemViewType gives position 0 to the header, the last position to the footer and every
 * position in between to a device row, and the create and bind methods switch on those same codes.
 * setDevices swaps the list contents and rebinds every row, while setHeaderText rebinds only
 * position 0. The header shows the stored text together with the device count.
 */
package com.milavia.app.wifi.ui.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milavia.app.wifi.databinding.BottomTipsBinding
import com.milavia.app.wifi.databinding.ItemDeviceBinding
import com.milavia.app.wifi.databinding.ItemDeviceHeadBinding
import com.milavia.app.wifi.utils.WifiUtils

class DeviceManageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The first value of each pair is the display name and the second is the IP. setDevices copies
     * entries into this list, so later edits to the caller's list do not show here.
     */
    private var devices: MutableList<Pair<String, String>> = arrayListOf()
    private var headerText: String = ""

    class HeaderHolder(val mItemBinding: ItemDeviceHeadBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class ItemHolder(val mItemBinding: ItemDeviceBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class FooterHolder(mItemBinding: BottomTipsBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    /**
     * A null text keeps the previous header text, but position 0 is rebound in either case.
     */
    fun setHeaderText(text: String?) {
        if (text != null) {
            headerText = text
        }
        notifyItemChanged(0)
    }

    /**
     * The whole data set is refreshed here, since the row count and every device position may
     * change.
     */
    fun setDevices(devices: MutableList<Pair<String, String>>) {
        this.devices.clear()
        this.devices.addAll(devices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding =
                    ItemDeviceHeadBinding.inflate(LayoutInflater.from(context), parent, false)
                HeaderHolder(binding)
            }

            1 -> {
                val binding = ItemDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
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
                    wifiName.text = headerText
                    // This counts only devices, not the header or footer rows.
                    wifiNumber.text = devices.size.toString() + ""
                }
            }

            1 -> {
                // Positions are shifted by one for the header, so position 1 shows devices[0].
                val device = devices[position - 1]
                var name = device.first
                // The entry with this device's own IP shows the device model
                if (device.second == WifiUtils.localIp()) {
                    name = Build.MODEL + " (本机)"
                }
                holder as ItemHolder
                holder.mItemBinding.deviceName.text = name
                holder.mItemBinding.deviceIp.text = device.second
            }

            // The footer keeps its layout as inflated, with nothing to bind.
            2 -> {
                holder as FooterHolder
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still gives 2 rows, the header at 0 and the footer at 1.
        return devices.size + 2
    }

    // 0: header, 2: footer, 1: list entry
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        } else if (position == itemCount - 1) {
            return 2
        } else {
            return 1
        }
    }
}
