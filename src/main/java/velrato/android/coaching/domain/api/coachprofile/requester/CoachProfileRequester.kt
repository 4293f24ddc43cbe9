/*
 * Runs the coach profile network calls off the main thread. Each suspend method switches to
 * Dispatchers.IO, gets the coach profile client from the injected CoachApiClient and makes one
 * call. The detail, post and put calls return the raw Retrofit Response, so callers must check the
 * status themselves. The list call instead passes its response through the injected mapper and
 * returns domain CoachProfile objects.
 */
package velrato.android.coaching.domain.api.coachprofile.requester

import velrato.android.coaching.domain.api.CoachApiClient
import velrato.android.coaching.domain.api.coachprofile.requestbody.CoachProfileRequestBody
import velrato.android.coaching.domain.api.coachprofile.response.CoachProfileDetailGetResponse
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper
import velrato.android.common.extensions.mapResponseList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import javax.inject.Inject

class CoachProfileRequester @Inject constructor() {

    /**
     * These fields are injected after construction. Calling any method before injection has filled
     * these lateinit fields throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var apiClient: CoachApiClient

    @Inject
    lateinit var mapper: CoachProfileMapper

    suspend fun getProfileDetails(
        coachId: Long,
        clubId: Long,
        generatePreSignedUrl: Boolean
    ): Response<CoachProfileDetailGetResponse> {
        return withContext(Dispatchers.IO) {
            apiClient.coachProfileApiClient().getCoachProfile(
                coachId, clubId, generatePreSignedUrl
            )
        }
    }

    suspend fun getProfiles(
        coachId: Long
    ): List<CoachProfile> {
        return withContext(Dispatchers.IO) {
            // The mapping also runs inside the IO context, so the caller receives a finished list.
            apiClient.coachProfileApiClient().getCoachProfiles(
                coachId
            ).mapResponseList(mapper)
        }
    }

    suspend fun postProfile(
        coachId: Long,
        coachProfileRequestBody: CoachProfileRequestBody
    ): Response<Void?> {
        return withContext(Dispatchers.IO) {
            apiClient.coachProfileApiClient().post(
                coachId,
                coachProfileRequestBody
            )
        }
    }

    suspend fun putProfile(
        coachId: Long,
        coachProfileRequestBody: CoachProfileRequestBody
    ): Response<Void?> {
        return withContext(Dispatchers.IO) {
            apiClient.coachProfileApiClient().put(
                coachId,
                coachProfileRequestBody
            )
        }
    }
}
