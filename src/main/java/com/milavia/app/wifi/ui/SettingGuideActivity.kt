package com.milavia.app.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.databinding.SettingGuideBinding
import com.wifi.bjyg.fengniao.R

/**
 * A see-through guide shown over a system settings screen: the prompt, this app's row and the
 * switch to turn on. A tap anywhere closes it.
 */
class SettingGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SettingGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = getString(intent.getIntExtra("title", 0), getString(R.string.app_name))
        binding.switchView.playAnimation()
        binding.root.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context, @StringRes title: Int) {
            val intent = Intent(context, SettingGuideActivity::class.java)
            intent.putExtra("title", title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
