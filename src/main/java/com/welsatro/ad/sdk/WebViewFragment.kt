/*
 * Hosts an ad landing page in a WebView and lets that page drive native actions. onCreate reads
 * the url, title-bar, refresh-button, source and dialog options from the arguments. onViewCreated
 * binds the views and configures settings and cookies. It then installs a chrome client for
 * progress and file picking and a view client that sends non-http navigations to openExternalUrl,
 * and registers JsBridge as "bridge" before loading the url. Every JsBridge method first checks,
 * through pageUrl set in onPageStarted, that the page shown shares scheme, host and port with the
 * argument url. Lifecycle callbacks pause or resume the WebView and tell the page, and leaving
 * through back or close stores the stay time as the activity result.
 */
package com.welsatro.ad.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.welsatro.ad.R
import com.welsatro.ad.network.utils.DebugLog
import com.welsatro.ad.network.utils.ToastUtil
import com.welsatro.ad.utils.WxApiHelper
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.net.URLDecoder

class WebViewFragment : Fragment() {

    /**
     * Opened in onAttach, so reading it before the fragment attaches throws for an uninitialized
     * lateinit.
     */
    lateinit var preference: SharedPreferences

    // 打开页面的时间
    private var startTime: Long = 0
    private var callBackName: String? = null
    /**
     * Source tag from the "web_source" argument; it is passed to onLandingPageLoaded, and
     * openExternalUrl records jump events only when it is "drawad" or "reward".
     */
    private var webSource: String? = null
    /**
     * These views are bound in onViewCreated; any access before that, including from onPause or
     * onDestroy when no view was created, throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var btnBack: ImageView
    lateinit var btnClose: ImageView
    lateinit var btnReload: ImageView
    lateinit var tvTitle: TextView
    lateinit var pageProgressBar: ProgressBar
    lateinit var titleBar: ConstraintLayout
    lateinit var webView: WebView
    /**
     * Address loaded in onViewCreated, empty when the argument is missing; it is also the
     * reference origin that JsBridge.fromAdPage compares pages against.
     */
    private var url: String = ""
    @Volatile private var pageUrl: String? = null   // 正在显示的页面, 供 JS 桥核对来源
    /**
     * Handed to the page by getBehaviorValue and cleared three seconds after delivery.
     */
    internal var behaviorValue = ""
    /**
     * 1 shows the title bar; any other value hides it.
     */
    private var showTitle: Int = 1
    private var finishOnBack: Boolean = true
    private var needRefreshBtn: Boolean = true
    /**
     * Guards onLandingPageLoaded so it is reported once per fragment even though every non-blank
     * page finish reaches handlePageFinished.
     */
    private var pageFinished = false
    /**
     * When true, the next non-blank onPageFinished clears WebView history and resets this flag.
     */
    private var historyCleared = false   // 历史是否清除
    /**
     * Set by faceVerifyCallBack; closeWebView then finishes without writing the stay-time result.
     */
    internal var faceVerified = false
    /**
     * Dialog mode: transparent background, no progress bar, and closeWebView calls closeCallback
     * instead of finishing the activity.
     */
    internal var isWebDialog = false
    private var downloadState = 0
    /**
     * Mirrors onHiddenChanged so onPause and onResume skip their page notifications while the
     * fragment is already hidden, avoiding a second onHidden or onShow.
     */
    private var hidden = false
    /**
     * False between onPause and onResume; openExternalUrl records tracking only while it is true.
     */
    private var resumed = true
    /**
     * When false, back ignores WebView history and goes straight to the finish branch.
     */
    private var webGoBackEnabled = true
    /**
     * Invoked on every progress report of 100, before the progress-bar update.
     */
    private var pageLoadedCallback: () -> Unit = {}
    /**
     * Bound to the Looper of the thread that constructs the fragment; onDestroy drops its pending
     * tasks so the delayed UI update in handlePageFinished cannot run on destroyed views.
     */
    private val handler = Handler()
    /**
     * Keeps the WebView's callback from onShowFileChooser so the chosen Uri array can be delivered
     * after the picker activity returns.
     */
    internal var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    internal var closeCallback: () -> Unit = {}

    private val logTag = "WEB_VIEW_INTERFACE"


    //region 事件处理

