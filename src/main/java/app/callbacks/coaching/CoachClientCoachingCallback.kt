/*
 * Rx Action1 that ignores the value it receives and, whatever action code it was built with, calls
 * onRequestCompleted on the given coaching fragment.
 */
package app.callbacks.coaching

import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import rx.functions.Action1

class CoachClientCoachingCallback(val fragment: CoachClientCoachingFragment,
                                  val action: Int) : Action1<Any> {
    override fun call(any: Any?) {
        when (action) {
            0 -> {
                with(fragment) {
                    onRequestCompleted()
                }
            }
            else -> {
                with(fragment) {
                    onRequestCompleted()
                }
            }
        }
    }

}
