/*
 * Lists scanned Wi-Fi networks, with an ad row above them and a footer row below. Position 0 binds
 * the ad, the last position binds the footer, and each position in between shows wifiList[position
 * - 1]. Each bind of the ad row asks NativeAdCache for a native ad and puts a new CardAdView into
 * the row's container. Network rows compare their SSID with the current connection's SSID to pick
 * highlighted or plain styling, and a click passes the list index to the listener.
 * setClickItemListener has to be called before any row is clicked, and callers must notify the
 * adapter themselves after setWifiList.
 */
package com.milavia.app.wifi.ui.adapter

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.milavia.ad.sdk.FunNativeAd
import com.milavia.app.ad.NativeAdCache
import com.milavia.app.ad.NativeAdReceiver
import com.milavia.app.ad.view.BaseAdContainerView
import com.milavia.app.wifi.ad.CardAdView
import com.milavia.app.wifi.databinding.BottomTipsBinding
import com.milavia.app.wifi.databinding.ItemAdBinding
import com.milavia.app.wifi.databinding.ItemWifiBinding
import com.milavia.app.wifi.bean.ScanItem
import com.wifi.bjyg.fengniao.R

class HomeAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is lateinit, so a click before setOnClickItemListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnClickItemListener: (Int) -> Unit
    private var wifiList: List<ScanItem> = arrayListOf()

    /**
     * This keeps the caller's list by reference and does not notify, so the caller has to trigger
     * the refresh.
     */
    fun setWifiList(wifiList: List<ScanItem>) {
        this.wifiList = wifiList
    }

    fun setOnClickItemListener(listener: (Int) -> Unit) {
        mOnClickItemListener = listener
    }

    class AdHolder(val mItemBinding: ItemAdBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class WifiItemHolder(val mItemBinding: ItemWifiBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    class FooterHolder(val mItemBinding: BottomTipsBinding) :
        RecyclerView.ViewHolder(mItemBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemAdBinding.inflate(LayoutInflater.from(context), parent, false)
                AdHolder(binding)
            }

            1 -> {
                val binding = ItemWifiBinding.inflate(LayoutInflater.from(context), parent, false)
                WifiItemHolder(binding)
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
                holder as AdHolder
                // A new fetch starts every time position 0 is bound, including each time the ad
                // row is rebound after scrolling.
                NativeAdCache.get("YOUR_NATIVE_AD_CACHE_SID")
                    .fetchNativeAd(context, "YOUR_NATIVE_AD_SID", object :
                        NativeAdReceiver {
                        override fun onReceived(ad: FunNativeAd) {
                            val view: BaseAdContainerView = CardAdView(context)
                            holder.mItemBinding.container.apply {
                                // Clearing the container first means a repeated delivery replaces
                                // the card instead of stacking another one below it.
                                removeAllViews()
                                addView(
                                    view,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                            // The card is attached to the container before showAd is called, with
                            // null as the second argument.
                            view.showAd(ad, null)
                        }
                    })
            }

            1 -> {
                val wifiItem = wifiList[position - 1]

                // Connection info is read on every bind of a network row, so the highlight follows
                // the current connection.
                context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                    .let { it as WifiManager }.connectionInfo.let { info ->
                        holder as WifiItemHolder
                        var name = wifiItem.ssid
                        // A blank SSID or the system placeholder "<unknown ssid>" is shown with
                        // the fallback label instead.
                        if (TextUtils.isEmpty(name) || name == "<unknown ssid>") name = "未知名称"
                        if (wifiItem.secured) {
                            holder.mItemBinding.wifiListIcon.setImageResource(R.drawable.wifi_list_info_lock_level)
                        } else {
                            holder.mItemBinding.wifiListIcon.setImageResource(R.drawable.wifi_list_info_level)
                        }
                        // With 100 levels the result lies in 0..99, and it is used as the
                        // drawable's level to choose the signal image.
                        holder.mItemBinding.wifiListIcon.drawable.level = WifiManager.calculateSignalLevel(
                            wifiItem.level, 100
                        )
                        // Highlight the network the device is currently connected to
                        if (name == info.ssid.replace("\"", "").takeIf {
                                !TextUtils.isEmpty(
                                    it
                                ) && it != "<unknown ssid>"
                            } ?: "未知名称") {
                            // Each branch sets the background, icon tint and text colour, because
                            // a recycled holder would otherwise keep the previous row's styling.
                            holder.mItemBinding.wifiListIcon.setColorFilter(
                                ContextCompat.getColor(
                                    context, R.color.color_primary
                                )
                            )
                            holder.mItemBinding.wifiListName.setTextColor(
                                ContextCompat.getColor(
                                    context, R.color.color_primary
                                )
                            )
                            holder.mItemBinding.root.setBackgroundResource(R.drawable.bg_item_wifi_list_sel)
                        } else {
                            holder.mItemBinding.root.setBackgroundResource(R.drawable.bg_item_wifi_list)
                            holder.mItemBinding.wifiListIcon.setColorFilter(
                                ContextCompat.getColor(
                                    context, R.color.black
                                )
                            )
                            holder.mItemBinding.wifiListName.setTextColor(
                                ContextCompat.getColor(
                                    context, R.color.black
                                )
                            )
                        }
                        holder.mItemBinding.wifiListName.text = name
                        holder.itemView.setOnClickListener {
                            // The index is captured at bind time as position - 1, so it points
                            // into wifiList and not at an adapter position.
                            mOnClickItemListener.invoke(position - 1)
                        }
                    }
            }

            2 -> {
                holder as FooterHolder
                // The footer text is cleared each time the footer is bound.
                holder.mItemBinding.bottomTips.text = ""
            }
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows are the ad header and the footer.
        return wifiList.size + 2
    }

    // 0: ad header, 2: footer, 1: list entry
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
