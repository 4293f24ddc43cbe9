/*
 * Pairs each sync worker class with a technical name. Each entry builds its
 * SyncWorkerManager.SyncWorkerType once, when the enum is initialised, and the workers shown here
 * return that object from getSyncWorkerType.
 */
package velrato.android.virtuagym.domain.sync.worker

import androidx.work.ListenableWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager

/** The app's sync workers, each under the name it is logged with. */
enum class FitnessSyncWorkerType(technicalName: String, workerClass: Class<out ListenableWorker>) {
    /**
     * Each entry needs a class extending ListenableWorker, which the constructor's Class<out
     * ListenableWorker> type enforces.
     */
    LOGIN_SYNC("login_sync", FitnessLoginSyncWorker::class.java),
    FULL_SYNC("full_sync", FitnessFullSyncWorker::class.java),
    FROM_BACKGROUND_SYNC("from_background_sync", FitnessFromBackgroundSyncWorker::class.java),
    TO_BACKGROUND_SYNC("to_background_sync", FitnessToBackgroundSyncWorker::class.java),
    CLUB_SYNC("club_sync", ClubSyncWorker::class.java),
    NOTIFICATION_SYNC("notification_sync", FitnessNotificationSyncWorker::class.java),
    JOINED_GROUPS_SYNC("joined_groups_sync", FitnessJoinedGroupsSyncWorker::class.java),
    ACTIVITY_SYNC("activity_sync", FitnessActivitySyncWorker::class.java),
    ACTIVITY_DIRTY_SYNC("activity_dirty_sync", FitnessActivityDirtySyncWorker::class.java),
    CHALLENGE_UPDATE_SYNC("challenge_update_sync", FitnessChallengeUpdateSyncWorker::class.java),
    COACH_CLIENTS_SYNC("coach_clients_sync", CoachClientsSyncWorker::class.java),
    COACH_SELECTED_CLIENT_SYNC("coach_selected_client_sync", CoachSelectedClientSyncWorker::class.java);

    /**
     * technicalName and workerClass are constructor parameters without val, so type is the only
     * member through which an entry exposes them.
     */
    val type = SyncWorkerManager.SyncWorkerType(technicalName, workerClass)
}
