package velrato.android.virtuagym.presentation.widget.card.nutrition.history.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.domain.api.nutrition.history.requester.NutritionHistoryRequester
import javax.inject.Inject

/**
 * Gives the nutrition history card its requester and the start of the week it shows.
 */
class NutritionHistoryRetrieveInteractor @Inject constructor() {
    @Inject lateinit var requester: NutritionHistoryRequester
    @Inject lateinit var userDetails: UserDetails

    /**
     * Start of the day six days ago, so the card covers the last seven days including today.
     */
    fun getStartTimestamp(): Timestamp = Timestamp.now().startOfDay().plusDays(-6)
}
