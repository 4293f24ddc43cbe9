/*
 * Maps a challenge to a CHALLENGE search result row. It takes the id, name, thumbnail and premium
 * flag from the challenge and shows the remaining days as the subtitle.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.ceil

internal class ExploreSearchInteractorGetChallengeListItemsClosure3(
    private val interactor: ExploreSearchInteractor
) : (Challenge) -> ExploreSearchListResultItem {
    override fun invoke(challenge: Challenge): ExploreSearchListResultItem {
        // Seconds are rounded up to whole hours, then hours are rounded up to whole days. For
        // example, 90000 s gives 25 h, and 25/24 ≈ 1.04 rounds up to 2 days, while 0 s gives 0
        // days.
        val remainingDays = ceil(ceil(challenge.getSecondsLeft() / 3600.0f).toInt() / 24.0f).toInt()
        return ExploreSearchListResultItem(
            headerType = ExploreSearchListHeaderItem.HeaderType.CHALLENGE,
            itemType = ExploreSearchListResultItem.ResultType.CHALLENGE,
            recentSearchLocalId = null,
            localId = null,
            remoteId = challenge.remoteId,
            imageUrl = interactor.getActivityThumbUrl(challenge.thumbnail),
            title = challenge.name,
            label = "",
            subtitle = when {
                // The day count picks the plural form and also fills its placeholder, and a count
                // of zero or less yields an empty subtitle.
                remainingDays > 0 -> interactor.resourceRetriever.getQuantityString(R.plurals.x_days_left, remainingDays, remainingDays)
                else -> ""
            },
            isPro = challenge.isPremium
        )
    }
}
