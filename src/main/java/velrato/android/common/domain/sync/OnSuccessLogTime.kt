/*
 * Measures the time from construction to a success callback, logs it under the process name, and
 * hands the milliseconds to an optional subscriber. The one-argument call ignores its value.
 */
package velrato.android.common.domain.sync

import velrato.android.logging.Logger

import java.util.Locale

import rx.SingleSubscriber
import rx.functions.Action0
import rx.functions.Action1

open class OnSuccessLogTime<ActionType> : Action0, Action1<ActionType> {

    var startTime: Long = 0
    var processName: String? = ""
    var subscriber: SingleSubscriber<in Long>? = null

    constructor(subscriber: SingleSubscriber<in Long>, processName: String?) {
        this.subscriber = subscriber
        this.processName = processName
        // The clock starts here, so the logged time includes everything after construction.
        this.startTime = System.currentTimeMillis()
    }

    constructor(processName: String?) {
        this.processName = processName
        this.startTime = System.currentTimeMillis()
    }

    override fun call() {
        val executionTime = System.currentTimeMillis() - this.startTime
        Logger.debug(String.format(Locale.ENGLISH, "%s : %dms", processName, executionTime), "Logger")
        // Without a subscriber, the time is only logged.
        subscriber?.onSuccess(executionTime)
    }

    override fun call(error: ActionType?) {
        call()
    }
}
