/*
 * Shows the about screen: a fixed version label, links to web pages for the user agreement and
 * privacy policy, copying an email string, a manual upgrade check and a hidden logo gesture. On
 * view creation the label is replaced by a new-version text with a red dot when Beta reports a
 * pending upgrade above the fixed version code. Four quick logo taps enable developer mode through
 * AppSettings, show a welcome toast and, one second later, post a RefreshEvent on the default
 * EventBus. lastClickTime and clickCount carry the tap streak between clicks.
 */
package com.milavia.app.wifi.settings

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.milavia.app.wifi.activity.WebActivity
import com.milavia.app.wifi.base.AppSettings
import com.milavia.app.wifi.base.BaseFragment
import com.milavia.app.wifi.databinding.FragmentMeBinding
import com.milavia.app.wifi.event.RefreshEvent
import com.tencent.bugly.beta.Beta
import com.wifi.bjyg.fengniao.R
import org.greenrobot.eventbus.EventBus

class AboutFragment : BaseFragment() {

    private lateinit var binding: FragmentMeBinding

    private var lastClickTime = 0L
    private var clickCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMeBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.version.text = "1.0.5"

        val upgradeInfo =
            Beta.getUpgradeInfo()
        // Only an upgrade whose versionCode is above 10005 changes the label: 10006 shows the
        // new-version text, while 10005 or lower keeps "1.0.5".
        if (upgradeInfo != null && upgradeInfo.versionCode > 10005) {
            val versionName = upgradeInfo.versionName
            binding.version.text = getString(R.string.new_version, versionName)
            // The four arguments are left, top, right and bottom, so the red dot sits to the right
            // of the text and 0 leaves the other sides empty.
            binding.version.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.bg_red_dot,
                0
            )
        }

        binding.userAgreement.setOnClickListener(::openUserAgreement)
        binding.privacy.setOnClickListener(::openPrivacy)
        binding.emailTip.setOnClickListener(::copyEmail)
        binding.upgrade.setOnClickListener(::onUpdateClick)
        binding.logo.setOnClickListener(::onVersionClick)
    }

    private fun openUserAgreement(view: View?) {
        WebActivity.start(
            activity,
            getString(R.string.user_agreement),
            "http://static.example/config/wifi/app-userAgreement.html"
        )
    }

    private fun openPrivacy(view: View?) {
        WebActivity.start(
            activity,
            getString(R.string.privacy),
            "http://static.example/config/wifi/app-privacy.html"
        )
    }

    private fun copyEmail(view: View?) {
        val clipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text labelled "email", holding the email string resource, and a toast
        // confirms the copy.
        val clipData = ClipData.newPlainText("email", getString(R.string.email))
        clipboardManager.setPrimaryClip(clipData)
        showToast(getString(R.string.copy_success))
    }

    private fun onUpdateClick(view: View?) {
        Beta.checkUpgrade()
    }

    // Four taps on the logo, each within 500 ms of the last, enable developer mode
    private fun onVersionClick(view: View?) {
        // A gap over 500 ms restarts the streak. For example, taps at 0, 300, 700 and 1100 ms
        // count 1 to 4 and trigger, but a tap 600 ms after the previous one counts as 1 again.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            clickCount = 0
        }
        lastClickTime = System.currentTimeMillis()
        clickCount++
        if (clickCount >= 4) {
            // Resetting here means a fifth quick tap starts a new streak instead of triggering
            // again.
            clickCount = 0
            AppSettings.enableDeveloperMode()
            showToast(getString(R.string.welcome_tips, getString(R.string.app_name)))
            // The RefreshEvent is posted through the logo view's handler 1000 ms after developer
            // mode is enabled.
            binding.logo.postDelayed({
                postEasterEgg()
            }, 1000)
        }
    }

    private fun postEasterEgg() {
        EventBus.getDefault().post(RefreshEvent())
    }
}
