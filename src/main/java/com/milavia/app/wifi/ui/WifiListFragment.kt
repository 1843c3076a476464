/*
 * Shows nearby Wi-Fi networks in a RecyclerView, with the current connection pinned as row 0, and
 * lets the user connect, disconnect or forget a network. Updates come from onResume, permission
 * results, EventBus events and a broadcast receiver kept registered for the view's lifetime, and
 * most of them lead to refreshAll. refreshAll reads the connection from WifiManager first and then
 * rebuilds the list from the last scan results. A tapped row arrives as a DataEvent and goes
 * through connectToWifi, connectNetwork and connectConfig, which replaces the active network with
 * the chosen configuration. When the view is first set up, one of two guide masks that lead to
 * OptimizeActivity may also be laid over the list.
 */
package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.milavia.app.wifi.base.AppSettings
import com.milavia.app.wifi.base.BaseFragment
import com.milavia.app.wifi.bean.ScanItem
import com.milavia.app.wifi.callback.Callback
import com.milavia.app.wifi.databinding.FragmentHomeBinding
import com.milavia.app.wifi.databinding.LayoutConnectDialogBinding
import com.milavia.app.wifi.dialog.PasswordDialog
import com.milavia.app.wifi.dialog.WifiTipDialog
import com.milavia.app.wifi.event.BannerEvent
import com.milavia.app.wifi.event.DataEvent
import com.milavia.app.wifi.event.FlagEvent
import com.milavia.app.wifi.event.RefreshEvent
import com.milavia.app.wifi.event.TabEvent
import com.milavia.app.wifi.event.ToggleEvent
import com.milavia.app.wifi.event.WifiStateReceiver
import com.milavia.app.wifi.ui.adapter.WiFiAdapter
import com.milavia.app.wifi.utils.NetworkUtils
import com.milavia.app.wifi.utils.WifiUtils
import com.milavia.app.wifi.utils.addAccelerateMask
import com.milavia.app.wifi.utils.addOptimizeMask
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiListFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeBinding
    private var wifiInfoAdapter: WiFiAdapter? = null
    /**
     * Rebuilt in place by updateScanResults: index 0 is always the current-network row, and the
     * other scan results follow it.
     */
    private val wifiInfoBeans: MutableList<ScanItem> = mutableListOf()
    private val scanResults: MutableList<ScanResult> = mutableListOf()
    private var wifiManager: WifiManager? = null
    /**
     * Set only from ToggleEvent. Together with WifiUtils.isWifiEnabled it decides whether Wi-Fi
     * counts as usable, which picks the fixed slots in randomizeSlots and the tip dialog in
     * showOptimizeDialog.
     */
    private var isConnected = false
    /**
     * Snapshot taken by updateWifiInfo. updateScanResults and selectListItem compare SSIDs against
     * it, so it has to be refreshed before they run.
     */
    private var currentWifiInfo: WifiInfo? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so the two calls must stay
     * paired.
     */
    private val wifiStateReceiver = WifiStateReceiver()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeveloperModeEnabled(event: RefreshEvent) {
        wifiInfoAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        refreshAll()
        wifiInfoAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Mirrors the registrations in onViewCreated, so the EventBus handlers, which touch
        // binding and the adapter, stop once the view is gone.
        EventBus.getDefault().unregister(this)
        requireContext().unregisterReceiver(wifiStateReceiver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so this has to be balanced
        // by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        requireContext().registerReceiver(wifiStateReceiver, WifiStateReceiver.filter())
        initViews()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1001 is the request code used by requestWifiPermissions. The refresh runs whatever the
        // grant result, and updateScanResults then shows an empty list if permissions are still
        // missing.
        if (requestCode == 1001) {
            refreshAll()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateWifiStateChange(event: BannerEvent) {
        checkPermissionsOrRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateWifiListChange(event: TabEvent) {
        refreshAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateWifiConnectChange(event: ToggleEvent) {
        // The flag is stored before refreshing, because updateWifiInfo and updateScanResults both
        // branch on it.
        isConnected = event.enabled
        refreshAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectListItem(event: DataEvent) {
        val wifiInfoBean = event.payload
        val ssid = wifiInfoBean.ssid
        if (TextUtils.isEmpty(ssid)) return
        // ScanItem.ssid holds the network name from ScanResult.SSID, so this compares it with the
        // current SSID after stripping the quotes WifiInfo puts around UTF-8 names.
        val connectedSsid = currentWifiInfo?.ssid?.replace("\"", "")
        val isCurrentConnected = ssid == connectedSsid
        // Only secured networks get the dialog. Open ones are joined at once with an empty password.
        if (wifiInfoBean.secured) {
            showWifiDialog(isCurrentConnected, wifiInfoBean)
        } else {
            connectNetwork(ssid!!, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun guideOptimizeEvent(event: FlagEvent) {
        if (event.enabled) {
            showHardwareGuide()
        }
    }

    private fun refreshAll() {
        // Order matters: updateWifiInfo sets wifiManager and currentWifiInfo, which
        // updateScanResults reads. Reversed, the scan would use a stale or null manager and the
        // current row would not match.
        updateWifiInfo()
        updateScanResults()
    }

    private fun requestWifiPermissions() {
        val permissions = ArrayList<String>()
        // If any one of the four permissions is missing, all four are requested together. If all
        // are granted, the list refreshes at once.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_WIFI_STATE") != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireContext(), "android.permission.CHANGE_WIFI_STATE") != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add("android.permission.ACCESS_WIFI_STATE")
            permissions.add("android.permission.CHANGE_WIFI_STATE")
            permissions.add("android.permission.ACCESS_COARSE_LOCATION")
            permissions.add("android.permission.ACCESS_FINE_LOCATION")
        }
        if (permissions.isNotEmpty()) {
            requestPermissions(permissions.toTypedArray(), 1001)
        } else {
            refreshAll()
        }
    }

    private fun checkPermissionsOrRefresh() {
        if (!WifiUtils.hasWifiPermissions(context)) {
            requestWifiPermissions()
        } else {
            // Only row 0 is redrawn and the scans reloaded; updateWifiInfo is not called here. On
            // a fresh fragment wifiManager is still null at this point, so the list holds just the
            // blank current row until onResume runs refreshAll.
            wifiInfoAdapter?.notifyItemChanged(0)
            updateScanResults()
        }
    }

    private fun initViews() {
        wifiInfoAdapter = WiFiAdapter(requireActivity())
        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = wifiInfoAdapter
        binding.recyclerView.itemAnimator = null
        
        checkPermissionsOrRefresh()
        randomizeSlots()

        // Guides are offered only while a network is available.
        if (!NetworkUtils.isNetworkAvailable(context)) return

        // If Wi-Fi can't be used (no permissions, or off and not connected) or no ad is available,
        // the hardware guide is shown instead of the accelerate mask. The 100 ms delay lets the
        // RecyclerView lay out rows, because both masks anchor to row views found by position.
        if (!WifiUtils.hasWifiPermissions(context) || (!WifiUtils.isWifiEnabled(context) && !isConnected) || !AppSettings.isAdAvailable()) {
            binding.root.postDelayed({ showHardwareGuide() }, 100)
            return
        }

        if (!AppSettings.isGuideMaskEnabled()) return

        // The accelerate mask anchors to row 0. Both of its callbacks turn the mask off for good
        // and then open the optimize flow.
        binding.root.postDelayed({
            addAccelerateMask(
                layoutManager!!.findViewByPosition(0)!!,
                binding.root,
                { 
                    AppSettings.disableGuideMask()
                    showOptimizeDialog() 
                },
                object : Callback<String> {
                    override fun call(t: String) {
                        AppSettings.disableGuideMask()
                        showOptimizeDialog()
                    }

                }
            )
        }, 100)
    }

    // Picks two distinct random item slots, skipping the reserved positions.
    private fun randomizeSlots() {
        var slot1: Int
        var slot2: Int

        // With Wi-Fi unusable the slots are fixed at 1 and 4, so no random draw happens.
        if (!WifiUtils.isWifiEnabled(context) && !isConnected) {
            slot1 = 1
            slot2 = 4
        } else {
            // With an ad available the valid draws are 0, 1, 2, 4 and 6; without one they are 0,
            // 1, 2 and 4. Slot 2 uses the same set minus slot 1, so slot1 = 2 leaves 0, 1, 4 and 6
            // when an ad is available.
            do {
                slot1 = (0..6).random()
            } while (slot1 == 3 || slot1 == 5 || (AppSettings.isAdAvailable().not() && slot1 == 6) || (AppSettings.isAdAvailable() && slot1 == 3))

            do {
                slot2 = (0..6).random()
            } while (slot2 == slot1 || slot2 == 3 || slot2 == 5 || (AppSettings.isAdAvailable().not() && slot2 == 6) || (AppSettings.isAdAvailable() && slot2 == 3))
        }
        
        val dots = ArrayList<Int>()
        dots.add(slot1)
        dots.add(slot2)
        wifiInfoAdapter?.setDots(dots)
    }

    private fun showHardwareGuide() {
        // The guide keeps appearing until one of its callbacks clears the flag through
        // disableGuideOMask.
        if (!AppSettings.isGuideOMaskEnabled()) return
        // Anchored to row 1; while that row is not laid out the guide waits for a later call.
        addOptimizeMask(
            layoutManager?.findViewByPosition(1) ?: return,
            binding.root,
            {
                AppSettings.disableGuideOMask()
                OptimizeActivity.start(
                    requireContext(),
                    "硬件优化",
                    true,
                    false
                )
            },
            object : Callback<String> {
                override fun call(t: String) {
                    AppSettings.disableGuideOMask()
                    OptimizeActivity.start(
                        requireContext(),
                        "硬件优化",
                        true,
                        false
                    )
                }

            }
        )
    }

    private fun showOptimizeDialog() {
        // Without permissions, or with Wi-Fi off and no connection, a tip dialog takes the place
        // of the optimize screen. The dialog is told whether Wi-Fi is on.
        if (!WifiUtils.hasWifiPermissions(context) || (!WifiUtils.isWifiEnabled(context) && !isConnected)) {
            val dialog = WifiTipDialog(context, WifiUtils.isWifiEnabled(context))
            dialog.show()
            return
        }
        OptimizeActivity.start(requireContext(), "Wi-Fi加速", true, true)
    }

    /**
     * The isConnected parameter shadows the field and means the tapped network is the current one.
     * The local binding likewise shadows the fragment's binding.
     */
    private fun showWifiDialog(isConnected: Boolean, wifi: ScanItem) {
        val dialog = BottomSheetDialog(requireActivity())
        val binding = LayoutConnectDialogBinding.inflate(LayoutInflater.from(context))
        val root = binding.root

        if (isConnected) {
            binding.connectDisconnect.text = "断开连接"
        } else {
            binding.connectDisconnect.text = "连接WiFi"
        }

        binding.cancel.setOnClickListener { dialog.cancel() }
        binding.connectDisconnect.setOnClickListener {
            dialog.cancel()
            if (isConnected) {
                // Disconnect acts on the network id of the current connection.
                wifiManager?.let { wm ->
                    val currentId = wm.connectionInfo.networkId
                    wm.disableNetwork(currentId)
                }
            } else {
                connectToWifi(wifi)
            }
        }

        binding.clearPsd.setOnClickListener {
            dialog.cancel()
            // Forgets the tapped network's saved configuration, if it has one.
            wifiManager?.let { wm ->
                if (WifiUtils.isConfigExist(wifi.ssid, wm)) {
                    wm.removeNetwork(WifiUtils.getConfig(wifi.ssid, wm).networkId)
                }
            }
        }

        dialog.setContentView(root)
        (binding.root.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
        dialog.show()

        // After show() the root's parent is the bottom-sheet container. Forcing STATE_EXPANDED
        // opens it fully, and the callback cancels the dialog once it is swiped to hidden.
        val bottomSheet: View = root.parent as View
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dialog.cancel()
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }

    private fun updateWifiInfo() {
        val appContext = context?.applicationContext
        wifiManager = appContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        currentWifiInfo = wifiManager!!.connectionInfo

        // When Wi-Fi is off and not connected, the adapter keeps its previous connected info and
        // only row 0 is redrawn.
        if (WifiUtils.isWifiEnabled(context) || isConnected) {
            wifiInfoAdapter?.setConnectedInfo(currentWifiInfo, isConnected)
        } else {
            wifiInfoAdapter?.notifyItemChanged(0)
        }
    }

    private fun updateScanResults() {
        scanResults.clear()
        // Reads the results of the last completed scan; nothing here starts a new scan.
        wifiManager?.scanResults?.let { scanResults.addAll(it) }

        wifiInfoBeans.clear()
        // currentWifi stays blank if no scan matches the connected SSID, but it is still placed at
        // index 0.
        val currentWifi = ScanItem()
        
        for (scan in scanResults) {
            // Example: WifiInfo reports "\"Home\"" and the scan reports "Home". Both become Home,
            // so that scan fills the current row, using the connection's RSSI in place of the scan
            // level.
            val scanSsid = scan.SSID.replace("\"", "")
            val currentSsid = currentWifiInfo?.ssid?.replace("\"", "")
            
            if (scanSsid == currentSsid) {
                // Several scans with the same SSID, such as separate access points, each overwrite
                // this row, so the last one wins.
                currentWifi.ssid = currentSsid
                currentWifi.level = currentWifiInfo?.rssi ?: 0
                currentWifi.capabilities = scan.capabilities
                currentWifi.secured = isSecured(scan.capabilities)
            } else {
                val item = ScanItem()
                // Other rows keep the raw scan SSID. Duplicates are dropped only as far as
                // ScanItem equality treats two items as equal.
                item.ssid = scan.SSID
                item.level = scan.level
                item.capabilities = scan.capabilities
                item.secured = isSecured(scan.capabilities)
                
                if (!wifiInfoBeans.contains(item)) {
                    wifiInfoBeans.add(item)
                }
            }
        }
        
        wifiInfoBeans.add(0, currentWifi)
        
        // Without permissions the adapter gets an empty list even though wifiInfoBeans was built.
        if (WifiUtils.hasWifiPermissions(context)) {
            wifiInfoAdapter?.setWifiList(wifiInfoBeans)
        } else {
            wifiInfoAdapter?.setWifiList(ArrayList())
        }
    }

    private fun isSecured(capabilities: String): Boolean {
        // Matching is by substring, in all-upper or all-lower case only. For example,
        // "[WPA2-PSK-CCMP][ESS]" counts as secured and "[ESS]" counts as open.
        return capabilities.contains("WEP") ||
                capabilities.contains("wep") ||
                capabilities.contains("wpa") ||
                capabilities.contains("WPA") ||
                capabilities.contains("EAP") ||
                capabilities.contains("eap")
    }

    private fun connectToWifi(scanResult: ScanItem) {
        val capabilities = scanResult.capabilities
        val isEnterprise = capabilities.contains("EAP")
        val targetSsid = scanResult.ssid

        // A saved configuration is reused before any other check, so a secured network that is
        // already saved connects without asking for a password.
        if (WifiUtils.isConfigExist(targetSsid, wifiManager)) {
            val existingConfig = WifiUtils.getConfig(targetSsid, wifiManager)
            connectConfig(existingConfig)
            return
        }

        if (!isSecured(capabilities)) {
            connectNetwork(targetSsid!!, "")
            return
        }

        // EAP networks are sent to the system Wi-Fi settings rather than to the password dialog.
        if (isEnterprise) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            return
        }

        // The dialog result's second value is used as the password for a new configuration.
        val dialog = PasswordDialog(requireContext(), false) { data ->
            connectNetwork(targetSsid!!, data.second)
        }
        dialog.setTargetName(scanResult.ssid)
        dialog.show()
    }

    private fun connectConfig(config: WifiConfiguration) {
        wifiManager?.let { wm ->
            val currentNetworkId = wm.connectionInfo.networkId
            // The current network is disabled before the new one is added, and enableNetwork's
            // true argument disables the other saved networks so this one is chosen.
            wm.disableNetwork(currentNetworkId)
        }
        val newNetworkId = wifiManager?.addNetwork(config)
        wifiManager?.enableNetwork(newNetworkId!!, true)
    }

    private fun connectNetwork(ssid: String, password: String) {
        // The last argument tells createConfig whether a password was given. An empty string is
        // how open networks reach this method.
        val config = WifiUtils.createConfig(wifiManager, ssid, password, password != "")
        connectConfig(config)
    }

    companion object {
        fun createInstance(): WifiListFragment {
            return WifiListFragment()
        }
    }
}
