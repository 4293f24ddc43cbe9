/*
 * Drives a workouts card: if the view cannot discover workouts it shows upcoming workout history
 * items. If that list is empty and the user has no coaching features and the view can discover, it
 * loads discoverable plans. Discovery either reuses plan ids cached in preferences today for the
 * same club, or queries this club's plans the user has not used recently. It keeps at most ten,
 * alternating free and pro, maps them to preview items and caches their ids. Each Rx subscription
 * goes into a composite that reloadData clears, and click handlers forward to the navigator.
 */
package velrato.android.virtuagym.presentation.widget.discoverworkouts.presenter

import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.common.VelratoAppBase
import android.content.Intent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryModel
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.widget.discoverworkouts.model.DiscoverWorkoutsInteractor
import velrato.android.virtuagym.presentation.widget.discoverworkouts.model.DiscoverWorkoutsTransform
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.subscriptions.CompositeSubscription
import java.util.Calendar
import javax.inject.Inject

class WorkoutsCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var interactor: DiscoverWorkoutsInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var workoutHistoryModel: WorkoutHistoryModel

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before reloadData, since loadData reads it inside the coroutine;
     * refreshData checks it first.
     */
    lateinit var view: View
    private var isLoading: Boolean = false
    /**
     * Holds the discovery query subscription, so clear() in reloadData cancels a load still in
     * flight.
     */
    val subscriptions = CompositeSubscription()

    interface View {
        fun showWorkouts(workouts: List<ListItem>)
        fun showCard()
        fun showMessage(message: Int)
        fun showEmptyState()
        fun hideMessage()
        fun hideProgress()
        fun canDiscoverWorkouts(): Boolean
        fun setInExploreMode(inExploreMode: Boolean)
    }

    /**
     * Forced refresh: skips the cached plan ids and runs a new discovery query, but leaves earlier
     * subscriptions running.
     */
    fun refreshData() {
        if (::view.isInitialized) {
            loadData(true)
        }
    }

    fun reloadData() {
        subscriptions.clear()
        loadData(false)
    }

    /**
     * forceRefresh only matters on the discovery path, where it bypasses the cached ids.
     */
    private fun loadData(forceRefresh: Boolean) {
        presenterScope.launch {
            // When the view can discover, history is skipped and the empty list sends control to
            // the discovery branch below.
            val workoutHistoryItems: List<WorkoutHistoryItem> = if (view.canDiscoverWorkouts()) {
                emptyList()
            } else {
                workoutHistoryModel.getUpcomingWorkoutHistoryItems(7)
            }

            // Users with coaching features get the no-workout message even when the view could
            // discover workouts.
            if (workoutHistoryItems.isEmpty()) {
                if (userDetails.hasCoachingFeatures()) {
                    view.showMessage(R.string.client_no_workout)
                } else {
                    if (view.canDiscoverWorkouts()) {
                        loadWorkoutsToDiscover(forceRefresh)
                    } else {
                        view.showMessage(R.string.workout_card_no_content)
                    }
                }
            } else {
                if (workoutHistoryItems.size == 1) {
                    // If we have only one workout, mark it as the only one.
                    workoutHistoryItems[0].viewType = 4
                }
                view.hideMessage()
                view.showWorkouts(workoutHistoryItems)
            }
        }
    }

    private fun loadWorkoutsToDiscover(forceRefresh: Boolean) {
        // Defaults to epoch zero, which is not today, so without a readable cache the fresh query
        // runs.
        var timestamp = Timestamp.fromMillis(0L)
        val json = VelratoAppBase.prefs.getString(DiscoverWorkoutsInteractor.DISCOVER_WORKOUT_JSON)
        var planIds: String? = null
        var isOtherClub = false

        if (!json.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(json)
                val timestampMillis = jsonObject.getLong("timestamp_millis")
                planIds = jsonObject.getString("plan_ids")
                timestamp = Timestamp.fromMillis(timestampMillis)
                // Keys are read in order, so if club_id is absent the JSONException leaves planIds
                // and timestamp set and isOtherClub false.
                isOtherClub = interactor.userDetails.clubId != jsonObject.getLong("club_id")
            } catch (e: JSONException) {
                Logger.error(e)
            }
        }

        // The cached ids are reused only when they are present, belong to this club, were stored today
        // and no forced refresh was requested. Otherwise a new set is queried.
        val smartPlansQuery: Single<Any?> =
            if (!planIds.isNullOrEmpty() && !isOtherClub && timestamp.isToday() && !forceRefresh) {
                // Reuse the previously discovered plans
                val repository = interactor.discoverElraLorRepository
                // Reloads the cached plans by local _id, keeping only rows that have a remote
                // planid and are not deleted.
                val builder = SqlQueryBuilder()
                builder.selectAll()
                builder.from("plan")
                // planIds is the comma-separated text written by the QUERY_TRANSFORM step,
                // inserted as-is into the IN list.
                builder.where("_id IN (" + planIds + ") ")
                builder.and("planid")
                builder.isNotNull()
                builder.and("deleted")
                builder.isEqualTo(0)
                // Mode 0 maps the rows to preview items; nothing is re-cached on this path.
                repository.queryPlanDefinitions(builder.build())
                    .map(DispatchingFunc1(repository, planIds))
                    .map(DiscoverWorkoutsTransform(interactor, INDEX_TRANSFORM))
                    .singleIoMain()
            } else {
                val repository = interactor.discoverElraLorRepository
                val userId = interactor.userDetails.activeUserId
                val clubId = interactor.userDetails.clubId
                val superclubId = interactor.userDetails.superclubId
                val hasGymLicense = interactor.clubFeatures.hasGymLicense()

                val curTime = Timestamp.now()
                val calendar = curTime.toCalendar()
                calendar.add(Calendar.MONTH, -2)
                // Cutoff is two calendar months before now, moved to the start of that day;
                // instances ending on or after it mark a plan as used.
                val twoMonthsAgoMillis = Timestamp.fromMillis(calendar.timeInMillis).startOfDay().millis

                // With clubId 5, superclubId 9 and a gym license this yields " AND (clubid = 5 OR
                // clubid = 9 OR (clubid IS NULL AND is_custom = 0))"; with no superclub and no
                // license it is just " AND (clubid = 5)".
                var whereClause = " AND (clubid = " + clubId
                if (superclubId != 0L) {
                    whereClause += " OR clubid = " + superclubId
                }
                if (hasGymLicense || clubId == 0L) {
                    whereClause += " OR (clubid IS NULL AND is_custom = 0)"
                }
                whereClause += ")"

                // Left join with this user's non-deleted plan instances, matched by remote or
                // local definition id, that end on or after the cutoff.
                val planInstanceJoin = " left join plan_instance as pi on" +
                        " ((" +
                        "plan.planid = pi.remote_plan_definition_id" +
                        " or" +
                        " plan._id = pi.local_plan_definition_id" +
                        " )" +
                        " and" +
                        " pi.user_id = " + userId +
                        " and" +
                        " pi.deleted = 0" +
                        " and" +
                        " pi.end_date >= " + twoMonthsAgoMillis + ")"

                val builder = SqlQueryBuilder()
                // is_used is 1 when any matching instance joined; keeping only is_used = 0 leaves
                // unmatched plans, one row each despite the join.
                builder.select("plan" + ".*", "CASE WHEN pi._id IS NULL THEN 0 ELSE 1 END as is_used")
                builder.from("plan")
                builder.join(planInstanceJoin)
                builder.where("planid")
                builder.isNotNull()
                builder.and("is_mine")
                builder.isEqualTo(0)
                builder.and("plan.deleted")
                builder.isEqualTo(0)
                // The raw clause begins with AND, so it chains onto the preceding deleted
                // condition.
                builder.appendRaw(whereClause)
                builder.and("is_used")
                builder.isEqualTo(0)
                val query = builder.build()

                Logger.debug("Query: " + query.sql)

                // Mode 1 picks at most ten plans, even positions free and odd positions pro,
                // falling back when one list runs out. For example, 3 free and 12 pro give free,
                // pro, free, pro, free, pro, then four more pro. Mode 2 maps them to previews, and
                // mode 3 caches their ids with club and time, returning the items unchanged.
                repository.queryPlanDefinitions(query)
                    .map(DiscoverWorkoutsTransform(interactor, MODEL_TRANSFORM))
                    .map(DiscoverWorkoutsTransform(interactor, PREVIEW_TRANSFORM))
                    .map(DiscoverWorkoutsTransform(interactor, QUERY_TRANSFORM))
                    .singleIoMain()
            }

        // Both branches end in a list of WorkoutPreviewListItem, which is why the cast to ListItem
        // works; an empty result shows the empty state instead of the card.
        val subscription = smartPlansQuery.subscribeOnSuccess { planDefinitions ->
            val items = planDefinitions as List<ListItem>
            if (items.isNotEmpty()) {
                items.toMutableList().run {
                    view.showCard()
                    view.showWorkouts(this)
                }
            } else {
                view.showEmptyState()
            }
        }
        // Added so that reloadData can cancel this query before starting another.
        subscriptions.add(subscription)
    }

    /**
     * Opens the workout overview at the current time; the promotion click reuses it.
     */
    fun onShowAllClicked() = navigator.openWorkoutOverview(Timestamp.now(), null)

    fun onHistoryClicked() = navigator.startActivityWithTransition(
        Intent(navigator.activity, WorkoutHistoryActivity::class.java), ActivityTransition.PUSH_IN_FROM_RIGHT)

    fun onPromotionClicked() = onShowAllClicked()

    /**
     * Opens the detail of the workout by its local ElraLor id.
     */
    fun navigateToWorkout(item: WorkoutPreviewListItem) = navigator.openWorkoutDetail(item.elraLorLocalId, Timestamp.now())

    companion object {
        // Modes passed to DiscoverWorkoutsTransform; 0 and 2 both map models to preview items, 1
        // selects the alternating subset, and 3 caches ids.
        private const val INDEX_TRANSFORM: Int = 0

        private const val MODEL_TRANSFORM: Int = 1
        private const val PREVIEW_TRANSFORM: Int = 2
        private const val QUERY_TRANSFORM: Int = 3
    }
}
