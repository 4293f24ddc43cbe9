package velrato.android.common.domain.db.clubmember

import velrato.android.common.domain.model.usersettings.UserSettings
import rx.functions.Func2

/**
 * Func combining its two arguments into a pair.
 */
class ClubMemberPairFunc(val kind: Int) : Func2<Any?, Any?, Any> {
    /**
     * Kind selects how the two arguments are cast and paired.
     */
    override fun call(a: Any?, b: Any?): Any {
        return when (kind) {
            0 -> Pair(a as String?, b as String?)
            1 -> {
                val first = a as List<*>
                // b is the screen's CoachClientGoalInteractor.CoachClientGoal, paired as it is
                // Builds the Android platform Pair, not the Kotlin Pair returned by the other
                // kinds.
                android.util.Pair(first, b)
            }
            else -> {
                val scheduleEnabledInAnyClub = a as Boolean
                val settings = b as UserSettings?
                Pair(scheduleEnabledInAnyClub, settings!!)
            }
        }
    }

    companion object {
        val STRING_PAIR = ClubMemberPairFunc(0)
        val LIST_AND_GOAL_PAIR = ClubMemberPairFunc(1)
        val SCHEDULE_AND_SETTINGS_PAIR = ClubMemberPairFunc(2)
    }
}
