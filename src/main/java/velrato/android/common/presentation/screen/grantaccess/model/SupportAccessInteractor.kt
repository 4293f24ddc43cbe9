/*
 * Reads the support-access expiry from an API response and picks the user id that support-access
 * requests target. The presenter calls getTargetUserId to build each request and
 * parseAccessDetails on the response body. A body whose result.access_until can't be read is
 * logged and becomes 0 seconds, not an error.
 */
package velrato.android.common.presentation.screen.grantaccess.model

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.supportaccess.requester.SupportAccessRequester
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class SupportAccessInteractor @Inject constructor() {

    @Inject
    lateinit var supportAccessRequester: SupportAccessRequester

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * The apiResponse parameter has no val, so it is only passed to the constructor and only
     * accessUntil can be read from an instance.
     */
    open class SupportAccessDetails(apiResponse: ApiResponse, val accessUntil: Timestamp)

    fun getTargetUserId() = if (userDetails.isLoggedIn) {
        userDetails.prefsUserId
    } else {
        // Fallback target user id
        1L
    }

    fun parseAccessDetails(response: ApiResponse): SupportAccessDetails {
        // access_until is read as whole seconds and passed to Timestamp.fromSeconds below.
        val rawResponseAccessUntil = try {
            JSONObject(response.body)
                .getJSONObject("result")
                .getLong("access_until")
        } catch (exception: JSONException) {
            Logger.logException(exception)
            // A missing key, a non-numeric value or a malformed body all give 0 seconds, so
            // JSONException never reaches the caller's error path.
            0L
        }
        return SupportAccessDetails(response, Timestamp.fromSeconds(rawResponseAccessUntil))
    }

}
