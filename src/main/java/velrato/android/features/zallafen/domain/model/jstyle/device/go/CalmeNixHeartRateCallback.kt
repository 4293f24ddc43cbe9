/*
 * Turns each Rx emission into a call on the controller's listener: the kind passed at construction
 * fixes the event, and the emitted value is only cast to Int? and otherwise ignored.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go

import rx.functions.Action1

class CalmeNixHeartRateCallback(
    val controller: CalmeNixHeartRateController,
    val kind: Int
) : Action1<Any?> {
    // kind selects which listener event is fired
    override fun call(o: Any?) {
        when (this.kind) {
            0 -> {
                // A non-null emission that is not an Int throws ClassCastException here, before
                // the listener is reached.
                o as Int?
                controller.listener?.onStart()
            }

            1 -> {
                o as Int?
                controller.listener?.onStop()
            }

            2 -> {
                o as Int?
                controller.listener!!.onError()
            }

            3 -> {
                o as Int?
                controller.listener?.onStart()
            }

            4 -> {
                o as Int?
                controller.listener?.onStop()
            }

            else -> {
                // Kinds below 0 or above 4 land here, and this branch needs a listener to be set.
                o as Int?
                controller.listener!!.onFinish()
            }
        }
    }

}
