/*
 * Asks for Wi-Fi credentials in a centred dialog: either a password alone or a user name plus
 * password, chosen by useUserName at construction. On confirm it checks the password length,
 * dismisses, and passes the entered values to callback as a Pair of user name and password.
 * setTargetName fills the heading and returns the dialog for chaining.
 */
package com.milavia.app.wifi.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.milavia.app.wifi.callback.Callback
import com.milavia.app.wifi.base.BaseDialog
import com.milavia.app.wifi.databinding.LayoutDialogConnectWifiBinding
import com.milavia.app.wifi.utils.DensityUtils
import com.milavia.app.wifi.utils.ToastUtils
import com.wifi.bjyg.fengniao.R

//输入密码
class PasswordDialog(
    context: Context?, useUserName: Boolean, callback: Callback<Pair<String, String>>?
) : BaseDialog(context) {
    private var binding: LayoutDialogConnectWifiBinding = LayoutDialogConnectWifiBinding.inflate(
        LayoutInflater.from(context)
    )

    init {
        setContentView(binding.root)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            val params = it.attributes
            // Width is the screen width minus 50dp, leaving about 25dp on each side once centred.
            // Adjust-resize lets the layout shrink when the keyboard opens.
            params.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(50f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The visibility set here is what the confirm handler later reads to decide which mode it
        // is in. The focused field receives the first input.
        if (useUserName) {
            binding.bgUser.visibility = View.VISIBLE
            binding.userName.visibility = View.VISIBLE
            binding.userName.requestFocus()
        } else {
            binding.bgUser.visibility = View.GONE
            binding.userName.visibility = View.GONE
            binding.psd.requestFocus()
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            // Passwords shorter than 8 characters show a toast and keep the dialog open. For
            // example, abc1234 has 7 characters and is rejected, while abc12345 passes.
            if (binding.userName.visibility == View.GONE) {
                if (binding.psd.text.toString() == null || binding.psd.text.toString().length < 8) {
                    ToastUtils.showToastRes(R.string.password_length_short)
                } else {
                    // The dialog is dismissed before the callback runs. In password-only mode the
                    // pair's first element is empty.
                    dismiss()
                    callback?.call(Pair("", binding.psd.text.toString()))
                }
            } else {
                // Here too only the password length decides rejection; the user name text is
                // passed on as typed.
                if (binding.psd.text.toString() == null || binding.userName.text.toString() == null || binding.psd.text.toString().length < 8) {
                    ToastUtils.showToastRes(R.string.password_tips)
                } else {
                    dismiss()
                    callback?.call(
                        Pair(
                            binding.userName.text.toString(), binding.psd.text.toString()
                        )
                    )
                }
            }
        }

        binding.showPsd.setOnClickListener {
            // Toggling the selected state switches the field between visible and masked password
            // input.
            binding.showPsd.isSelected = !binding.showPsd.isSelected
            if (binding.showPsd.isSelected) {
                binding.psd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding.psd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Puts the cursor at the end of the text after the input type changes.
            binding.psd.setSelection(binding.psd.text.toString().length)
        }
    }

    fun setTargetName(targetName: String?): PasswordDialog {
        // Kotlin string concatenation turns a null targetName into the text null in the heading.
        binding.connectName.text = "输入" + targetName + " 的密码"
        return this
    }
}
