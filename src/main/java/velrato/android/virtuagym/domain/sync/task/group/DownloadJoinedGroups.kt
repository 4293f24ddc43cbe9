/*
 * Downloads the groups the current user has joined and makes them the groups stored locally. On
 * subscription it requests joined groups for the user id kept in preferences. It maps the response
 * through a blocking delete-then-replace in the data mapper and passes the returned count to a
 * callback that updates the GROUPS sync timestamp. Failures go to OnSyncError.
 */
package velrato.android.virtuagym.domain.sync.task.group

import velrato.android.common.domain.api.group.request.GroupJoinedApiRequestGet
import velrato.android.common.domain.api.group.requester.GroupRequester
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.virtuagym.domain.db.group.GroupDataMapper
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadJoinedGroups @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject
    lateinit var requester: GroupRequester

    @Inject
    lateinit var dataMapper: GroupDataMapper

    // Clears all stored groups and stores the joined ones instead.
    private fun replaceJoinedGroups(joinedGroups: List<Group>): Int {
        // runBlocking holds the Rx thread until both suspend calls finish, so map gets the Int
        // synchronously.
        return runBlocking {
            // The delete runs first so that groups the user has left do not remain next to the
            // replaced ones.
            dataMapper.deleteAllGroups()
            dataMapper.replaceGroups(joinedGroups)
        }
    }

    override fun call(subscriber: SingleSubscriber<in Number>) {
        val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
            subscriber,
            "joined groups downloaded",
            CommonSyncTimestampTracker.Options.GROUPS
        )
        val onError = OnSyncError(subscriber)
        val userId = requester.userDetails.prefsUserId
        requester.requestJoinedGroups(GroupJoinedApiRequestGet(userId))
            .map { replaceJoinedGroups(it) }
            .subscribe(onSuccess, onError)
    }
}
