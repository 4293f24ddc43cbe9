/*
 * Fetches the classes a user booked and maps each JSON model to a ClubEvent.
 */
package velrato.android.virtuagym.domain.api.clubevent.requester

import velrato.android.virtuagym.domain.api.FitnessApiClient
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.model.clubevent.ClubEventMapper
import javax.inject.Inject
import retrofit2.HttpException

class ClubEventRequester @Inject constructor() {
    @Inject lateinit var mapper: ClubEventMapper
    @Inject lateinit var apiClient: FitnessApiClient

    /** The user's booked classes; a failed response throws. */
    suspend fun getClubEvents(userId: Long): List<ClubEvent> {
        val response = apiClient.clubEventApi.getClubEvents(userId)
        // Error statuses do not throw on their own with a Response return type, so a non-2xx reply
        // is turned into an HttpException that carries it.
        if (!response.isSuccessful) throw HttpException(response)
        // A null body or null result list gives an empty list rather than an error.
        return response.body()?.result.orEmpty().map(mapper::map)
    }
}
