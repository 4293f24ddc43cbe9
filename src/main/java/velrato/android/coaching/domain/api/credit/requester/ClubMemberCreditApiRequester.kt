/*
 * Wraps the credit endpoints of apiClient.creditClient in suspend functions, each of which
 * switches to Dispatchers.IO before making its call. getCredits returns the raw Retrofit Response.
 * getHistory returns a list already mapped to model items by historyItemMapper. putCredit builds
 * its request body through mapper. The injector must set all three fields before any method runs.
 */
package velrato.android.coaching.domain.api.credit.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.api.credit.response.ClubMemberCreditGetResponse
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItemMapper
import velrato.android.coaching.domain.model.credit.ClubMemberCreditMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapResponseList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import javax.inject.Inject

class ClubMemberCreditApiRequester @Inject constructor() {

    /**
     * These fields are injected after construction, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var mapper: ClubMemberCreditMapper
    @Inject lateinit var historyItemMapper: ClubMemberCreditHistoryItemMapper
    @Inject lateinit var apiClient: CoachApiClient

    suspend fun getCredits(
        clubId: Long,
        memberId: Long
    ): Response<ClubMemberCreditGetResponse> = withContext(Dispatchers.IO) {
        // The third argument is a fixed 1. The Response is returned without checking its status,
        // so the caller must handle error codes.
        apiClient.creditClient.getCredits(
            clubId,
            memberId,
            1
        )
    }

    suspend fun getHistory(
        clubId: Long,
        memberId: Long,
        type: String,
        lastCreditTimestamp: Timestamp
    ): List<ClubMemberCreditHistoryItem> = withContext(Dispatchers.IO) {
        val response = apiClient.creditClient.getHistory(
            clubId,
            memberId,
            type,
            lastCreditTimestamp.millis
        )
        response.mapResponseList(historyItemMapper)
    }

    suspend fun putCredit(
        credit: ClubMemberCredit,
        value: Int,
        note: String,
        modifiedOn: Timestamp?
    ): Response<Void> = withContext(Dispatchers.IO) {
        // modifiedOn may be null and is passed to mapper unchanged. The club and member ids in the
        // call come from credit, not from the built body.
        val requestBody = mapper.andThenBody(
            credit,
            value,
            note,
            modifiedOn
        )
        apiClient.creditClient.putCredit(
            credit.clubId,
            credit.memberId,
            requestBody
        )
    }
}
