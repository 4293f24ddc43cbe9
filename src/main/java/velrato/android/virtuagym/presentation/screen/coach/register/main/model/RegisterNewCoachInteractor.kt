/*
 * Wraps each sign-up call in an rx Single and builds no state of its own. updateUser chains two
 * requests: it fetches the current user, edits it, then sends it back.
 * registerCoachPortalWithOwner turns the survey answers into a JSON body and posts it through the
 * nested request type.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.model

import org.json.JSONArray
import org.json.JSONObject
import rx.Single
import velrato.android.common.data.Gender
import velrato.android.common.data.api.request.ApiRequestPost
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.access.email.EmailAccessRequester
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.virtuagym.domain.api.portal.requester.PortalRequester
import velrato.android.virtuagym.domain.preload.FitnessPreloader

/** Sign-up calls of the coach onboarding: the account, the user's name and gender, then the coach portal. */
class RegisterNewCoachInteractor {

    /**
     * None of these five lateinit fields carries an injection annotation, so the creator must
     * assign them. Reading one that is unset throws UninitializedPropertyAccessException.
     */
    lateinit var emailAccessRequester: EmailAccessRequester
    lateinit var userRequester: UserRequester
    lateinit var fitnessPreloader: FitnessPreloader
    lateinit var portalRequester: PortalRequester
    lateinit var userMapper: UserMapper

    /**
     * Getter over fitnessPreloader, so it throws in the same way when that field was never
     * assigned.
     */
    val preloader: FitnessPreloader get() = fitnessPreloader

    /**
     * The requester's Single is returned unchanged, so its errors reach the subscriber as they
     * are.
     */
    fun registerCoachWithAccount(email: String, password: String): Single<AccessResponse> =
        emailAccessRequester.requestAccessWithIpAddress(email, password, true)

    fun updateUser(firstName: String, lastName: String, gender: Gender): Single<ApiResponse> =
        userRequester.getCurrentUser().flatMap { user ->
            user.firstName = firstName
            user.lastName = lastName
            user.gender = gender
            userRequester.updateUser(user)
        }

    /**
     * surveyGoals becomes a JSON array in list order, for example ["workout_plans","scheduling"].
     * An empty list sends an empty array.
     */
    fun registerCoachPortalWithOwner(clubName: String, phoneNumber: String, surveyClientAmount: String,
                                     surveyHasPhysicalLocation: Boolean, surveyGoals: List<String>): Single<ApiResponse> =
        portalRequester.executeApiRequest(PortalApiRequestPost(JSONObject()
            .put("name", clubName)
            .put("phone", phoneNumber)
            .put("survey_client_amount", surveyClientAmount)
            .put("survey_has_physical_location", surveyHasPhysicalLocation)
            .put("survey_goals", JSONArray(surveyGoals))))

    /**
     * jsonBody overrides the base request's body, and getUrl gives the relative path the request
     * is posted to.
     */
    class PortalApiRequestPost(override val jsonBody: JSONObject) : ApiRequestPost() {
        override fun getUrl() = "portal"
    }
}
