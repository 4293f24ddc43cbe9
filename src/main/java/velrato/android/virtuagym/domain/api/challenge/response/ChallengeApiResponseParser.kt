/*
 * Turns a single-challenge reply body into a Challenge with a fresh ChallengeMapper.
 */
package velrato.android.virtuagym.domain.api.challenge.response

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper
import org.json.JSONObject
import javax.inject.Inject

/** Reads the one challenge under "result". */
class ChallengeApiResponseParser @Inject constructor() {
    /**
     * getJSONObject throws JSONException when "result" is missing or is not an object.
     */
    fun parse(body: String): Challenge = ChallengeMapper().map(JSONObject(body).getJSONObject("result"))
}
