/*
 * Loads ElraLor records from the activity-core API on the IO dispatcher. Each request asks only
 * for data newer than an epoch that CommonSyncTimestampTracker keeps under a separate option for
 * each source. The paged sources go through fetchAllPages with maxPerPage, and the injected mapper
 * turns the JSON pages into ElraLor objects. The used list comes from a single request. Both
 * injected fields must be set before any fetch runs.
 */
package velrato.android.activity_core.domain.api.elralor.requester

import velrato.android.activity_core.domain.api.ActivityCoreApiClient
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.extensions.fetchAllPages
import velrato.android.common.extensions.mapJsonListWith
import velrato.android.common.extensions.mapResponseList
import javax.inject.Inject
import rx.Single
import rx.functions.FuncN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ElraLorRequester @Inject constructor() : ApiRequester() {

    @Inject
    lateinit var mapper: ElraLorMapper

    @Inject
    lateinit var activityCoreApiClient: ActivityCoreApiClient

    private val maxPerPage by lazy { defaultMaxPerPage }

    suspend fun getClub(): List<ElraLor> = withContext(Dispatchers.IO) {
        val takeFrom = CommonSyncTimestampTracker.getEpochFor(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB).seconds
        fetchAllPages(maxPerPage) { page, perPage ->
            activityCoreApiClient.elraLorApi.getClub(takeFrom, 1, page, perPage, "mine", null)
        }.mapJsonListWith(mapper)
    }

    suspend fun getFromContentClub(contentClubId: Long, contentClubParentId: Long): List<ElraLor> = withContext(Dispatchers.IO) {
        // The epoch is keyed by contentClubParentId, so each parent club keeps its own sync point.
        // The club id goes to the API as a string where getClub passes "mine".
        val takeFrom = CommonSyncTimestampTracker.getEpochFor(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_SUBSCRIBED_CLUB, contentClubParentId).seconds
        fetchAllPages(maxPerPage) { page, perPage ->
            activityCoreApiClient.elraLorApi.getClub(takeFrom, 1, page, perPage, contentClubId.toString(), contentClubParentId)
        }.mapJsonListWith(mapper)
    }

    suspend fun getMine(): List<ElraLor> = withContext(Dispatchers.IO) {
        val takeFrom = CommonSyncTimestampTracker.getEpochFor(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE).seconds
        // Every item mapped here is then flagged isMine = true, while the other sources leave that
        // flag as the mapper set it.
        fetchAllPages(maxPerPage) { page, perPage ->
            activityCoreApiClient.elraLorApi.getMine(takeFrom, 1, page, perPage)
        }.mapJsonListWith(mapper).onEach { it.isMine = true }
    }

    suspend fun getPlatform(): List<ElraLor> = withContext(Dispatchers.IO) {
        val takeFrom = CommonSyncTimestampTracker.getEpochFor(CommonSyncTimestampTracker.Options.PLAN_DEFINITION).seconds
        fetchAllPages(maxPerPage) { page, perPage ->
            activityCoreApiClient.elraLorApi.getPlatform(takeFrom, 1, page, perPage)
        }.mapJsonListWith(mapper)
    }

    suspend fun getUsed(): List<ElraLor> = withContext(Dispatchers.IO) {
        // coerceAtLeast(1) raises a zero or negative epoch to 1, so an epoch of 0 is sent as 1.
        // The other sources pass their epoch unchanged.
        val takeFrom = CommonSyncTimestampTracker.getEpochFor(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_USED).seconds.coerceAtLeast(1)
        // There is no paging here: a single call is made, and its response list is mapped
        // directly.
        activityCoreApiClient.elraLorApi.getUsed(takeFrom, 1).mapResponseList(mapper)
    }

    /** One Single for all [requests], succeeding once every one has succeeded. */
    fun zipRequests(requests: List<Single<*>>): Single<Boolean> =
        if (requests.isEmpty()) Single.just(true) else Single.zip(requests, FuncN { true })

    companion object {
        // This is the page size that every paged source hands to fetchAllPages, through
        // maxPerPage.
        const val defaultMaxPerPage = 100
    }
}
