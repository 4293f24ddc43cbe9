/*
 * Used as the error fallback of a club switch: it may switch back first, then always ends in a
 * failure and drops the original throwable.
 */
package velrato.android.virtuagym.domain.coach

import rx.Single
import rx.functions.Func1

class SwitchBackOnErrorFunction(private val coach: SwitchClubCoach, private val prevUserId: Long, private val clubId: Long) : Func1<Throwable, Single<out Long>> {
    override fun call(e: Throwable): Single<out Long> {
        return if (coach.userDetails.prefsUserId != prevUserId) {
            // This fires only if the stored user id changed since the switch began, and it passes
            // prevUserId to switchToClub.
            coach.switchToClub(prevUserId).map { throw Exception("Unable to switch") }
        } else
            Single.just(clubId).map { throw Exception("Unable to switch") }
    }
}
