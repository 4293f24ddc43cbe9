package velrato.android.virtuagym.domain.api.challenge.response

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper
import org.json.JSONObject
import javax.inject.Inject

/** Reads the challenges under "result"; no "result" array gives an empty list. */
class ChallengesApiResponseParser @Inject constructor() {
    fun parse(body: String): List<Challenge> {
        val result = JSONObject(body).optJSONArray("result") ?: return emptyList()
        val mapper = ChallengeMapper()
        return (0 until result.length()).map { mapper.map(result.getJSONObject(it)) }
    }
}
