package velrato.android.common.data.timer

import rx.functions.Action0

/**
 * Completion action that either notifies the listener of a [Countdown] or invokes a success callback.
 */
class CompletionAction : Action0 {

    /**
     * Holds either a Countdown or a callback; call() checks the type before using either getter.
     */
    private val target: Any

    private val countdown: Countdown
        get() = target as Countdown

    private val onSuccess: (() -> Unit)
        get() = target as (() -> Unit)

    constructor(countdown: Countdown) {
        this.target = countdown
    }

    constructor(onSuccess: () -> Unit) {
        this.target = onSuccess
    }

    override fun call() {
        // Any other target type does nothing.
        when (target) {
            is Countdown -> countdown.listener?.onComplete()
            is Function<*> -> onSuccess()
        }
    }
}
