/*
 * Fetches one page of a challenge's rankings for the chosen rank option and maps each entry to a
 * leaderboard user row, returning an empty list when the response has no body or no result.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChallengeLeaderboardInteractor @Inject constructor() {

    suspend fun getRankedUsers(challengeId: Long, rankOption: ChallengeLeaderboardRankOption, pageComponent: Int): List<ListItem> {
        // The request runs on the IO dispatcher, so callers can launch this from any coroutine
        // scope.
        return withContext(Dispatchers.IO) {
            val response = apiClient.challengesApi.getChallengeRankings(challengeId, rankOption.technicalName, PAGE_SIZE, pageComponent)
            response.body()?.result?.map {
                ChallengeLeaderboardUserItem(
                    userId = it.user_id,
                    rank = it.ranking.toInt(),
                    imageId = it.user_avatar.orEmpty(),
                    userName = it.user_displayname,
                    value = it.dif_since_start.toInt().toString(),
                    unit = it.unit.orEmpty(),
                )
            } ?: listOf()
        }
    }

    @Inject
    lateinit var apiClient: RetrofitApiClient

    companion object {
        /**
         * Each request asks the server for up to 100 rankings per page.
         */
        private const val PAGE_SIZE: Int = 100
    }
}
