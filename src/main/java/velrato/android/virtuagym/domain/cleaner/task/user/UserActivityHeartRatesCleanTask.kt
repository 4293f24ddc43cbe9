/*
 * Drops all stored activity heart rate data as a repository clean step, using the delete-all heart
 * rate operation.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.activity_core.domain.db.activityheartratesession.ActivityHeartRateSessionDataMapper
import velrato.android.activity_core.domain.db.activityheartratesession.operation.DeleteAllActivityHeartRates
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

class UserActivityHeartRatesCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var dataMapper: ActivityHeartRateSessionDataMapper

    override suspend fun clean() {
        // clean does not hand back the operation's result; it returns once execute has.
        DeleteAllActivityHeartRates().execute()
    }
}
