/*
 * Shows how much network traffic the device and each internet-using app have used, once usage
 * access has been granted. refreshUi picks between a permission page and the list. With access, it
 * builds the RecyclerView adapter and asks for READ_PHONE_STATE. When that request resolves, or if
 * it is already granted, loadTrafficData fills in month and day totals and scans installed
 * packages on a worker thread. Without access, the permission button opens the system usage-access
 * settings, and the activity result brings control back into refreshUi.
 */
package com.milavia.app.wifi.ui

import android.Manifest
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.milavia.app.common.ThreadUtils
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.event.CodeEvent
import com.milavia.app.wifi.databinding.TrafficUsageBinding
import com.milavia.app.wifi.model.AppListInfo
import com.milavia.app.wifi.stats.NetworkStatsHelper
import com.milavia.app.wifi.ui.adapter.TrafficUsageAdapter
import com.milavia.app.wifi.utils.UsageAccessHelper
import com.wifi.bjyg.fengniao.R
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class TrafficUsageActivity : BaseActivity() {
    private lateinit var binding: TrafficUsageBinding
    /**
     * Created on each loadTrafficData call and null before the first one, so the safe calls
     * through it yield null until then.
     */
    private var usageHelper: NetworkStatsHelper? = null
    private var adapter: TrafficUsageAdapter? = null

    /**
     * bindListeners attaches this listener only to the permission button, and any other view
     * passed in is ignored.
     */
    private var clickListener = View.OnClickListener { view ->
        if (view === binding.toPermission) {
            openUsageAccessSettings()
        }
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread constructing
     * the activity, the main thread; it only delays the settings guide.
     */
    private val handler = Handler()

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, TrafficUsageActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrafficUsageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(ContextCompat.getColor(this, R.color.bg))
        refreshUi()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies subscribers of the default EventBus each time this screen is destroyed, whether
        // or not any data was loaded.
        EventBus.getDefault().post(CodeEvent())
    }

    /**
     * Only READ_PHONE_STATE is checked. If it is already granted, data loads at once; otherwise
     * loading waits for onRequestPermissionsResult.
     */
    private fun requestPhonePermission() {
        val permissionsNeeded = ArrayList<String?>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE)
        }

        if (!permissionsNeeded.isEmpty()) {
            requestPermissions(permissionsNeeded.toTypedArray<String?>(), 1001)
        } else {
            loadTrafficData()
        }
    }

    private fun setupRecyclerView() {
        adapter = TrafficUsageAdapter(this)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Each pass with access granted builds a fresh adapter and starts a new load, so calling it
     * again replaces the list rather than adding to it.
     */
    private fun refreshUi() {
        if (UsageAccessHelper.hasUsageStatsPermission(this)) {
            binding.titleBar.applyLightTheme()
            binding.permissionPage.visibility = View.GONE
            setStatusBarColor(ContextCompat.getColor(this, R.color.white))
            setupRecyclerView()
            requestPhonePermission()
        } else {
            binding.titleBar.applyDarkTheme()
            binding.permissionPage.visibility = View.VISIBLE
            setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary))
            Glide.with(this).asDrawable()
                .load(R.drawable.ic_auth_usage)
                .into(binding.authIcon)
        }
    }

    /**
     * Runs on the main thread and needs setupRecyclerView to have run first, since results reach
     * the screen only through adapter. Month totals measure from the start of the month and day
     * totals from the start of today.
     */
    private fun loadTrafficData() {
        val networkStatsManager =
            getSystemService(NETWORK_STATS_SERVICE) as NetworkStatsManager
        usageHelper = NetworkStatsHelper(networkStatsManager)

        // 设置顶部概览流量
        adapter?.setTraffic(
            usageHelper?.getWifiRxBytes(NetworkStatsHelper.getMonthStartMillis()),
            usageHelper?.getMobileRxBytes(this, NetworkStatsHelper.getMonthStartMillis()),
            usageHelper?.getWifiRxBytes(NetworkStatsHelper.getTodayStartMillis()),
            usageHelper?.getMobileRxBytes(this, NetworkStatsHelper.getTodayStartMillis())
        )

        val appList = ArrayList<AppListInfo>()

        // Fetched with flags 0, so these entries carry no permission lists; the worker re-queries
        // each package with GET_PERMISSIONS.
        val packageInfos = packageManager.getInstalledPackages(0)
        binding.loading.startOptimizing()

        ThreadUtils.execute {
            for (packageInfo in packageInfos) {
                try {
                    val info = getPackageManager().getPackageInfo(
                        packageInfo.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                    val permissions = info.requestedPermissions
                    // A package that declares no permissions cannot request INTERNET, so it is
                    // skipped.
                    if (permissions == null) {
                        continue
                    }

                    // 跳过系统 uid (1000) 的应用
                    if (packageInfo.applicationInfo!!.uid == Process.SYSTEM_UID) {
                        continue
                    }

                    // The first INTERNET match adds one row and breaks, so each package adds at
                    // most one row even if the permission is listed twice.
                    for (permission in permissions) {
                        if (permission == Manifest.permission.INTERNET) {
                            val rxBytes =
                                usageHelper?.getMobileUidBytes(
                                    this,
                                    NetworkStatsHelper.getUid(
                                        this,
                                        info.packageName
                                    )
                                )
                            val rxBytesWiFi =
                                usageHelper?.getWifiUidBytes(
                                    NetworkStatsHelper.getUid(
                                        this,
                                        info.packageName
                                    )
                                )
                            appList.add(
                                AppListInfo(
                                    info.applicationInfo!!.loadLabel(getPackageManager())
                                        .toString(),
                                    info.applicationInfo!!.loadIcon(getPackageManager()),
                                    rxBytes,
                                    rxBytesWiFi
                                )
                            )
                            // Sorting after every insert keeps appList ordered for the per-package
                            // snapshots; for example, rows with mobile traffic 200 and 500 end up
                            // with 500 first.
                            Collections.sort(appList, TrafficComparator())
                            break
                        }
                    }

                    // Runs once per package, so rows appear while the scan is still going. The
                    // adapter gets a copy, since this thread goes on adding to and sorting appList.
                    val rows = ArrayList(appList)
                    runOnUiThread { adapter?.setApps(rows) }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }

            // Posted after the loop finishes, so the worker no longer touches appList when the
            // full sorted list is handed over and the loading view is hidden.
            runOnUiThread {
                binding.loading.clearAnimation()
                binding.loading.setVisibility(View.GONE)
                adapter?.setApps(appList)
            }
        }
    }

    /**
     * Orders rows by mobileTraffic, largest first: the sign of compareTo is inverted, so comparing
     * 500 with 200 gives -1 and the 500 row sorts ahead. Identical references return 0 without
     * reading traffic.
     */
    private class TrafficComparator : Comparator<AppListInfo?> {
        override fun compare(o1: AppListInfo?, o2: AppListInfo?): Int {
            if (o1 === o2) {
                return 0
            }
            val i = o1!!.mobileTraffic!!.compareTo(o2!!.mobileTraffic!!)
            if (i > 0) {
                return -1
            } else if (i < 0) {
                return 1
            } else {
                return 0
            }
        }
    }

    private fun bindListeners() {
        binding.toPermission.setOnClickListener(clickListener)
    }

    // 跳转到使用统计权限设置
    private fun openUsageAccessSettings() {
        handler.postDelayed({
            SettingGuideActivity.start(this, R.string.usage_guide_prompt)
        }, 100)
        this.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1001 here belongs to the settings launch. The result code is ignored, and refreshUi
        // checks usage access again.
        if (requestCode == 1001) {
            refreshUi()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is a separate callback from onActivityResult despite sharing the 1001 value.
        // grantResults are not read, so loading goes ahead even if READ_PHONE_STATE was denied.
        if (requestCode == 1001) {
            loadTrafficData()
        }
    }
}
