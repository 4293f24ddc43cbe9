/*
 * Fetches the current member's permissions in the primary club and saves them through the prefs
 * data mapper, as a sync task whose Single blocks the subscribing thread until the suspend
 * download returns and then emits 0L. Both injected fields must be set before sync runs, because
 * the companion helper reads them from the task instance.
 */
package velrato.android.virtuagym.domain.sync.task.coach.permissions

import velrato.android.coaching.domain.api.clubmember.permission.requester.MemberPermissionsRequester
import velrato.android.coaching.domain.db.permission.MemberPermissionPrefsDataMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.Single
import javax.inject.Inject

/**
 * Downloads the permissions of the current member and saves them locally.
 */
class MemberPermissionsSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var requester: MemberPermissionsRequester

    @Inject
    lateinit var dataMapper: MemberPermissionPrefsDataMapper

    override fun sync(): Single<Number> {
        return Single.create<Number> { subscriber ->
            runBlocking {
                downloadMemberPermissions(this@MemberPermissionsSyncTask)
            }

            Logger.debug("member permissions sync task finished")
            // Success is emitted only after the download returned without throwing, and the 0L
            // carries no count.
            subscriber.onSuccess(0L)
        }
    }

    companion object {

        /**
         * Downloads the permissions of the current member in the club and stores them in the prefs.
         */
        private suspend fun downloadMemberPermissions(syncTask: MemberPermissionsSyncTask) {
            val clubID = VelratoAppBase.prefs.primaryClubId
            // When no member id is stored this falls back to 0, and that 0 is still sent to the
            // requester.
            val memberId = VelratoAppBase.prefs.sharedPreferences.getLong("member.member_id", 0)

            val permissions = syncTask.requester.getForMemberInClub(memberId, clubID)
            syncTask.dataMapper.savePermissions(permissions)
        }
    }
}
