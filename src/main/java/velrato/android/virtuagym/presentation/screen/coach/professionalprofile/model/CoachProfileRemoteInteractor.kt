/*
 * Sends a coach profile to the backend under the user id from UserDetails, after
 * CoachProfileMapper turns it into a request body. uploadCoachProfile posts it and
 * updateCoachProfile puts it, and both return the raw Retrofit response for the caller to check.
 * The fields are injected after construction, so they must be filled before either method runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.model

import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper
import velrato.android.common.domain.UserDetails
import retrofit2.Response
import javax.inject.Inject

class CoachProfileRemoteInteractor @Inject constructor() {

    @Inject lateinit var coachProfileRequester: CoachProfileRequester

    @Inject lateinit var mapper: CoachProfileMapper

    @Inject lateinit var userDetails: UserDetails

    /**
     * Upload coach profile to backend
     ** @param profile Coach profile
     ** @return Response<Void>
     */
    suspend fun uploadCoachProfile(profile: CoachProfile): Response<Void?> {
        // The id comes from UserDetails, not from the profile being sent.
        val userId = userDetails.prefsUserId
        val body = mapper.toRequestBody(profile)
        return coachProfileRequester.postProfile(userId, body)
    }

    /**
     * Update coach profile
     ** @param profile Coach profile
     ** @return Response<Void>
     */
    suspend fun updateCoachProfile(profile: CoachProfile): Response<Void?> {
        val userId = userDetails.prefsUserId
        val body = mapper.toRequestBody(profile)
        // The body is the same as in uploadCoachProfile; only the requester call differs.
        return coachProfileRequester.putProfile(userId, body)
    }
}