    /**
     * 判断是否返回首页，或者关闭 WebView
     */
    private fun goBackOrFinish() {
        try {
            // WebView history wins; with none, or with history navigation disabled, the activity
            // finishes only if finishOnBack, after the stay time is written.
            if (webView.canGoBack() && webGoBackEnabled) {
                webView.goBack() // goBack()表示返回WebView的上一页面
            } else {
                if (finishOnBack) {
                    setStayResult()
                    this.activity?.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openExternalUrl(url: String?) {
        url?.let {
            if (it.startsWith("weixin://")) {
                try {
                    val wxApi: IWXAPI = WxApiHelper.getWxApi(context)
                    if (wxApi.isWXAppInstalled) {
                        wxApi.openWXApp()
                    }
                } catch (e: Throwable) {
                    ToastUtil.showToast(context, "打开微信失败")
                }
            } else {
                try {
                    // URI_INTENT_SCHEME parses "intent:" URIs into their described intent; other
                    // schemes become an ACTION_VIEW intent with the URI as data.
                    val intent = Intent.parseUri(it, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector, with CATEGORY_BROWSABLE added above, lets
                    // the intent resolve only to activities that declare themselves browsable
                    // rather than to an explicit target named in the URI.
                    intent.component = null;
                    intent.selector = null;
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP;
                    // Throws when no activity resolves; the Throwable catch logs it, and tracking
                    // below still runs.
                    activity?.startActivityIfNeeded(intent, 101);
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            // A URL starting with "alipay" under source "reward" records wakeUpAlipay and then
            // h5WakeUpApp, so two events; an unmatched scheme records only h5WakeUpApp.
            if (resumed) {
                if (!webSource.isNullOrEmpty() && (webSource == "drawad" || webSource == "reward")) {
                    if (it.startsWith("weixin://")) {
                        DebugLog.logDebug(logTag, "埋点 跳转微信")
                        AdJumpTracker.getInstance().wakeUpWeixin(webSource)
                    } else if (it.startsWith("alipay")) {
                        DebugLog.logDebug(logTag, "埋点 跳转支付宝")
                        AdJumpTracker.getInstance().wakeUpAlipay(webSource)
                    }
                    DebugLog.logDebug(logTag, "埋点 跳转第三方app")
                    AdJumpTracker.getInstance().h5WakeUpApp(it, webSource)
                }
            }
        }
    }

    private fun setStayResult() {
        try {
            val endTime = System.currentTimeMillis()
            val intent = Intent()
            // Whole seconds since onCreate by Long division: a stay of 125400 ms gives 125.
            intent.putExtra("TIME_PAGE_STAY", (endTime - this.startTime) / 1000)
            this.activity?.setResult(Activity.RESULT_OK, intent)
        } catch (e: Exception) {
            Log.i(logTag, e.message)
        }
    }

    private fun handlePageFinished() {
        DebugLog.logDebug(logTag, "handleLoadFinish()")
        // Deferred one second, so the close button, shown only when history exists, reflects the
        // back stack after the load settles.
        handler.postDelayed({
            if (pageProgressBar.visibility == View.VISIBLE) {
                pageProgressBar.visibility = View.GONE
            }
            btnClose.visibility = if (webView.canGoBack()) View.VISIBLE else View.GONE
        }, 1000L)

        if (!pageFinished) {
            pageFinished = true
            AdJumpTracker.getInstance().onLandingPageLoaded(webSource)
        }
    }

    private fun notifyHidden() {
        // Evaluates window.bridge.onHidden() in the page through a javascript: URL; notifyShown is
        // its counterpart, and both are driven by lifecycle and hide/show changes.
        webView.loadUrl("javascript:window.bridge.onHidden()")
    }

    private fun notifyShown() {
        webView.loadUrl("javascript:window.bridge.onShow()")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        preference = context.getSharedPreferences("welsatro_user_info", Context.MODE_PRIVATE)
        preference.getString("access_token", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken at creation, so the reported stay time includes page load time.
        startTime = System.currentTimeMillis()
        if (arguments != null) {
            //接受从外部传过来的数据
            url = arguments?.getString("url") ?: ""
            showTitle = arguments?.getInt("showTitle", 1) ?: 1
            needRefreshBtn = arguments?.getBoolean("need_web_refresh_btn", true) ?: true

            webSource = arguments?.getString("web_source")
            if (!webSource.isNullOrEmpty()) {
                DebugLog.logDebug(logTag, "web_source = " + webSource)
            }
            isWebDialog = arguments?.getBoolean("isWebDialog", false) ?: false
            Uri.parse(url)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_sdk_web, container, false)
    }

    override fun onDestroy() {
        // Pending handler tasks are dropped first; the WebView is then detached from its parent
        // before destroy, and the non-null assertion throws if it is no longer attached.
        handler.removeCallbacksAndMessages(null)
        val parent = webView.parent!! as ViewGroup
        parent.removeView(webView)
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stored before notifying so later onPause or onResume calls know whether the page was
        // already told.
        this.hidden = hidden
        if (hidden) {
            notifyHidden()
        } else {
            notifyShown()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // 通知网页停止音视频等活动
        CookieSyncManager.getInstance().stopSync()
        webView.onPause()
        if (!hidden) {
            notifyHidden()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // 同步cookie
        CookieSyncManager.createInstance(requireContext())
        CookieSyncManager.getInstance().startSync()
        // 重新回复网页音视频等活动
        webView.onResume()
        if (!hidden) {
            notifyShown()
        }
    }


    /**
     * Order matters: views are bound before settings touch them, and the bridge is registered
     * before loadUrl so the first page already sees it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.rootView = view
        this.webView = view.findViewById(R.id.web_view)
        this.titleBar = this.rootView.findViewById(R.id.title_bar)
        this.btnBack = this.rootView.findViewById(R.id.btn_back)
        this.btnClose = this.rootView.findViewById(R.id.btn_close)
        this.btnReload = this.rootView.findViewById(R.id.btn_reload)
        val btnOther: ImageView = this.rootView.findViewById(R.id.btn_other)
        this.tvTitle = this.rootView.findViewById(R.id.tv_title)
        val btnOtherTxt: TextView = this.rootView.findViewById(R.id.btn_other_txt)
        this.pageProgressBar = this.rootView.findViewById(R.id.page_progress_bar)

        if (showTitle == 1) {
            titleBar.visibility = View.VISIBLE
        } else {
            titleBar.visibility = View.GONE
        }

        this.btnBack.setOnClickListener {
            goBackOrFinish()
        }
        this.btnClose.setOnClickListener {
            setStayResult();
            activity?.finish()
        }
        this.btnReload.setOnClickListener {
            webView.reload()
        }
        this.btnClose.visibility = View.GONE
        if (!needRefreshBtn) {
            btnReload.visibility = View.GONE
        }

        var webSettings = this.webView.settings

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http sub-resources on API 21 and up.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        try {
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }

        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.saveFormData = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true);
        webSettings.textZoom = 100;       // 将网页字体大小固定，不受系统字体大小影响
        webSettings.builtInZoomControls = true;
        webSettings.displayZoomControls = false;  // 放大缩小按钮
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS   // WebView布局策略
        webSettings.domStorageEnabled = true   // 启动 DOM storage API 功能
        webSettings.databaseEnabled = true  // 启动数据库存储 API
        webSettings.loadsImagesAutomatically = true// 支持自动加载图片
        webSettings.allowFileAccess = true        // file协议

        webSettings.userAgentString = webSettings.userAgentString.toString()

        if (!isWebDialog) {   // 全屏模式
            // Full-screen mode uses a fixed opaque dark background, while dialog mode makes the
            // WebView fully transparent so the host shows through.
            webView.setBackgroundColor(Color.parseColor("#FF1A1A23"))
        } else {
            pageProgressBar.visibility = View.GONE
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.background.alpha = 0
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    pageLoadedCallback()
                }
                // In dialog mode the bar stays hidden, since it was set to GONE above and never
                // shown here.
                if (!isWebDialog) {   // 非弹窗模式才显示进度条
                    if (newProgress == 100) {
                        pageProgressBar.visibility = View.GONE
                    } else {
                        pageProgressBar.visibility = View.VISIBLE
                        pageProgressBar.progress = newProgress
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                fileChooserCallback = filePathCallback
                // When the first accept type is empty, an image picker is started with request
                // code 1023 and true tells the WebView the chooser is handled; other types fall to
                // the default, which returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams.acceptTypes != null) {
                    val acceptTypes = fileChooserParams.acceptTypes
                    when(acceptTypes[0]) {
                        "" -> {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "image/*"
                            startActivityForResult(intent, 1023)
                            return true
                        }
                    }
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Records the page now loading so JsBridge checks the current origin, not the one
                // the fragment was opened with.
                pageUrl = url
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // about:blank and empty URLs are ignored, so they neither hide the progress bar
                // nor count as the landing page loading.
                if (!TextUtils.isEmpty(url) && url != "about:blank") {
                    handlePageFinished()
                }

                if (historyCleared && !TextUtils.isEmpty(url) && url != "about:blank") {
                    webView.clearHistory()
                    historyCleared = false
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Defers to the default handling, which cancels the request on a certificate
                // error.
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                request?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.url.toString()?.run {
                            DebugLog.logInfo("welsatro_ad", "shouldOverrideUrlLoading")
                            return if (!startsWith("http") && !startsWith("https")) {
                                DebugLog.logInfo("welsatro_ad", "jumpToThirdApp")
                                openExternalUrl(this)
                                true
                            } else {
                                false
                            }
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Null lets the WebView fetch every resource itself.
                return null
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return null
            }

            // String overload used by WebView versions that do not call the request-based one; it
            // applies the same http prefix rule.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    DebugLog.logDebug("welsatro_ad", "shouldOverrideUrlLoading")
                    return if (!it.startsWith("http") && !it.startsWith("https")) {
                        DebugLog.logDebug("welsatro_ad", "jumpToThirdApp")
                        openExternalUrl(it)
                        true
                    } else {
                        false
                    }
                }
                return false
            }
        }

        this.webView.addJavascriptInterface(JsBridge(), "bridge")
        this.webView.loadUrl(this.url)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun toString(): String {
        return "WebViewFragment:url" + url

    }
    //endregion

    //region JS调用原生
    inner class JsBridge {
        /**
         * 只有与广告地址同源（协议、主机、端口）的页面可以调用原生方法
         */
        private fun fromAdPage(): Boolean {
            // False until a page has started. Uri ports are -1 when absent, so an ad url and a
            // page with the same scheme and host and no port match, while an explicit :443 on only
            // one side gives 443 against -1 and fails.
            val page = Uri.parse(pageUrl ?: return false)
            val ad = Uri.parse(url)
            return page.scheme == ad.scheme && page.host == ad.host && page.port == ad.port
        }

        /**
         * 根据H5需求，需要原生返回js调用的方法名字
         *
         * @param jsGetMethodName
         * @param callBackName
         */
        @JavascriptInterface
        fun getDownloadStatus(jsGetMethodName: String, callBackName: String) {
            // Bridge methods run on a WebView background thread, so loadUrl is moved to the UI
            // thread; the state goes to the page as a quoted string such as '0'.
            if (!fromAdPage()) return
            // 在UI线程里
            activity?.runOnUiThread(Runnable {
                try {
                    webView.loadUrl("javascript:window." + jsGetMethodName + "(" + "'" + downloadState.toString() + "')")
                    this@WebViewFragment.callBackName = callBackName
                    Log.d(
                        "webViewFragment",
                        "getDownloadStatus:javascript:window." + jsGetMethodName + "(" + "'" + downloadState.toString() + "')"
                    )
                } catch (e: Exception) {

                }
            })
        }

        /**
         *  关闭WebView
         */
        @JavascriptInterface
        fun closeWebView() {
            if (!fromAdPage()) return
            // Dialog mode closes through the host callback; otherwise the stay time is written
            // only when face verification has not been reported.
            if (isWebDialog) {
                closeCallback()
            } else {
                if (faceVerified) {
                    activity?.finish()
                } else {
                    setStayResult()
                    activity?.finish()
                }
            }
        }

        @JavascriptInterface
        fun closeWebViewForPreloadWeb(json: String) {
        }

        /**
         * 打开第三方应用
         * @param url
         */
        @JavascriptInterface
        fun openPage(url: String) {
            // The page-supplied URL is UTF-8 decoded on the UI thread; tel: opens the dialer
            // through ACTION_DIAL, and anything else goes to ACTION_VIEW, with failures such as no
            // handler or bad encoding logged.
            if (!fromAdPage()) return
            // 打开第三方App
            rootView.post {
                try {
                    val uri = Uri.parse(URLDecoder.decode(url, "UTF-8")) // 需要UTF-8方式解码
                    if (uri.scheme == "tel") {
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    } else {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        activity?.startActivity(intent)
                    }
                } catch (e: Throwable) {
                    Log.e(logTag, e.message, e)
                }
            }
        }


        /**
         * 打开第三方应用
         * @param appPackageName
         */
        @JavascriptInterface
        fun openThirdApp(appPackageName: String) {
            // Passes the package name to AppLauncher.launchApp with the host activity, which is
            // null after detach.
            if (!fromAdPage()) return
            // 打开第三方App
            AppLauncher.launchApp(this@WebViewFragment.activity, appPackageName)
        }

        /**
         * 判断第三方应用是否安装
         * @param appPackageName
         */
        @JavascriptInterface
        fun isThirdAppInstalled(appPackageName: String): Boolean {
            // A page from another origin gets false, the same answer as an app that is not
            // installed.
            if (!fromAdPage()) return false
            return AppLauncher.isInstalled(appPackageName)
        }

        @JavascriptInterface
        fun openWithBrowser(url: String) {
            // Passes the URL to AppLauncher.openBrowser with the host activity.
            if (!fromAdPage()) return
            // 使用系统浏览器打开
            AppLauncher.openBrowser(activity, url)
        }

        @JavascriptInterface
        fun getBehaviorValue(jsCallback: String) {
            // An empty value sends no callback at all. Calls within the three seconds after
            // delivery get the same value again, since it is cleared only when the posted reset
            // runs.
            if (!fromAdPage()) return
            if (!TextUtils.isEmpty(behaviorValue)) {
                webView.post {
                    webView.loadUrl("javascript:window." + jsCallback + "('" + behaviorValue + "')")
                    rootView.postDelayed({
                        behaviorValue = ""
                    }, 3000L)
                }
            }
        }

        @JavascriptInterface
        fun showTitle(title: String) {
            if (!fromAdPage()) return
            // Posted to the view's thread because the bridge thread cannot touch views.
            rootView.post {
                try {
                    tvTitle.text = title
                } catch (e: Throwable) {
                    Log.e(logTag, e.message, e)
                }
            }
        }

        @JavascriptInterface
        fun setNavBackColor(color: String) {
            if (!fromAdPage()) return
            rootView.post {
                try {
                    // Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a named color; anything
                    // else throws IllegalArgumentException, which is caught and leaves the bar
                    // unchanged.
                    titleBar.setBackgroundColor(Color.parseColor(color))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun showTitleBar() {
            if (!fromAdPage()) return
            rootView.post {
                // Overrides the showTitle argument for the rest of the fragment's life, as does
                // hideTitleBar.
                titleBar.visibility = View.VISIBLE
            }
        }

        @JavascriptInterface
        fun hideTitleBar() {
            if (!fromAdPage()) return
            rootView.post {
                titleBar.visibility = View.GONE
            }
        }

        @JavascriptInterface
        fun faceVerifyCallBack() {
            if (!fromAdPage()) return
            // Read later by closeWebView; it is never reset within this fragment.
            faceVerified = true
        }

        @JavascriptInterface
        fun hideTitleCloseButton() {
            if (!fromAdPage()) return
            DebugLog.logInfo("web", "隐藏关闭按钮")
            rootView.post {
                // Lasts only until the next page finish, when handlePageFinished shows the button
                // again if history exists.
                btnClose.visibility = View.GONE
            }
        }

        @JavascriptInterface
        fun toast(content: String) {
            if (!fromAdPage()) return
            // Shows page-supplied text with the fragment's context, which is null once the
            // fragment has detached.
            ToastUtil.showToast(context, content)
        }

        @JavascriptInterface
        fun callBackUrl() {
            if (!fromAdPage()) return
            // Same path as the back button, posted because goBackOrFinish touches the WebView.
            rootView.post {
                goBackOrFinish()
            }
        }

        @JavascriptInterface
        fun installAPP(planId: String, fileName: String) {

        }
    }
    //endregion
}
