/*
 * Builds one target per name in R.array.ping_names, with an icon from R.array.ping_icons and a URL
 * from the same index. Each target is measured on a ThreadUtils worker with a HEAD request. Each
 * result is written back on the UI thread, and only that row is refreshed. pending counts the
 * measurements still out, so a new round can start only after the last one reports. Each row shows
 * milliseconds, the timeout text, or nothing while a measurement is still out.
 */
package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milavia.app.common.ThreadUtils
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.databinding.ItemPingBinding
import com.milavia.app.wifi.databinding.PingTestBinding
import com.milavia.app.wifi.model.PingAppInfo
import com.wifi.bjyg.fengniao.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Measures the delay of an HTTP request to each app's server (the setting "wifi.ping.urls",
 * comma-separated in the order of R.array.ping_names, else R.array.ping_urls) and shows it in the
 * app's row, or a timeout; the refresh icon measures again.
 */
class PingTestActivity : BaseActivity() {

    private lateinit var binding: PingTestBinding
    @JvmField
    val targets = ArrayList<PingAppInfo>()
    private val adapter = PingAdapter()
    /**
     * This is only read and changed on the UI thread, in onCreate, ping and the runOnUiThread
     * blocks, so it needs no locking.
     */
    private var pending = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PingTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val names = resources.getStringArray(R.array.ping_names)
        // The property is split on commas without trimming, so spaces around commas stay part of
        // the URLs.
        val urls = System.getProperty("wifi.ping.urls")?.split(",")?.toTypedArray() ?: resources.getStringArray(R.array.ping_urls)
        val icons = resources.obtainTypedArray(R.array.ping_icons)
        // The URL list must have at least as many entries as the names list, because it is indexed
        // by each name's position.
        names.forEachIndexed { i, name -> targets.add(PingAppInfo(name, icons.getResourceId(i, 0), urls[i], 0)) }
        icons.recycle()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Taps during a round are ignored until every measurement of that round has reported.
        binding.refresh.setOnClickListener { if (pending == 0) ping() }
        ping()
    }

    private fun ping() {
        binding.refresh.startOptimizing()
        // The count is set before any worker starts, so a fast result cannot bring it to zero
        // early.
        pending = targets.size
        targets.forEachIndexed { i, info ->
            info.delay = 0
            ThreadUtils.execute {
                val delay = measure(info.url)
                runOnUiThread {
                    info.delay = delay
                    adapter.notifyItemChanged(i)
                    // The last result to arrive, in any order, switches the icon back from its
                    // running state.
                    if (--pending == 0) binding.refresh.showRefresh()
                }
            }
        }
        // This redraws all rows blank at once. Results arriving later update only their own row.
        adapter.notifyDataSetChanged()
    }

    // Milliseconds until the server answers, or -1 when it can't be reached in time.
    private fun measure(url: String): Long = try {
        // The time covers connecting, sending the HEAD request and reading the status code. A
        // result under 1 ms is raised to 1, so success never reads as 0, which the rows show as
        // blank. For example, 0.4 ms is shown as 1ms.
        val start = System.nanoTime()
        val conn = URL(url).openConnection() as HttpURLConnection
        // Connect and read each have their own 3000 ms limit, so a slow server can take up to
        // about 6 s before it counts as a timeout.
        conn.connectTimeout = TIMEOUT
        conn.readTimeout = TIMEOUT
        conn.requestMethod = "HEAD"
        conn.responseCode
        conn.disconnect()
        ((System.nanoTime() - start) / 1_000_000).coerceAtLeast(1)
    } catch (e: IOException) {
        -1
    }

    private class PingHolder(val binding: ItemPingBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class PingAdapter : RecyclerView.Adapter<PingHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PingHolder(ItemPingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: PingHolder, position: Int) {
            val info = targets[position]
            holder.binding.pingIcon.setImageResource(info.icon)
            holder.binding.pingName.text = info.name
            holder.binding.pingNumber.text = when {
                // For example, a delay of 120 shows "120ms", -1 shows the timeout text, and 0
                // shows nothing.
                info.delay > 0 -> "${info.delay}ms"
                info.delay < 0 -> getString(R.string.ping_timeout)
                else -> ""
            }
        }

        override fun getItemCount() = targets.size
    }

    companion object {
        private const val TIMEOUT = 3000

        fun start(context: Context) {
            context.startActivity(Intent(context, PingTestActivity::class.java))
        }
    }
}
