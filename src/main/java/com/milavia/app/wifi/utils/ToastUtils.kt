/*
 * Shows centered toasts with a custom layout, from either a string resource or plain text; both
 * paths end in showCustomToast.
 */
package com.milavia.app.wifi.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.milavia.app.wifi.App
import com.milavia.app.wifi.databinding.ToastViewBinding

object ToastUtils {

    @JvmStatic
    fun showToastRes(resId: Int) {
        showToast(App.getInstance().getString(resId))
    }

    @JvmStatic
    fun showToast(message: String?) {
        showCustomToast(message, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showCustomToast(message: String?, duration: Int) {
        // Takes the application context from App so callers pass none; each call inflates a new
        // view and builds a new Toast.
        val context: Context = App.getInstance().applicationContext
        val binding = ToastViewBinding.inflate(LayoutInflater.from(context))

        val toast = Toast.makeText(context, message, duration)
        val toastView: View = binding.root
        binding.toastContent.text = message

        toast.view = toastView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

}
