package velrato.android.virtuagym.domain.model.challenge

import org.json.JSONObject
import javax.inject.Inject

/** Reads challenges from the API's JSON. */
class ChallengeMapper @Inject constructor() {
    fun map(json: JSONObject) = Challenge(json)
}
