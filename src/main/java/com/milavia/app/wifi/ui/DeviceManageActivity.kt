/*
 * Lists the devices found on the current Wi-Fi network. onCreate sets up the list and reads the
 * connection. startScan then sends UDP packets to each host address on the local subnet from a
 * background thread. One second later, on the main thread, it reads the ARP table into devices,
 * puts this device's own address first and hands the list to the adapter. startScan sets subnet
 * before pingSubnet reads it, and a CodeEvent is posted on the default EventBus when the screen is
 * destroyed.
 */
package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.milavia.app.common.ThreadUtils
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.event.CodeEvent
import com.milavia.app.wifi.databinding.ActivityDeviceManageBinding
import com.milavia.app.wifi.ui.adapter.DeviceManageAdapter
import com.milavia.app.wifi.utils.NetworkUtils
import com.milavia.app.wifi.utils.WifiUtils
import com.wifi.bjyg.fengniao.R
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import org.greenrobot.eventbus.EventBus

class DeviceManageActivity : BaseActivity() {

    private lateinit var binding: ActivityDeviceManageBinding
    private var adapter: DeviceManageAdapter? = null
    /**
     * Filled by NetworkUtils.scanArpTable. The entry added for this device has an empty first
     * value and its IP as the second.
     */
    private val devices = mutableListOf<Pair<String, String>>()
    private var wifiManager: WifiManager? = null
    private var wifiInfo: WifiInfo? = null
    private var subnet: String? = null

    private fun setupRecyclerView() {
        adapter = DeviceManageAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun loadWifiInfo() {
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiInfo = wifiManager?.connectionInfo
        val ssid = wifiInfo?.ssid
        // Android reports SSIDs wrapped in double quotes, so "\"Home\"" is shown as Home.
        adapter?.setHeaderText(ssid?.replace("\"", ""))
        startScan()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, DeviceManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Sends an empty UDP packet to every host address so the ARP table gets filled
    private fun pingSubnet() {
        val buffer = byteArrayOf()
        // One packet is reused for every host with the discard port 9 and no payload; only its
        // address changes on each pass.
        val packet = DatagramPacket(buffer, buffer.size)
        packet.port = 9
        var socket = DatagramSocket()
        try {
            for (i in 2..254) {
                packet.address = InetAddress.getByName("$subnet$i")
                socket.send(packet)
                // switch to a fresh socket halfway through the range
                if (i == 124) {
                    socket.close()
                    socket = DatagramSocket()
                }
            }
        } finally {
            // Closes whichever socket is current, so the one opened at i == 124 is closed too.
            socket.close()
        }
    }

    private fun startScan() {
        binding.loading.startOptimizing()
        // If the address has no dot, lastIndexOf gives -1 and subnet becomes an empty string.
        val ip = WifiUtils.getIpAddress()
        // This device's network: its address without the last number, e.g. "192.168.3."
        subnet = ip.substring(0, ip.lastIndexOf(".") + 1)
        devices.clear()
        binding.loading.startOptimizing()
        binding.loading.visibility = View.VISIBLE
        // Sending runs off the main thread because it is network I/O.
        ThreadUtils.execute {
            pingSubnet()
        }
        // The ARP read runs after a fixed 1000 ms and does not wait for pingSubnet to finish.
        binding.root.postDelayed({
            NetworkUtils.scanArpTable(devices)
            // Inserted after the ARP scan so this device always sits at index 0.
            devices.add(0, "" to WifiUtils.getIpAddress())
            adapter?.setDevices(devices)
            binding.loading.clearAnimation()
            binding.loading.visibility = View.GONE
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(ContextCompat.getColor(this, R.color.bg))
        setupRecyclerView()
        loadWifiInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(CodeEvent())
    }
}
