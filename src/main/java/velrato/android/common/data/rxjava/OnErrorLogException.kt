/*
 * Rx error action that hands each throwable to Logger.logException and does nothing else.
 */
package velrato.android.common.data.rxjava

import rx.functions.Action1
import velrato.android.logging.Logger

open class OnErrorLogException : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        Logger.logException(throwable)
    }
}
