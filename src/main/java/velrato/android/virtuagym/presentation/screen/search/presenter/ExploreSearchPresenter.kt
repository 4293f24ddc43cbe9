/*
 * Drives an explore search screen by turning typed text into either a recent-search list or a
 * search request, and a tapped result into navigation to the matching detail screen. Injected
 * repositories, requesters and the navigator are called from coroutines in presenterScope, and
 * output goes to the nested View interface. A result click logs analytics, records the item as a
 * recent search, then dispatches on its result type. Recent activities and workouts are first
 * checked against local storage, and pro workouts are gated for non-pro users. Results coming back
 * from the activity detail and activity browser screens are saved or read, then routed to training
 * details for today or to the diary for any other day.
 */
package velrato.android.virtuagym.presentation.screen.search.presenter

import android.app.Activity
import android.content.Intent
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchInteractor
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListHeaderItem
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem
import velrato.android.virtuagym.presentation.screen.search.model.RecentSearchInteractor
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

/**
 * Fields are field-injected after construction, so no injected member may be used before injection
 * has run.
 */
class ExploreSearchPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var searchInteractor: ExploreSearchInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activityBrowserResultSimpleHelper: ActivityBrowserResultSimpleHelper

    @Inject
    lateinit var editableDataSaveInteractor: ActivityEditableDataSaveInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var recentSearchInteractor: RecentSearchInteractor

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var challengeRequester: ChallengeRequester

    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    /**
     * Must be assigned before any method that reports to the view runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    val subscriptions = CompositeSubscription()
    /**
     * Holds the latest text passed to onSearchTextChanged, including null or blank, and is written
     * inside the launched coroutine rather than synchronously.
     */
    var searchText: String? = null

    /**
     * Null, empty or whitespace-only text shows recent searches instead of searching, so clearing
     * the field brings the recent list back.
     */
    fun onSearchTextChanged(text: String?) {
        presenterScope.launch {
            searchText = text

            if (text.isNullOrBlank()) {
                loadRecentSearches()
            } else {
                searchInteractor.search(text)
            }
        }
    }

    /**
     * Launches its own coroutine, so when called from onSearchTextChanged the recent list loads in
     * a nested job inside presenterScope.
     */
    private fun loadRecentSearches() {
        presenterScope.launch {
            val recentSearches = recentSearchInteractor.getListItems()
            view.showRecentItems(recentSearches)
        }
    }

    /**
     * Only acts when the detail screen returned RESULT_OK with an intent; a cancelled result or
     * null data is ignored.
     */
    fun onActivityDetailResult(resultCode: Int, data: Intent?) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            val activityEditableData = data.getSerializableExtra("extra_editable_data") as ActivityEditableData
            // A flow config without a timestamp saves the activity on the current day.
            val day = activityEditableData.flowConfig.timestamp ?: Timestamp.now()
            presenterScope.launch {
                val currentWeight = userDetails.userWeight
                // The save completes before navigation, so the diary or training details open with
                // the new activity already stored; exactly one activity is reported.
                editableDataSaveInteractor.saveAsNewActivityOnDay(activityEditableData, day, currentWeight)
                goToDiary(day, amount = 1)
            }
        }
    }

    /**
     * The helper reads the request code and data and returns null when there is nothing to add, in
     * which case no navigation happens.
     */
    fun onActivityBrowserResult(requestCode: Int, data: Intent?) {
        presenterScope.launch {
            val activityBrowserResult = activityBrowserResultSimpleHelper.onActivityResult(requestCode, data, Timestamp.now())
            if (activityBrowserResult != null) {
                // The amount passed on is the number of activities the browser returned, for
                // example 3 selected activities gives amount 3.
                goToDiary(activityBrowserResult.day, activityBrowserResult.activities.size)
            }
        }
    }

    /**
     * Analytics and showLoading happen synchronously on the caller's thread; the store and
     * navigation follow in a coroutine.
     */
    fun onSearchResultItemClicked(exploreSearchListResultItem: ExploreSearchListResultItem) {
        val resultType = exploreSearchListResultItem.itemType

        val builder = AnalyticsParameterBuilder()
            .addParameter(AnalyticsParameterEvent.CONTENT_TYPE, resultType.analyticsEventType)
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_EXPLORE_SEARCH_ITEM_CLICK, builder)

        view.showLoading()
        presenterScope.launch {
            // The item is stored as a recent search before any lookup, so it appears in recents
            // even when the later check or fetch opens nothing.
            recentSearchInteractor.addOrUpdate(exploreSearchListResultItem)

            when (exploreSearchListResultItem.itemType) {
                ExploreSearchListResultItem.ResultType.CLASS -> {
                    val schedulesFilterModel = ScheduleFilterModel().apply {
                        // A CLASS item must carry a remoteId; it becomes the single activity id
                        // the schedule is filtered on.
                        this.activityIds = listOf(exploreSearchListResultItem.remoteId!!)
                    }
                    navigator.openScheduleWithDefaults(schedulesFilterModel)
                }

                ExploreSearchListResultItem.ResultType.ACTIVITY -> goToActivityDetail(exploreSearchListResultItem)

                ExploreSearchListResultItem.ResultType.WORKOUT -> goToWorkoutDetail(exploreSearchListResultItem)

                ExploreSearchListResultItem.ResultType.CHALLENGE -> goToChallengeDetail(exploreSearchListResultItem)

                ExploreSearchListResultItem.ResultType.VIDEO_WORKOUT_VOD -> goToVideoWorkoutDetail(exploreSearchListResultItem, VideoWorkoutContentType.VOD_VIDEO)

                ExploreSearchListResultItem.ResultType.VIDEO_WORKOUT_CLUB -> goToVideoWorkoutDetail(exploreSearchListResultItem, VideoWorkoutContentType.CLUB_VIDEO)

                else -> {} // Do nothing
            }
        }
    }

    fun onCleanRecentClicked() {
        presenterScope.launch {
            recentSearchInteractor.clearAllRecentSearches()
            view.showRecentSearches(null)
        }
    }

    /**
     * The diary opens on the timestamp carried in the data, or with a null timestamp when no data
     * is given, and the search view is refreshed afterwards.
     */
    private fun openDiary(modifiedActivitiesData: DiaryModifiedActivitiesData?) {
        navigator.openDiary(modifiedActivitiesData?.timestamp, modifiedActivitiesData)
        view.refresh()
    }

    private suspend fun goToActivityDetail(exploreSearchListResultItem: ExploreSearchListResultItem) {
        // An activity item without a remoteId is ignored silently.
        val remoteId = exploreSearchListResultItem.remoteId ?: return

        // Only items shown under the RECENT header are checked against the stored definition,
        // because a recent entry can outlive the activity it points to. Fresh results open without
        // a lookup. A missing or deleted definition makes the click do nothing.
        val isActivityActive = if (exploreSearchListResultItem.headerType != ExploreSearchListHeaderItem.HeaderType.RECENT) {
            true
        } else {
            val activityDefinition: ActivityDefinition? = activityDefinitionRepository.findByRemoteId(remoteId).runSingleAsync()
            activityDefinition != null && !activityDefinition.deleted
        }

        if (isActivityActive) {
            // The detail opens for the current time with the primary data editable.
            navigator.openActivityDetailById(remoteId, ActivityFlowConfig.Builder().apply {
                timestamp = Timestamp.now()
                primaryEditable = true
            }.build())
        }
    }

    /**
     * The pro check runs first, so a pro workout shows the upgrade prompt to non-pro users even
     * when it has no local id.
     */
    private suspend fun goToWorkoutDetail(exploreSearchListResultItem: ExploreSearchListResultItem) {
        if (exploreSearchListResultItem.isPro && !userDetails.isProMember()) {
            view.showBecomePro(BecomeProController.BecomeProMessageType.WORKOUT_VIEW)
            return
        }

        // Workouts are addressed by their local id, unlike activities and challenges, which use
        // remoteId.
        val elraLorId = exploreSearchListResultItem.localId ?: return

        // Same rule as for activities: only RECENT entries are checked, and a missing or deleted
        // stored workout leaves the click without effect.
        val isPlanVisible = if (exploreSearchListResultItem.headerType != ExploreSearchListHeaderItem.HeaderType.RECENT) {
            true
        } else {
            val elraLor: ElraLor? = elraLorRepository.findById(elraLorId).runSingleAsync()
            elraLor != null && !elraLor.deleted
        }

        if (isPlanVisible) {
            navigator.openWorkoutDetail(elraLorId, Timestamp.now())
        }
    }

    private suspend fun goToChallengeDetail(exploreSearchListResultItem: ExploreSearchListResultItem) {
        val remoteId = exploreSearchListResultItem.remoteId ?: return

        // A failure to fetch the challenge is reported to the view and nothing opens. Cancellation
        // is passed on.
        try {
            // The challenge is fetched for the active user and their club, so the same remoteId
            // can resolve differently per user or club.
            val challenge: Challenge = challengeRequester.getChallenge(remoteId, userDetails.activeUserId, userDetails.clubId).runSingleAsync()
            navigator.openChallengeDetail(challenge)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            // A throwable with no message is reported as an empty string.
            view.showError(throwable.message.orEmpty())
        }
    }

    /**
     * Not suspending and does no lookup; a video item must carry a remoteId, and playback starts
     * automatically with the current time as the planned date.
     */
    private fun goToVideoWorkoutDetail(exploreSearchListResultItem: ExploreSearchListResultItem, videoWorkoutContentType: VideoWorkoutContentType) {
        navigator.openVideoWorkoutDetail(VideoWorkoutDetailActivity.Config(
            exploreSearchListResultItem.remoteId!!, videoWorkoutContentType, autoPlay = true, plannedDate = Timestamp.now()))
    }

    /**
     * Today opens training details directly; any other day opens the diary. For example, two
     * activities saved for yesterday give DiaryModifiedActivitiesData(yesterday,
     * DiarySingleActivitiesItem.VIEW_TYPE, 2).
     */
    private fun goToDiary(day: Timestamp, amount: Int) {
        if (day.isToday()) {
            goToTrainingDetails(day, 8, amountOfActivities = amount)
        } else {
            openDiary(DiaryModifiedActivitiesData(day, DiarySingleActivitiesItem.VIEW_TYPE, amount))
        }
    }

    private fun goToTrainingDetails(timestamp: Timestamp,
                                    resultCode: Int,
                                    localActivityId: Long? = null,
                                    localActivityGroupId: Long? = null,
                                    amountOfActivities: Int = 0) {

        // Result code 6 selects PLAN and every other code selects SINGLE; goToDiary passes 8, so
        // that path always shows SINGLE.
        val displayState = when (resultCode) {
            6 -> TrainingDetailsPresenter.DisplayState.PLAN
            else -> TrainingDetailsPresenter.DisplayState.SINGLE
        }

        // Local ids default to null, so calls from goToDiary open the day without targeting a
        // specific activity or group.
        navigator.openTrainingDetails(timestamp, displayState, localActivityId, localActivityGroupId, amountOfActivities)
        view.refresh()
    }

    /**
     * Implemented by the screen; the presenter only calls these methods and never reads searchHint
     * in the code here.
     */
    interface View {
        val searchHint: String

        /**
         * Called with null after recent searches are cleared.
         */
        fun showRecentSearches(text: String?)

        /**
         * Receives whatever RecentSearchInteractor.getListItems returns, which may be empty.
         */
        fun showRecentItems(items: List<ListItem>)

        fun showLoading()

        fun showSearchResults(items: List<ListItem>)

        fun showBecomePro(messageType: BecomeProController.BecomeProMessageType)

        fun refresh()

        /**
         * Receives the throwable's message, or an empty string when it has none.
         */
        fun showError(errorMessage: String)
    }
}
