/*
 * Hosts AboutFragment in a view-bound layout. The companion start() opens the screen from any
 * context and does nothing when the context is null.
 */
package com.milavia.app.wifi.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.milavia.app.wifi.base.BaseActivity
import com.milavia.app.wifi.databinding.ActivityAboutBinding
import com.wifi.bjyg.fengniao.R

class AboutActivity : BaseActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every onCreate, including after recreation, puts in a new AboutFragment, and
        // commitAllowingStateLoss lets this commit run even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, AboutFragment())
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context?) {
            context?.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
