/*
 * Builds the classes section of the explore search from schedule events. It loads the events once
 * and caches them on the interactor, keeps those matching the query and orders them by
 * interactor.matchesEvent. It then maps them to CLASS result rows under a CLASS header.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetEventItemsForQueryClosure2(
    private val interactor: ExploreSearchInteractor,
    private val query: String
) : suspend (CoroutineScope) -> List<ListItem> {
    override suspend fun invoke(scope: CoroutineScope): List<ListItem> {
        // The first call fetches events with getEvents(null, false) and stores them in
        // interactor.scheduleEvents, and while that field is non-null later queries reuse the
        // stored list.
        val events = interactor.scheduleEvents
            ?: interactor.eventExploreItemInteractor.getEvents(null, false).also { interactor.scheduleEvents = it }
        // sortedByDescending is stable, so events with equal matchesEvent results keep their
        // loaded order before the header and mapper lambdas are applied by buildSection.
        return interactor.buildSection(
            events.filter {
                // Only events with an activity definition pass, which is why the mapper's !! on
                // activityDefinition holds. A match is a case-insensitive substring of the
                // definition name, its description, the event title or any instructor name, and
                // null fields never match.
                it.activityDefinition != null && (it.activityDefinition.name.contains(query, ignoreCase = true) ||
                    it.activityDefinition.description?.contains(query, ignoreCase = true) == true ||
                    it.title?.contains(query, ignoreCase = true) == true ||
                    it.instructors.any { trainer -> trainer.name?.contains(query, ignoreCase = true) == true })
            }
                .sortedByDescending { interactor.matchesEvent(it, query) },
            header = {
                ExploreSearchListHeaderItem(
                    title = interactor.resourceRetriever.getString(R.string.classes),
                    subtitle = when {
                        // When the club has the schedule enabled the header has no subtitle;
                        // otherwise it shows the explanatory classes subtitle.
                        interactor.clubFeatures.isScheduleEnabled() -> null
                        else -> interactor.resourceRetriever.getString(R.string.explore_search_classes_subtitle)
                    },
                    type = ExploreSearchListHeaderItem.HeaderType.CLASS,
                    shouldShowAll = true
                )
            },
            mapper = {
                val event = it.activityDefinition!!
                ExploreSearchListResultItem(
                    headerType = ExploreSearchListHeaderItem.HeaderType.CLASS,
                    itemType = ExploreSearchListResultItem.ResultType.CLASS,
                    recentSearchLocalId = null,
                    localId = null,
                    remoteId = event.id,
                    imageUrl = interactor.getActivityThumbUrl(event.thumbnail.orEmpty()),
                    title = event.name,
                    label = "",
                    subtitle = when {
                        // Clubs that hide activity types get an empty subtitle; otherwise the
                        // subtitle names the definition's type through its title resource.
                        interactor.clubFeatures.isActivityTypeHidden() -> ""
                        else -> interactor.resourceRetriever.getString(event.type.getTitleResId())
                    },
                    isPro = false
                )
            }
        )
    }
}
