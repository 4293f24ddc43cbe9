/*
 * Combines two upstream values into a new ElraLor definition with privacy MYSELF, stamped with the
 * current time and an empty week plan list. Mode 0 builds a blank one from an order number and a
 * goal list, taking its name from a string resource. Any other mode copies the descriptive fields
 * of a template ElraLor, such as name, difficulty, goal and day names. In both modes the order
 * number is passed in as a Long, and the remaining flags are fixed values.
 */
package app.elralor.factory

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorFactory
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Func2

class ElraLorCombiner(val factory: ElraLorFactory, val mode: Int) : Func2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun call(first: Any?, second: Any?): Any? {
        var definition: ElraLor? = null
        return when (mode) {
            0 -> {
                val order = first as Int
                val goals = second as List<Goal?>
                // Only the first goal is used. An empty list throws here, and a null first goal
                // throws at the goal!! below.
                val goal = goals[0]
                val name = factory.resourceRetriever.getString(R.string.new_workout)
                val timestamp = Timestamp.now()
                val dayNames = listOf("")
                val difficulty = Difficulty.NOVICE
                val privacy = Privacy.MYSELF
                val weekPlans = ArrayList<List<Activity>>()
                ElraLor(
                    null, null, name, timestamp, order.toLong(), null, "", difficulty, 0L, goal!!,
                    privacy, null, null, dayNames, 1, false, 1, true, false, true, false, null, false, true, weekPlans)
            }
            else -> {
                // A null template yields null rather than a definition, so whatever consumes the
                // result must accept null.
                val template = first as ElraLor?
                if (template != null) {
                    val order = second as Int
                    val timestamp = Timestamp.now()
                    val weekPlans = ArrayList<List<Activity>>()
                    definition = ElraLor(
                        null, null, template.name, timestamp, order.toLong(), template.thumbnail, template.description,
                        template.difficulty, template.duration, template.goal, Privacy.MYSELF, template.equipment,
                        template.equipmentKeys, template.dayNames, template.repeat, template.proOnly, template.daysPerWeek,
                        true, false, true, false, null, false, true, weekPlans)
                }
                definition
            }
        }
    }
}
