/*
 * Wraps the habits library sync in an Rx Single that is gated by club and user permissions. On
 * subscription it blocks on a coroutine that checks permissions and, if they allow it, runs
 * HabitsSync. It then reports 0 as success whether the sync ran or was skipped.
 */
package velrato.android.virtuagym.domain.sync.task.habit

import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.sync.HabitsSync
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.Single
import javax.inject.Inject
import velrato.android.common.domain.sync.movetolibrary.SyncTask as LibrarySyncTask

class HabitSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    override fun sync(): Single<Number> {
        // The subscribing thread is blocked until the check and any sync finish, so success is
        // signalled only afterwards.
        return Single.create { subscriber ->
            runBlocking<Unit> {
                // Skipped when the club lacks the habits feature or sync is restricted.
                val shouldSync = !(
                    syncPermissionInteractor.userDetails.isClubMember() &&
                        !syncPermissionInteractor.clubFeatures.isFeatureEnabled(ClubFeatureOption.HABITS) ||
                        syncPermissionInteractor.userDetails.isSyncRestricted()
                    )
                if (shouldSync) {
                    Logger.debug("Run Habits sync task")
                    val task: LibrarySyncTask<Habit> = HabitsSync()
                    task.sync()
                } else {
                    Logger.debug("Run Habits sync task -- SKIPPED")
                }
            }
            Logger.debug("Run Habits sync task finished")
            // Both branches emit 0, so the result never carries a habit count.
            subscriber.onSuccess(0L)
        }
    }
}
