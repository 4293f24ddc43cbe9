/*
 * Builds the list of progress metrics for the overview screen and hands it, along with the
 * time-frame choices, to an attached View. Both refresh and setTimeFrame launch a coroutine on
 * scope. For coach-client users it calls getCoachAndClientMetrics; otherwise it maps the metrics
 * selected in prefs to ProgressMetricListItem rows. refresh also pushes the spinner labels and the
 * current index, while setTimeFrame only changes the index on timeFrameSelector. view is lateinit,
 * so it must be assigned before either call.
 */
package velrato.android.common.presentation.progress.overview.metrics.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricDividerListItem
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricListItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class ProgressMetricsPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var timeFrameSelector: TimeFrameSelector
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var bodyMetricRepository: BodyMetricRepository

    /**
     * The fragment sets this in onViewCreated, which runs before onResume triggers refresh;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    val subscriptions = CompositeSubscription()

    fun refresh() {
        view.setContentTypeOptions(timeFrameSelector.getTimeFrameLabels(), timeFrameSelector.selectedIndex)
        scope.launch {
            view.setListItems(
                if (userDetails.hasCoachClient()) {
                    getCoachAndClientMetrics()
                } else {
                    VelratoAppBase.prefs.getSelectedProgressMetrics().map(::ProgressMetricListItem)
                }
            )
        }
    }

    fun setTimeFrame(contentTypeFilterIndex: Int) {
        // An unchanged index is skipped, so a spinner callback for the already selected position
        // does not rebuild the list.
        if (timeFrameSelector.selectedIndex != contentTypeFilterIndex) {
            timeFrameSelector.selectedIndex = contentTypeFilterIndex
            scope.launch {
                view.setListItems(
                    if (userDetails.hasCoachClient()) {
                        getCoachAndClientMetrics()
                    } else {
                        VelratoAppBase.prefs.getSelectedProgressMetrics().map(::ProgressMetricListItem)
                    }
                )
            }
        }
    }

    /**
     * Selected metric rows come first, then a divider and the tracked but unselected types.
     */
    suspend fun getCoachAndClientMetrics(): List<ListItem> {
        val userMetrics = bodyMetricRepository.findTrackedMetricTypesForUser(
            userDetails.activeUserId
        )
        val metricTypes = VelratoAppBase.prefs.getSelectedProgressMetrics()
        // Tracked types minus the selected ones: with selected [weight, fat] and tracked [fat,
        // waist], this leaves [waist], so the result is weight, fat, divider, waist.
        val clientSuggestedMetricTypes = userMetrics - metricTypes

        val result = mutableListOf<ListItem>()
        result += metricTypes.map(::ProgressMetricListItem)

        // The divider and the client section are added only when at least one tracked type is not
        // already selected.
        if (clientSuggestedMetricTypes.isNotEmpty()) {
            result += ProgressMetricDividerListItem(R.string.client_metrics)
            result += clientSuggestedMetricTypes.map(::ProgressMetricListItem)
        }
        return result
    }

    interface View {
        fun setContentTypeOptions(contentTypeFilterStrings: List<String>, currentContentTypeFilterIndex: Int)
        fun setListItems(items: List<ListItem>)
    }
}
