/*
 * Builds a preload GET for one position against the rw or jumei path under the configured base URL
 * and enqueues it on the shared client. The request carries a request id, device data and the
 * app's package. The ParseResultHandler passed in parses the reply and reports on the main thread.
 * A caller makes one id with newRequestId and can pass it to both backend calls, so the two
 * requests and their statistics share it.
 */
package com.welsatro.ad.network.apirequest

import com.welsatro.ad.WelsatroAdSdk
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.utils.DeviceUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.util.UUID

/**
 * Sends the preload request for a position to the ridewind ("rw") and jumei backends. The ad
 * server's base URL is the system property welsatro.ad.base_url.
 */
object AdRequestHelper {

    @JvmStatic
    fun baseUrl(): String = System.getProperty("welsatro.ad.base_url", "")

    /**
     * A fresh id for one request; the request and its statistics share it.
     */
    @JvmStatic
    fun newRequestId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun requestPreLoadRw(rwPositionId: String?, reqId: String, handler: ParseResultHandler<PreLoadEntity?>) {
        requestPreLoad("rw", rwPositionId, reqId, handler)
    }

    @JvmStatic
    fun requestPreLoadJumei(jumeiPositionId: String?, reqId: String, handler: ParseResultHandler<PreLoadEntity?>) {
        requestPreLoad("jumei", jumeiPositionId, reqId, handler)
    }

    private fun requestPreLoad(backend: String, positionId: String?, reqId: String, handler: ParseResultHandler<PreLoadEntity?>) {
        // With the property unset the base is empty, the path alone does not parse as an absolute
        // URL, and url is null.
        val url = (baseUrl() + "/" + backend + "/preload").toHttpUrlOrNull()
        if (url == null) {
            // This error reaches the handler at once on the calling thread, not posted to the main
            // thread like the network results.
            handler.onError("Ad server base URL is not set")
            return
        }
        val context = WelsatroAdSdk.getAppContext()
        // A null position id is sent as an empty value rather than left out of the query.
        val request = Request.Builder().url(
            url.newBuilder()
                .addQueryParameter("position_id", positionId ?: "")
                .addQueryParameter("req_id", reqId)
                .addQueryParameter("device_id", DeviceUtils.getDeviceId(context))
                .addQueryParameter("operator", DeviceUtils.getOperatorType(context).toString())
                .addQueryParameter("package", context.packageName)
                .build()
        ).build()
        HttpManager.getInstance().getClient().newCall(request).enqueue(handler)
    }
}
