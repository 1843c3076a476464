/*
 * Prompts about Wi-Fi in a centred dialog sized like the password dialog, with title and button
 * text chosen by wifiEnabled: a connect prompt when Wi-Fi is on, and an enable prompt when it is
 * off. In both cases confirm dismisses the dialog and opens the system Wi-Fi settings screen,
 * while cancel only dismisses.
 */
package com.milavia.app.wifi.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.milavia.app.wifi.base.BaseDialog
import com.milavia.app.wifi.databinding.DialogPromptBinding
import com.milavia.app.wifi.utils.DensityUtils

//WIFI未开启 未连接的提示
class WifiTipDialog(context: Context?, wifiEnabled: Boolean) : BaseDialog(context) {
    private var binding: DialogPromptBinding = DialogPromptBinding.inflate(
        LayoutInflater.from(context)
    )

    init {
        setContentView(binding.root)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            val params = it.attributes
            params.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        if(wifiEnabled){
            binding.title.text = "您还未连接WiFi,请连接WiFi!"
            binding.confirm.text = "去连接"
        }else{
            binding.title.text = "您还未开启WiFi,请开启WiFi!"
            binding.confirm.text = "开启"
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            dismiss()
            // With a null context, settings is not opened, though the dialog has already been
            // dismissed.
            context?.startActivity( Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
