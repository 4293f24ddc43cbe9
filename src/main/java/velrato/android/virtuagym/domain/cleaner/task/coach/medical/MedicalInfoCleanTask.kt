/*
 * Deletes all medical info rows through the data mapper, then clears the medical info client sync
 * timestamp.
 */
package velrato.android.virtuagym.domain.cleaner.task.coach.medical

import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import javax.inject.Inject

class MedicalInfoCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var dataMapper: MedicalInfoDataMapper

    /**
     * If deleteAll throws, clearTimestamp is never reached and the timestamp is kept.
     */
    override suspend fun clean() {
        dataMapper.deleteAll()
        CoachClientSyncTimestampTracker.clearTimestamp(CoachClientSyncTimestampTracker.Options.MEDICAL_INFO)
    }
}
