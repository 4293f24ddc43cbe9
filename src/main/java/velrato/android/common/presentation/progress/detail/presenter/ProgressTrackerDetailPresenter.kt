/*
 * Runs a detail screen for one body metric type: it looks up that type's definition, builds graph
 * entries for the selected time frame, and fills the view with a graph item followed by one row
 * per loaded value. bindView must come first, since every other method reads view and bindView
 * also fills the time-frame selector. loadData sets bodyMetricDefinition, and the log, edit,
 * dialog and list methods read it afterwards. Saving from the value dialog, or deleting values,
 * clears the interactor's cache and reloads through loadData; deleting a weight entry can also
 * refresh the weight stored in the user prefs.
 */
package velrato.android.common.presentation.progress.detail.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.operation.MarkBodyMetricsDeleted
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItem
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItem
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class ProgressTrackerDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var detailInteractor: ProgressTrackerDetailInteractor
    @Inject
    lateinit var timeFrameSelector: TimeFrameSelector
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var bodyMetricDialogPresenter: BodyMetricDialogPresenter
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var proNavigator: IProNavigator

    /**
     * Set by updateList from the interactor's latest metric for the definition's type and handed
     * to the dialog when a new value is logged, so it stays null until a list with entries has
     * loaded.
     */
    var latestBodyMetric: BodyMetric? = null
    /**
     * unsubscribeFromObservables clears it, which unsubscribes what it holds but leaves the
     * composite usable for later additions.
     */
    val subscriptions = CompositeSubscription()
    /**
     * Used both to find the latest weight for the user prefs and to tell whether deleted metrics
     * were weight entries.
     */
    val metricType: String = "weight"
    lateinit var view: View
    /**
     * Only loadData assigns this, and only when the repository finds a definition; methods that
     * read it without an isInitialized check throw if loadData has not yet succeeded.
     */
    lateinit var bodyMetricDefinition: BodyMetricDefinition

    interface View {
        fun showUpgradePrompt()
        fun startSelectionMode()
        fun hideEditAction()
        fun showListItems(list: List<ListItem>)
        fun showList()
        fun showEditAction()
        fun hideList()
        fun setTitle(title: String)
        fun showEmptyGraph()
        fun hideEmptyGraph()
        fun showContent()
        fun showDeleteConfirmation(bodyMetrics: List<BodyMetric>)
        fun getBodyMetricType(): String
        fun closeSelectionMode(): Boolean
        fun showAddButton()
        fun hideAddButton()
        fun setupContentTypeSelector(items: List<String>, selectedIndex: Int)
    }

    /**
     * A null definition, or a null result from the interactor, yields empty entries. Time frames
     * are regenerated for the definition before the selected frame is read, so the selection
     * refers to that definition's frames.
     */
    internal suspend fun getGraphEntries(definition: BodyMetricDefinition?): GraphDayEntries {
        if (definition == null) {
            return GraphDayEntries()
        }
        timeFrameSelector.generateTimeFrames(definition)
        return detailInteractor.getGraphEntries(definition, timeFrameSelector.getSelectedTimeFrame()) ?: GraphDayEntries()
    }

    /**
     * Stores the latest logged weight's value together with the user's preferred unit; nothing
     * changes when no weight has been logged.
     */
    internal suspend fun updateUserPrefsWithLatestLoggedWeight() {
        detailInteractor.getBodyMetric(metricType)?.let {
            userDetails.setWeight(
                UserWeight(it.userId, it.value, userDetails.preferredWeightUnit)
            )
        }
    }

    /**
     * For example, a definition that is not read-only but is pro-only, for a user without pro,
     * gives false.
     */
    fun isLoggingAllowed(): Boolean {
        return !bodyMetricDefinition.isReadOnly && !isLockedForUser()
    }

    fun isLockedForUser(): Boolean {
        return bodyMetricDefinition.isProOnly && !userDetails.isProMember()
    }

    fun loadData() {
        presenterScope.launch {
            try {
                val newBodyMetricDefinition = detailInteractor.definitionRepository.getByType(view.getBodyMetricType())
                if (newBodyMetricDefinition != null) {
                    bodyMetricDefinition = newBodyMetricDefinition
                }

                val graphEntries = getGraphEntries(newBodyMetricDefinition)
                // If the lookup returned null, an earlier definition is reused, but graphEntries
                // came from the null lookup and are empty, so the empty graph is shown. If no
                // definition was ever set, it logs and returns without touching the view.
                val bodyMetricDefinition: BodyMetricDefinition = when {
                    this@ProgressTrackerDetailPresenter::bodyMetricDefinition.isInitialized -> this@ProgressTrackerDetailPresenter.bodyMetricDefinition
                    else -> null
                } ?: run {
                    Logger.debug("loadData : bodyMetricDefinition not initialized for type : ${view.getBodyMetricType()}")
                    return@launch
                }

                view.setTitle(bodyMetricDefinition.name)
                // With no graph entries, updateList is not called, so the list is left as it was.
                if (graphEntries.isEmpty()) {
                    view.showEmptyGraph()
                } else {
                    view.hideEmptyGraph()
                    updateList(graphEntries)
                }

                if (bodyMetricDefinition.isReadOnly) {
                    view.hideAddButton()
                } else {
                    view.showAddButton()
                }

                view.showContent()
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }
    }

    /**
     * Expects a non-empty list, because only the first metric's user and type decide whether the
     * prefs weight is refreshed.
     */
    fun deleteBodyMetrics(bodyMetrics: List<BodyMetric>) {
        presenterScope.launch {
            // The operation runs on the IO dispatcher; the rest continues on the presenter's scope.
            MarkBodyMetricsDeleted(bodyMetrics).execute()
            // Deleting one of the current user's weight entries may change the weight kept in the user prefs
            if (bodyMetrics.first().userId.toInt() == userDetails.localUserId && bodyMetrics.first().type == metricType) {
                // Runs in its own coroutine, so the prefs update does not hold up the reload
                // below.
                presenterScope.launch(block = ProgressTrackerDetailPresenterUpdateWeightIfNeededClosure(this@ProgressTrackerDetailPresenter))
            }
            // When a selection mode is open, clearCachedEntries also calls loadData, so the screen may
            // load twice here.
            clearCachedEntries()
            loadData()
        }
    }

    fun unsubscribeFromObservables() {
        subscriptions.clear()
    }

    /**
     * Clears the cache and reloads only when the view reports that it closed a selection mode.
     */
    fun clearCachedEntries() {
        if (view.closeSelectionMode()) {
            detailInteractor.bodyMetricCache.clear()
            loadData()
        }
    }

    /**
     * Pro-only definitions for non-pro users show the upgrade prompt. Otherwise a dialog for a new
     * value at the current time opens, unless the definition is read-only; an unset definition is
     * only logged.
     */
    fun onLogValueButtonClicked() {
        when {
            this@ProgressTrackerDetailPresenter::bodyMetricDefinition.isInitialized -> bodyMetricDefinition
            else -> null
        }?.let {
            if (isLockedForUser()) {
                view.showUpgradePrompt()
            } else if (!it.isReadOnly) {
                showBodyMetricDialog(latestBodyMetric, Timestamp.now())
            }
        } ?: run {
            Logger.debug("onLogValueButtonClicked : bodyMetricDefinition not initialized for type : ${view.getBodyMetricType()}")
        }
    }

    /**
     * The cast means only a ProgressTrackerDetailActivity can be bound; any other View
     * implementation throws here.
     */
    fun bindView(v: View) {
        view = v
        (view as ProgressTrackerDetailActivity).setupContentTypeSelector(timeFrameSelector.getTimeFrameLabels(), timeFrameSelector.selectedIndex)
    }

    fun showBodyMetricDialog(bodyMetric: BodyMetric?, timestamp: Timestamp) {
        // After a save, clearCachedEntries may already reload, so loadData can run twice.
        bodyMetricDialogPresenter.showValueDialog(bodyMetricDefinition, bodyMetric, timestamp, object : BodyMetricDialogPresenter.Listener {
            override fun onSaved() {
                clearCachedEntries()
                loadData()
            }
        })
    }

    /**
     * Requires bodyMetricDefinition to be set; an empty loaded list hides the list and
     * skips showList.
     */
    suspend fun updateList(graphEntries: GraphDayEntries) {
        val listItems = mutableListOf<ListItem>()
        val loadedBodyMetrics = detailInteractor.loadedBodyMetrics
        if (loadedBodyMetrics.isEmpty()) {
            view.hideList()
            return
        }

        latestBodyMetric = detailInteractor.getBodyMetric(bodyMetricDefinition.type)

        // The rows come out in reverse of the order in which loadedBodyMetrics holds them, so [a,
        // b, c] gives graph, c, b, a after the insert below.
        loadedBodyMetrics.reversed().forEach {
            listItems.add(ProgressDetailListItem(bodyMetricDefinition, it, false, isLoggingAllowed()))
        }

        // The graph is shown above the logged values
        listItems.add(0, ProgressDetailGraphItem(bodyMetricDefinition, latestBodyMetric, loadedBodyMetrics, graphEntries, isLoggingAllowed(), timeFrameSelector.getSelectedTimeFrame()))
        view.showList()
        view.showListItems(listItems)
    }

    /**
     * Opens the dialog at the metric's own timestamp so the edit keeps its date; it has the same
     * lock and read-only rules as logging a new value.
     */
    fun editBodyMetric(it: BodyMetric) {
        if (isLockedForUser()) {
            view.showUpgradePrompt()
        } else if (!bodyMetricDefinition.isReadOnly) {
            showBodyMetricDialog(it, it.timestamp)
        }
    }
}
