/*
 * Builds an observable that only fails: the debug line is logged once when it is created, and each
 * subscriber gets a new Throwable carrying the message.
 */
package com.welsatro.ad

import com.welsatro.ad.network.utils.DebugLog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

object AdErrorObservables {
    /**
     * Returns an observable that fails right away with [errorMsg].
     */
    @JvmStatic
    fun createErrorObservable(errorMsg: String): Observable<Any> {
        DebugLog.logDebug("sample_ad", "doError")
        return Observable.create(ObservableOnSubscribe<Any> {
            it.onError(Throwable(errorMsg))
        })
    }
}
