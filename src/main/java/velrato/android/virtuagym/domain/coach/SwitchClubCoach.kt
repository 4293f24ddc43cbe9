/*
 * Switches the coach to a club and then syncs its data as one Single. Each step reads the injected
 * fields, so they must all be set before either method runs.
 */
package velrato.android.virtuagym.domain.coach

import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.club.ClubSyncTask
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.domain.sync.task.coach.CoachClientSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.permissions.MemberPermissionsSyncTask
import rx.Single
import javax.inject.Inject

/**
 * SwitchClubCoachAction indices choose the step: 0 syncs clubs, 1 syncs coach clients, and 2 syncs
 * member permissions.
 */
class SwitchClubCoach @Inject constructor() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var switchClub: SwitchClub
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var coachClientSyncTask: CoachClientSyncTask
    @Inject lateinit var memberPermissionsSyncTask: MemberPermissionsSyncTask
    @Inject lateinit var clubSyncTask: ClubSyncTask
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    fun switchClubAndSync(clubId: Long): Single<Long> {
        // Read when the method is called, not at subscription, so the error fallback compares
        // against the id from before the switch.
        val lastSwitchedUserId = userDetails.prefsUserId

        // Switch club, then sync clubs and coach clients; on failure switch back if needed and fail.
        return Single.create(SyncTaskOnSubscribe(this))
                .flatMap { switchToClub(clubId) }
                .flatMap(SwitchClubCoachAction(this, 0))
                .flatMap(SwitchClubCoachAction(this, 1))
                .map(ConstantLongFunc(clubId))
                .onErrorResumeNext(SwitchBackOnErrorFunction(this, lastSwitchedUserId, clubId))
    }

    fun switchToClub(clubId: Long): Single<Number> {
        // The loaded club is ignored, and the emitted value comes from the member permission sync.
        return switchClub.loadClub(clubId).flatMap(SwitchClubCoachAction(this, 2))
    }
}
