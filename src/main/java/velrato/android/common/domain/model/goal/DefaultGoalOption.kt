/*
 * Defines a fixed set of built-in goal options, each with a numeric id, a technical value and a
 * string resource for its name. Each option can be turned into a Goal whose name is localized.
 */
package velrato.android.common.domain.model.goal

import android.content.res.Resources
import velrato.android.virtuagym.pro.lasalle45.R

enum class DefaultGoalOption(val id: Long, val technicalValue: String, private val nameResId: Int) {
    LOSE_WEIGHT(1, "shape", R.string.plan_goal_1_lose_weight),
    BUILD_MUSCLE(2, "power", R.string.plan_goal_2_build_muscle),
    WELL_BEING(3, "vitality", R.string.plan_goal_3_well_being),
    PERFORMANCE(4, "performance", R.string.plan_goal_4_performance),
    REHAB(5, "rehab", R.string.plan_goal_5_rehab),
    GET_FIT(6, "fit", R.string.plan_goal_6_get_fit),
    SHAPE_TONE(7, "tone", R.string.plan_goal_7_shape_and_tone);

    companion object {
        /**
         * Scans the options in declaration order. An id that matches none of them, such as 0 or 8,
         * returns null.
         */
        fun findById(id: Long, resources: Resources): Goal? {
            return DefaultGoalOption.values().firstOrNull { it.id == id }?.toGoal(resources)
        }
    }

    /**
     * The name is resolved from the given Resources on every call, so it follows the locale those
     * Resources carry.
     */
    fun toGoal(resources: Resources): Goal {
        return Goal(id, technicalValue, resources.getString(nameResId))
    }
}
