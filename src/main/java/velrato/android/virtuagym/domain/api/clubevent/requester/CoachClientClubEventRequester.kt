/*
 * Fetches the classes a coach client booked through the member endpoint and maps each JSON model
 * to a ClubEvent.
 */
package velrato.android.virtuagym.domain.api.clubevent.requester

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.virtuagym.domain.api.FitnessApiClient
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.model.clubevent.ClubEventMapper
import javax.inject.Inject
import retrofit2.HttpException

class CoachClientClubEventRequester @Inject constructor() {
    @Inject lateinit var mapper: ClubEventMapper
    @Inject lateinit var apiClient: FitnessApiClient

    /**
     * getClubEvents takes the member id as an argument and does not read this field; reading it
     * before it is assigned throws.
     */
    lateinit var coachClient: CoachClient

    /** The classes booked by the client with this member id; a failed response throws. */
    suspend fun getClubEvents(memberId: Long): List<ClubEvent> {
        val response = apiClient.clubEventApi.getMemberClubEvents(memberId)
        // A non-2xx status would otherwise come back as a normal Response, so it is raised as an
        // HttpException holding that response.
        if (!response.isSuccessful) throw HttpException(response)
        // A missing body or result gives an empty list.
        return response.body()?.result.orEmpty().map(mapper::map)
    }
}
