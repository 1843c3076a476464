/*
 * Builds an Observable that fails on each subscription with a Throwable carrying errorMsg.
 */
package com.welsatro.ad

import io.reactivex.Observable

object ErrorObservables {
    @JvmStatic
    fun createErrorObservable(errorMsg: String): Observable<Any> =
        Observable.create<Any> { emitter ->
            emitter.onError(Throwable(errorMsg))
        }
}
