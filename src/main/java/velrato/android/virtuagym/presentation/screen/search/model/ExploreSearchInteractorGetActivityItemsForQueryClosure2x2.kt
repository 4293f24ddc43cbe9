/*
 * Maps one activity browser item to an explore search result row whose header and result type are
 * both ACTIVITY, carrying the item's activity definition id, a thumbnail URL resolved through the
 * interactor, and its text fields.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem

internal class ExploreSearchInteractorGetActivityItemsForQueryClosure2x2(private val interactor: ExploreSearchInteractor) : (ActivityBrowserItem) -> ExploreSearchListResultItem {
    override fun invoke(result: ActivityBrowserItem): ExploreSearchListResultItem {
        // thumbnailUrl and title must be non-null or the mapping throws a NullPointerException; a
        // missing subtitle or equipment becomes an empty string.
        return ExploreSearchListResultItem(
            ExploreSearchListHeaderItem.HeaderType.ACTIVITY,
            ExploreSearchListResultItem.ResultType.ACTIVITY,
            null,
            null,
            result.activityDefinitionRemoteId,
            interactor.getActivityThumbUrl(result.thumbnailUrl!!),
            result.title!!,
            result.subtitle ?: "",
            result.equipment ?: "",
            result.isPro
        )
    }
}
