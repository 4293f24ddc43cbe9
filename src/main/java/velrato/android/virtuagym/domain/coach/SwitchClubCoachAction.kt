/*
 * Runs one of three sync calls on the coach, chosen by a fixed index, and ignores the upstream
 * value.
 */
package velrato.android.virtuagym.domain.coach

import rx.Single
import rx.functions.Func1

class SwitchClubCoachAction(private val coach: SwitchClubCoach, private val index: Int) : Func1<Any, Single<out Number>> {
    override fun call(t: Any): Single<out Number> {
        return when (index) {
            0 -> coach.clubSyncTask.sync()
            1 -> coach.coachClientSyncTask.createSyncSingle()
            else -> coach.memberPermissionsSyncTask.sync()
        }
    }
}
