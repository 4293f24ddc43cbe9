/*
 * Builds challenge GET requests, runs them through the common executeApiRequest and turns the
 * reply bodies into Challenge objects. searchChallenges and requestChallenges put their arguments
 * into a query map and share parseChallenges. getChallenge puts the id in the path and parses a
 * single object. Parsing runs inside Single.map, so it happens only on subscription, and a
 * malformed body becomes an error of the Single.
 */
package velrato.android.virtuagym.domain.api.challenge

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.virtuagym.domain.api.challenge.request.ChallengesRequestGet
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper
import velrato.android.virtuagym.domain.api.challenge.response.ChallengeApiResponseParser
import velrato.android.virtuagym.domain.api.challenge.response.ChallengesApiResponseParser
import javax.inject.Inject
import rx.Single

/** Loads challenges; replies carry the challenge (or a list of them) under "result". */
class ChallengeRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var challengeMapper: ChallengeMapper
    @Inject lateinit var challengeApiResponseParser: ChallengeApiResponseParser
    @Inject lateinit var challengesApiResponseParser: ChallengesApiResponseParser

    fun executeRequest(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    /**
     * Takes the Single of any request whose reply holds a challenge list, so executeRequest
     * callers can reuse this parsing.
     */
    fun parseChallenges(response: Single<ApiResponse>): Single<List<Challenge>> =
            response.map { challengesApiResponseParser.parse(it.body) }

    /**
     * mapOf keeps insertion order, so searchChallenges("run", 1, 5, 7, 20) gives
     * challenge?query=run&page=1&club_id=5&user_id=7&per_page=20, each value turned into a string
     * and URL-encoded by ChallengesRequestGet.
     */
    fun searchChallenges(query: String, page: Int, clubId: Number, userId: Number, perPage: Int): Single<List<Challenge>> =
            parseChallenges(executeApiRequest(ChallengesRequestGet("challenge",
                    mapOf("query" to query, "page" to page, "club_id" to clubId, "user_id" to userId, "per_page" to perPage))))

    fun requestChallenges(sort: String, status: Int, clubId: Number, challengeId: Number, amountPerPage: Int): Single<List<Challenge>> =
            parseChallenges(executeApiRequest(ChallengesRequestGet("challenge",
                    mapOf("sort" to sort, "status" to status, "club_id" to clubId, "challenge_id" to challengeId, "per_page" to amountPerPage))))

    /**
     * A reply without a "result" object fails this Single, while the list methods give an empty
     * list instead.
     */
    fun getChallenge(challengeId: Long, userId: Number, clubId: Number): Single<Challenge> =
            executeApiRequest(ChallengesRequestGet("challenge/$challengeId", mapOf("user_id" to userId, "club_id" to clubId)))
                    .map { challengeApiResponseParser.parse(it.body) }
}
