/*
 * Creates the header of the challenge search section: the localized challenges title read through
 * the interactor's resource retriever, no subtitle, show-all enabled and the CHALLENGE header
 * type.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.virtuagym.pro.lasalle45.R

internal class ExploreSearchInteractorGetChallengeListItemsClosure2(
    private val interactor: ExploreSearchInteractor
) : () -> ExploreSearchListHeaderItem {
    override fun invoke(): ExploreSearchListHeaderItem = ExploreSearchListHeaderItem(
        title = interactor.resourceRetriever.getString(R.string.challenges),
        subtitle = null,
        shouldShowAll = true,
        type = ExploreSearchListHeaderItem.HeaderType.CHALLENGE
    )
}
