/*
 * A WebView that drops null or empty URLs with a log line instead of loading them; its
 * constructors pass straight to WebView.
 */
package com.welsatro.ad.sdk

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView

open class CustomWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun loadUrl(url: String?) {
        // isNullOrEmpty covers both cases, so super.loadUrl only sees a non-empty URL.
        if (url.isNullOrEmpty()) {
            Log.d("WebView", "load an empty url!")
            return
        }
        super.loadUrl(url)
    }
}
