/*
 * Supplies the header of the activity section in explore search results, titled with the localized
 * activities string and tagged ACTIVITY so it groups with the activity rows.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.virtuagym.pro.lasalle45.R

internal class ExploreSearchInteractorGetActivityItemsForQueryClosure2x1(private val interactor: ExploreSearchInteractor) : () -> ExploreSearchListHeaderItem {
    override fun invoke(): ExploreSearchListHeaderItem {
        return ExploreSearchListHeaderItem(
            interactor.resourceRetriever.getString(R.string.activities),
            null,
            true,
            ExploreSearchListHeaderItem.HeaderType.ACTIVITY
        )
    }
}
