package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetEventItemsForQueryClosure2(
    private val interactor: ExploreSearchInteractor,
    private val query: String
) : suspend (CoroutineScope) -> List<*> {
    override suspend fun invoke(scope: CoroutineScope): List<*> {
        // Upcoming events are fetched once and stored on the interactor; later queries filter that
        // stored list.
        val events = interactor.upcomingEvents
            ?: interactor.eventExploreItemInteractor.getEvents(null, false).also { interactor.upcomingEvents = it }
        return interactor.buildSection(
            events.filter {
                // Events without an activity definition are dropped. This is what makes the `!!`
                // in resultMapper hold. A match on name, description, title or any instructor name
                // counts, ignoring case.
                it.activityDefinition != null && (it.activityDefinition.name.contains(query, ignoreCase = true) ||
                    it.activityDefinition.description.contains(query, ignoreCase = true) ||
                    it.title?.contains(query, ignoreCase = true) == true ||
                    it.instructors.any { trainer -> trainer.name.contains(query, ignoreCase = true) })
            }
                .sortedByDescending { interactor.matchesEvent(it, query) },
            headerProvider = {
                ExploreSearchListHeaderItem(
                    title = interactor.resourceRetriever.getString(R.string.classes),
                    subtitle = when {
                        // With the schedule enabled the header has no subtitle. Otherwise it shows
                        // the explanatory classes subtitle.
                        interactor.clubFeatures.isScheduleEnabled() -> null
                        else -> interactor.resourceRetriever.getString(R.string.explore_search_classes_subtitle)
                    },
                    headerType = ExploreSearchListHeaderItem.HeaderType.CLASS,
                    isActiveSearchResult = true
                )
            },
            resultMapper = {
                val event = it.activityDefinition!!
                ExploreSearchListResultItem(
                    headerType = ExploreSearchListHeaderItem.HeaderType.CLASS,
                    resultType = ExploreSearchListResultItem.ResultType.CLASS,
                    null,
                    null,
                    itemId = event.remoteId,
                    thumb = interactor.getActivityThumbUrl(event.getThumbnail()),
                    title = event.name,
                    menuButtonTitle = "",
                    subtitle = when {
                        // Clubs that hide activity types get an empty subtitle instead of the type
                        // title.
                        interactor.clubFeatures.isActivityTypeHidden() -> ""
                        else -> interactor.resourceRetriever.getString(event.type.getTitleResId())
                    },
                    showAsMAXResult = false
                )
            }
        )
    }
}
