/*
 * Ties the only sync worker type, named "achievement_sync", to the AchievementSyncWorker class.
 */
package velrato.android.features.achievements.domain.sync

import velrato.android.common.domain.sync.worker.SyncWorkerManager

enum class AchievementSyncWorkerType(val type: SyncWorkerManager.SyncWorkerType) {
    ACHIEVEMENT_SYNC(SyncWorkerManager.SyncWorkerType("achievement_sync", AchievementSyncWorker::class.java))
}
