package velrato.android.virtuagym.presentation.screen.coach.client.account.model

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.api.response.ApiResponse
import rx.functions.Func1

/**
 * Maps an API response back to the coach client; for any code other than 0 the client's pending action is cleared first.
 */
class CoachClientApiResponseMapper(
    val coachClient: CoachClient,
    val code: Int
) : Func1<ApiResponse, CoachClient> {

    /**
     * The response body itself is never read; only the code decides the result.
     */
    override fun call(response: ApiResponse): CoachClient {
        return when (code) {
            0 -> coachClient
            else -> {
                // Mutates the passed client in place, so holders of the same instance see the
                // cleared action.
                coachClient.pendingAction = null
                coachClient
            }
        }
    }
}
