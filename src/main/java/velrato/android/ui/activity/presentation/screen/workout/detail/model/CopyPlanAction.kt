/*
 * Acts as an Rx mapping step on the parent copy step: modus 0 returns the ElraLor stored there,
 * and any other modus stores the incoming ElraLor there and passes it on.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.elralor.ElraLor
import rx.functions.Func1

class CopyPlanAction(private val parent: CopyWorkout.CopyPlanAndActivitiesAndInsert, private val modus: Int) : Func1<Any?, Any?> {
    override fun call(any: Any?): Any? {
        when (modus) {
            0 -> return parent.copiedElraLor

            else -> {
                parent.copiedElraLor = any as ElraLor
                return any
            }
        }
    }

}
