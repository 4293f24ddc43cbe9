/*
 * Loads the explore-card challenges on the IO dispatcher. It fetches them from challengeRequester,
 * filters them through ChallengeExploreFilter and converts them with ChallengeItemMapper. The Rx
 * chain ends in the project's singleIoMain and runSingleAsync extensions, whose result is the
 * returned list.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.challenge

import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.runSingleAsync
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ChallengeExploreItemInteractor @Inject constructor() {

    /**
     * Field injection fills both fields, so getChallenges must not run before it.
     */
    @Inject
    lateinit var challengeRequester: ChallengeRequester

    @Inject
    lateinit var userDetails: UserDetails

    suspend fun getChallenges(): List<ChallengeItem> = withContext(Dispatchers.IO) {
        // The primary club goes in as clubId and the local user id as challengeId, with status
        // 1 and up to 50 per page.
        val challenges = challengeRequester.requestChallenges(sort = "",
            status = 1,
            clubId = userDetails.clubId,
            challengeId = userDetails.localUserId,
            amountPerPage = 50)

        // Filtering comes before mapping, so hidden challenges and the five-item cap are applied
        // before anything becomes a ChallengeItem.
        return@withContext challenges
            .map(ChallengeExploreFilter(this@ChallengeExploreItemInteractor))
            .map(ChallengeItemMapper)
            .singleIoMain()
            .runSingleAsync()
    }

    companion object
}
