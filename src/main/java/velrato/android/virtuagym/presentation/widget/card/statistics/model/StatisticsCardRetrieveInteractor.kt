package velrato.android.virtuagym.presentation.widget.card.statistics.model

import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import javax.inject.Inject

/**
 * Fetches the profile whose all-time totals the statistics card shows.
 */
class StatisticsCardRetrieveInteractor @Inject constructor() {
    @Inject lateinit var userProfileRequester: UserProfileRequester

    fun retrieveProfile(userId: Int) = userProfileRequester.retrieveUserProfile(userId)
}
