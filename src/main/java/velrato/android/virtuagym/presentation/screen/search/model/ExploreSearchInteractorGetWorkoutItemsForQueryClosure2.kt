/*
 * Builds the workouts section of explore search results for one query. When invoked, it wraps the
 * query in a WorkoutFilter and asks the interactor's workoutPreviewRetrieveInteractor for matching
 * previews. That result goes through runSingleAsync, and the outcome is handed to buildSection
 * with a WORKOUT header lambda and a mapper that turns each preview into a result row.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetWorkoutItemsForQueryClosure2(
    private val query: String,
    private val interactor: ExploreSearchInteractor
) : suspend (CoroutineScope) -> List<ListItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ListItem> {
        val workoutFilter = WorkoutFilter(searchQuery = query)
        // The value returned by getWorkoutPreviews is not passed on directly; runSingleAsync is
        // applied first, and its result becomes the list for buildSection.
        val workouts = interactor.workoutPreviewRetrieveInteractor.getWorkoutPreviews(workoutFilter, false).runSingleAsync()

        return interactor.buildSection(
            list = workouts,
            header = {
                ExploreSearchListHeaderItem(
                    title = interactor.resourceRetriever.getString(R.string.workouts),
                    subtitle = null,
                    type = ExploreSearchListHeaderItem.HeaderType.WORKOUT,
                    shouldShowAll = true
                )
            },
            mapper = {
                val imageUrl = interactor.getActivityThumbUrl(it.thumbnail ?: "")
                ExploreSearchListResultItem(
                    headerType = ExploreSearchListHeaderItem.HeaderType.WORKOUT,
                    itemType = ExploreSearchListResultItem.ResultType.WORKOUT,
                    recentSearchLocalId = null,
                    localId = it.elraLorLocalId,
                    remoteId = null,
                    imageUrl = imageUrl,
                    title = it.name,
                    label = "",
                    subtitle = it.subtitle,
                    isPro = it.isProOnly
                )
            }
        )
    }
}
