/*
 * Each public report variant passes its values to send. Send posts a form to the backend's report
 * path with the fixed fields category, desc, action, ad_type and the plan as JSON. After them come
 * the extra pairs that the variant adds: req_id, error, code, extra or link. The singleton holds
 * no state, since all the work is in the companion. Requests run on OkHttp's threads and nothing
 * comes back to the caller.
 */
package com.welsatro.ad.statistics

import com.google.gson.Gson
import com.welsatro.ad.network.apirequest.AdRequestHelper
import com.welsatro.ad.network.apirequest.HttpManager
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity
import com.welsatro.ad.network.utils.DebugLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends the SDK's events to the tracker of the backend that served the plan (isRw: ridewind, else
 * jumei), in the background; a lost event is only logged.
 */
class AdStatistics private constructor() {

    companion object {
        private val instance = AdStatistics()

        @JvmStatic
        fun getInstance(): AdStatistics = instance

        @JvmStatic
        fun report(isRw: Boolean, category: String, desc: String, action: String, adType: String?, plan: PreLoadEntity.PlanInfo?) {
            send(isRw, category, desc, action, adType, plan)
        }

        @JvmStatic
        fun reportResponse(isRw: Boolean, category: String, desc: String, action: String, adType: String?, extra: String, plan: PreLoadEntity.PlanInfo?) {
            send(isRw, category, desc, action, adType, plan, "extra" to extra)
        }

        @JvmStatic
        fun reportRequest(isRw: Boolean, category: String, desc: String, requestId: String, action: String, adType: String) {
            send(isRw, category, desc, action, adType, null, "req_id" to requestId)
        }

        @JvmStatic
        fun reportRequestFail(isRw: Boolean, category: String, desc: String, requestId: String, action: String, errorParam: String, code: String) {
            send(isRw, category, desc, action, null, null, "req_id" to requestId, "error" to errorParam, "code" to code)
        }

        @JvmStatic
        fun reportWithLink(isRw: Boolean, category: String, desc: String, action: String, adType: String?, plan: PreLoadEntity.PlanInfo?, link: String) {
            send(isRw, category, desc, action, adType, plan, "link" to link)
        }

        private fun send(isRw: Boolean, category: String, desc: String, action: String, adType: String?,
                         plan: PreLoadEntity.PlanInfo?, vararg extra: Pair<String, String>) {
            // When the base URL is missing or does not parse, the event is dropped without a log,
            // unlike the preload call, which reports an error.
            val url = (AdRequestHelper.baseUrl() + (if (isRw) "/rw" else "/jumei") + "/report").toHttpUrlOrNull() ?: return
            // A null adType or plan is sent as an empty field, so the form always has the same
            // fixed keys.
            val body = FormBody.Builder()
                .add("category", category)
                .add("desc", desc)
                .add("action", action)
                .add("ad_type", adType ?: "")
                .add("plan", if (plan == null) "" else Gson().toJson(plan))
            // Extras are appended after the fixed fields; a key that repeats a fixed one is sent
            // twice, not replaced.
            for ((key, value) in extra) {
                body.add(key, value)
            }
            HttpManager.getInstance().getClient().newCall(Request.Builder().url(url).post(body.build()).build())
                .enqueue(object : Callback {
                    // Only transport failures are logged; a reply with an HTTP error status counts
                    // as delivered.
                    override fun onFailure(call: Call, e: IOException) {
                        DebugLog.logWarn("welsatro_ad", "report $action lost: " + e.message)
                    }

                    // The body is never read; closing the response releases its connection
                    // whatever the status.
                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
        }
    }
}
