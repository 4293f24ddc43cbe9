/*
 * Searches several kinds of club content for one query and publishes one combined, ordered result
 * list through LiveData. search builds each enabled section in turn on the IO dispatcher and
 * stores it in itemsByHeaderType. It then calls publishResults, which joins the sections in an
 * order that depends on club membership. Challenges are fetched last, after a first publish, so
 * the other sections can show before that request ends. buildSection gives every section the same
 * shape, one header plus at most three rows, and getSearchHint turns the enabled features into the
 * hint text for the search field.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import androidx.lifecycle.MutableLiveData
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.Language
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutRetrieveInteractor
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItemRepository
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewRetrieveInteractor
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.math.min

class ExploreSearchInteractor @Inject constructor() {

    @Inject
    lateinit var activityBrowserItemRepository: ActivityBrowserItemRepository

    @Inject
    lateinit var workoutPreviewRetrieveInteractor: WorkoutPreviewRetrieveInteractor

    @Inject
    lateinit var challengeRequester: ChallengeRequester

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var eventExploreItemInteractor: EventExploreItemInteractor

    @Inject
    lateinit var videoWorkoutRetrieveInteractor: VideoWorkoutRetrieveInteractor

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Wall-clock time at which the most recent search started, written at the start of each search
     * call.
     */
    var lastSearchTimeMillis: Long = 0L
    var scheduleEvents: List<ScheduleEvent>? = null
    /**
     * Starts with an empty query and an empty list, so observers get a valid empty Result before
     * any search runs.
     */
    val resultLiveData: MutableLiveData<Result> = MutableLiveData(Result("", listOf()))
    /**
     * Holds one list per section; entries begin empty and are only overwritten for enabled
     * features, so a disabled section contributes nothing, while an enabled one keeps its list
     * until the next search replaces it.
     */
    val itemsByHeaderType: MutableMap<ExploreSearchListHeaderItem.HeaderType, List<ListItem>> = mutableMapOf(
        ExploreSearchListHeaderItem.HeaderType.CLASS to listOf(),
        ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB to listOf(),
        ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD to listOf(),
        ExploreSearchListHeaderItem.HeaderType.ACTIVITY to listOf(),
        ExploreSearchListHeaderItem.HeaderType.WORKOUT to listOf(),
        ExploreSearchListHeaderItem.HeaderType.CHALLENGE to listOf()
    )

    /**
     * Each withContext call suspends until its section is built, so sections load one after
     * another rather than in parallel; publishResults assigns LiveData.value directly, so this
     * must be called from a coroutine on the main thread.
     */
    suspend fun search(query: String) {
        lastSearchTimeMillis = System.currentTimeMillis()

        if (clubFeatures.hasClasses()) {
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.CLASS] = withContext(
                Dispatchers.IO,
                ExploreSearchInteractorGetEventItemsForQueryClosure2(this, query)
            )
        }

        if (clubFeatures.hasVideoWorkouts()) {
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB] = withContext(
                Dispatchers.IO,
                ExploreSearchInteractorGetVideoWorkoutItemsForQueryClosure2(query, this)
            )
        }

        // Non-members always get on-demand video results; members get them only when the club has
        // videos enabled.
        if (!userDetails.isClubMember() || clubFeatures.hasVideos()) {
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD] = withContext(
                Dispatchers.IO,
                ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2(query, this)
            )
        }

        if (clubFeatures.hasActivities()) {
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.ACTIVITY] = withContext(
                Dispatchers.IO,
                ExploreSearchInteractorGetActivityItemsForQueryClosure2(this, query)
            )
        }

        if (clubFeatures.hasWorkouts()) {
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.WORKOUT] = withContext(
                Dispatchers.IO,
                ExploreSearchInteractorGetWorkoutItemsForQueryClosure2(query, this)
            )
        }

        // Publish the results found so far before fetching the challenges.
        if (clubFeatures.hasChallenges()) {
            // Clears challenges left from a previous query, so the first publish shows none rather
            // than stale ones.
            itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.CHALLENGE] = listOf()
        }
        publishResults(query)

        // Without challenges, the publish above is the final one.
        if (!clubFeatures.hasChallenges()) return

        itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.CHALLENGE] = withContext(
            Dispatchers.IO,
            ExploreSearchInteractorGetChallengeItemsForQueryClosure2(this, query)
        )

        // This second publish replaces the first with the same sections plus challenges.
        publishResults(query)
    }

    fun publishResults(query: String) {
        // Both orders hold the same six sections; non-members see activities before on-demand
        // videos, while members see on-demand videos right after club video workouts.
        val sections: List<ExploreSearchListHeaderItem.HeaderType> = if (userDetails.isClubMember()) {
            listOf(
                ExploreSearchListHeaderItem.HeaderType.CLASS,
                ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB,
                ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD,
                ExploreSearchListHeaderItem.HeaderType.ACTIVITY,
                ExploreSearchListHeaderItem.HeaderType.WORKOUT,
                ExploreSearchListHeaderItem.HeaderType.CHALLENGE
            )
        } else {
            listOf(
                ExploreSearchListHeaderItem.HeaderType.CLASS,
                ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB,
                ExploreSearchListHeaderItem.HeaderType.ACTIVITY,
                ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD,
                ExploreSearchListHeaderItem.HeaderType.WORKOUT,
                ExploreSearchListHeaderItem.HeaderType.CHALLENGE
            )
        }

        // A missing entry counts as empty, and flatten joins each section's header and rows in
        // section order.
        val result = sections.map { section ->
            itemsByHeaderType[section] ?: emptyList()
        }.flatten()
        resultLiveData.value = Result(query, result)
    }

    /**
     * Empty input yields an empty section without calling header; otherwise the header comes
     * first, then mapped rows for the first three items, e.g. five items give four list items: a
     * header and three rows.
     */
    @Suppress("MagicNumber")
    fun <Key> buildSection(list: List<Key>, header: () -> ExploreSearchListHeaderItem, mapper: (Key) -> ExploreSearchListResultItem): List<ListItem> {
        return if (list.isEmpty()) {
            ArrayList()
        } else {
            val result = mutableListOf<ListItem>(header())
            val results = list.take(min(list.size, 3)).map { mapper.invoke(it) }
            result.addAll(results)

            result
        }
    }

    /**
     * Requests challenges matching the query for the user's club and local user id, then shapes
     * them with buildSection, so at most three challenge rows follow the header.
     */
    internal suspend fun getChallengeListItems(query: String): List<ListItem> {
        val challenges = challengeRequester.searchChallenges(query, 1, userDetails.clubId, userDetails.localUserId, 3).runSingleAsync()
        return buildSection(challenges, ExploreSearchInteractorGetChallengeListItemsClosure2(this), ExploreSearchInteractorGetChallengeListItemsClosure3(this))
    }

    /**
     * Feature names are collected in a fixed order and lowercased with the default locale; with
     * none enabled the hint is null, with one it uses the single-name string, and with two or more
     * only the first name is passed, e.g. with classes and workouts enabled only classes goes to
     * the two-and-more string.
     */
    fun getSearchHint(): String? {
        mutableListOf<Int>().let {
            if (clubFeatures.hasClasses()) {
                it.add(R.string.classes)
            }
            if (clubFeatures.hasVideos()) {
                it.add(R.string.videos)
            }
            if (clubFeatures.hasWorkouts()) {
                it.add(R.string.workouts)
            }
            if (clubFeatures.hasVideoWorkouts()) {
                it.add(R.string.video_workouts)
            }
            if (clubFeatures.hasActivities()) {
                it.add(R.string.activities)
            }
            if (clubFeatures.hasChallenges()) {
                it.add(R.string.challenges)
            }

            val userText = it.map { s ->
                resourceRetriever.getString(s).lowercase(Language.getDefaultLocale())
            }

            return when (userText.size) {
                0 -> null
                1 -> resourceRetriever.getFormattedString(R.string.explore_search_hint_one, userText[0])
                else -> resourceRetriever.getFormattedString(R.string.explore_search_hint_two_and_more, userText[0])
            }
        }
    }

    /**
     * Case-insensitive substring match on the event's activity definition name; events without a
     * definition never match, and an empty query matches every event that has one.
     */
    internal fun matchesEvent(event: ScheduleEvent, query: String): Boolean {
        val definition: ActivityDefinition? = event.activityDefinition
        return definition != null && definition.name.contains(query, ignoreCase = true)
    }

    /**
     * Builds the thumbnail URL for an activity image path at the ACTIVITY_THUMB_180_180 quality.
     */
    internal fun getActivityThumbUrl(imagePath: String): String {
        return imageLoader.getThumbnailUrl(imagePath, ImageQualityPath.ACTIVITY_THUMB_180_180)
    }

    /**
     * query is a plain constructor parameter, not a property, so only items is kept on the result.
     */
    class Result(query: String, val items: List<ListItem>)

    companion object {}
}
