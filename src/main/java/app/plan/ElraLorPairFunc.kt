/*
 * Maps an upstream result onto the fixed definition. Mode 0 ignores the result, and mode 1 pairs
 * it with the first activity's localId, using 0 for an empty list or a null id. Other modes pair
 * it with the raw result.
 */
package app.plan

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.elralor.ElraLor
import rx.functions.Func1

class ElraLorPairFunc(val definition: ElraLor, val mode: Int) : Func1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun call(result: Any?): Any? {
        return when (mode) {
            0 -> definition
            1 -> {
                val activities = result as List<Activity>
                val activity = activities.firstOrNull()
                Pair(definition, activity?.localId ?: 0L)
            }
            else -> Pair(definition, result)
        }
    }
}
