/*
 * Gathers all of a coach's clients by following the coach-client API's paging, then maps the raw
 * JSON models into CoachClient objects. Each page's results are appended in arrival order. The
 * server's next_page value becomes the query parameter for the next call. Either every page loads
 * and the whole mapped list is returned, or a Throwable is thrown and nothing is returned.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.api.client.jsonmodel.CoachClientJsonModel
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.extensions.mapJsonListWith
import javax.inject.Inject

class CoachClientRequester
@Inject
constructor() : ApiRequester() {

    @Inject
    lateinit var mapper: CoachClientMapper

    @Inject
    lateinit var coachApiClient: CoachApiClient

    suspend fun getAllByPagination(
            coachId: Long,
            limit: Int
    ): List<CoachClient> {
        val responseList = mutableListOf<CoachClientJsonModel>()
        // Null marks the first request, which is sent with no extra query parameters.
        var nextPageUrl: String? = null
        var isLastPage = false
        var errorMessage: String? = null

        // Any failure while paging stops the loop and is rethrown with its message afterwards
        while (!isLastPage && errorMessage == null) {
            try {
                val params: Map<String, String> =
                        if (nextPageUrl == null) {
                            emptyMap()
                        } else {
                            // Expects a single key=value pair, so "page=2" becomes mapOf("page" to
                            // "2"). A value with no "=" or with several splits into a size other
                            // than 2 and ends paging through the catch below.
                            val splitData = nextPageUrl.split("=")
                            if (splitData.size == 2) {
                                mapOf(splitData[0] to splitData[1])
                            } else {
                                throw Throwable(
                                        "Invalid next page parameter : $nextPageUrl"
                                )
                            }
                        }

                // coachId fills two argument positions and limit sets the page size. The 500L
                // literal is sent unchanged on every page.
                val response = coachApiClient.coachClientApi.get(
                        coachId,
                        limit,
                        500L,
                        coachId,
                        params
                )

                val responseBody = response.body()
                if (response.isSuccessful &&
                                responseBody != null) {
                    responseList.addAll(responseBody.result)

                    // A missing results_remaining counts as 0. Paging stops when the server
                    // reports nothing remaining or gives an empty or missing next_page, even if
                    // the other field suggests more.
                    val remainingResults = responseBody.status.results_remaining ?: 0
                    if (remainingResults > 0 && !responseBody.status.next_page.isNullOrEmpty()) {
                        nextPageUrl = responseBody.status.next_page!!
                    } else {
                        isLastPage = true
                    }
                } else {
                    errorMessage = response.message() ?: "Pagination Error - Coach Client"
                }
            } catch (e: Throwable) {
                errorMessage = e.message ?: "Pagination Error - Coach Client"
            }
        }

        // Pages collected before the error are discarded, not returned.
        errorMessage?.let { throw Throwable(it) }

        return responseList.mapJsonListWith(mapper)
    }
}
