/*
 * Maps stored privacy ids to visibility levels and their label strings. The ids are spaced by
 * three (0, 3, 6, 9), not by declaration position.
 */
package velrato.android.activity_core.domain.model.elralor

import velrato.android.virtuagym.pro.lasalle45.R

/** Who may see a workout; [id] is the stored privacy_setting. */
enum class Privacy(val id: Int, val nameResId: Int) {
    MYSELF(0, R.string.workout_privacy_myself),
    CLUB_EMPLOYEES(3, R.string.workout_privacy_club_employees),
    CLUB(6, R.string.workout_privacy_club),
    EVERYONE(9, R.string.workout_privacy_everyone);

    companion object {
        /**
         * Holds all four levels in declaration order.
         */
        val WORKOUT = values().toList()

        /**
         * An id with no match, such as 4, gives MYSELF instead of failing.
         */
        fun fromId(id: Int): Privacy = values().firstOrNull { it.id == id } ?: MYSELF
    }
}
