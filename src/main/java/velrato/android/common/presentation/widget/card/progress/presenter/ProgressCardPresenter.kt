/*
 * Backs a progress card: reloadData picks a metric type, fetches it through the model inside the
 * presenter's coroutine scope, caches the timeframe, metric definition and newest entry, then
 * pushes the title, enabled state, value, delta and graph to View. onLogValueClicked reads that
 * cached definition and entry, so it does nothing until a fetch has finished. When the value
 * dialog reports a save, the card reloads itself. The view field must be assigned before either
 * public method is called.
 */
package velrato.android.common.presentation.widget.card.progress.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.common.presentation.navigation.IProgressNavigator
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import velrato.android.common.presentation.progress.detail.model.graph.DeltaValueFormatter
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import velrato.android.common.presentation.widget.card.progress.model.ProgressCardModel
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.card.progress.view.ProgressCardBottomBarPresenter
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProgressCardPresenter @Inject constructor() : Presenter() {

    /**
     * Not injected, unlike the fields below, so the owner of the card has to set it before calling
     * anything else.
     */
    lateinit var view: View

    @Inject
    lateinit var model: ProgressCardModel

    @Inject
    lateinit var valueUnitFormatter: BodyMetricValueUnitFormatter

    @Inject
    lateinit var deltaValueFormatter: DeltaValueFormatter

    @Inject
    lateinit var progressNavigator: IProgressNavigator

    @Inject
    lateinit var proNavigator: IProNavigator

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var bodyMetricDialogPresenter: BodyMetricDialogPresenter

    @Inject
    lateinit var bottomBarPresenter: ProgressCardBottomBarPresenter

    var bodyMetric: BodyMetric? = null
    /**
     * Read back unchanged by reloadData when isDefaultSelectType is false, so a caller that clears
     * that flag must set this first.
     */
    lateinit var selectType: String
    lateinit var selectedTimeframe: TimeFrame
    lateinit var selectedBodyMetricDefinition: BodyMetricDefinition
    /**
     * Only PROGRESS_OVERVIEW changes what reloadData renders; it adds the overview link.
     */
    var destination: ProgressCard.Destination = ProgressCard.Destination.PROGRESS_DETAIL
    var isDefaultSelectType: Boolean = true

    fun onLogValueClicked() {
        // The definition is only set inside the reloadData coroutine, so clicks that come before
        // the first fetch finishes are ignored.
        if (::selectedBodyMetricDefinition.isInitialized) {
            // The same pro test that disables the card in reloadData; a pro-only metric offers an
            // upgrade instead of value entry for non-pro users.
            val needsProUpgrade = selectedBodyMetricDefinition.isProOnly && !model.userDetails.isProMember()
            if (needsProUpgrade) {
                view.showUpgradeDialog()
            } else {
                // The dialog opens with whatever definition the bottom bar passes back, along with
                // the cached newest entry and the current time.
                bottomBarPresenter.onLogValueClicked(selectedBodyMetricDefinition) { bodyMetricDefinition ->
                    val bodyMetricDialogListener = object : BodyMetricDialogPresenter.Listener {
                        override fun onSaved() {
                            // Refetches after a save so the card shows the new value and delta.
                            reloadData()
                        }
                    }
                    bodyMetricDialogPresenter.showValueDialog(
                        bodyMetricDefinition = bodyMetricDefinition,
                        bodyMetric = bodyMetric,
                        forTimestamp = Timestamp.now(),
                        listener = bodyMetricDialogListener
                    )
                }
            }
        }
    }

    fun reloadData() {
        // In default mode, the first stored selection is used on every reload; otherwise the last
        // value is kept.
        selectType = if (isDefaultSelectType) VelratoAppBase.prefs.getSelectedProgressMetrics().first() else selectType
        // Set before the fetch, so the accent shows even while the data is still loading.
        view.setAccentColor(accentColor.getColor())
        scope.launch {
            val progressCardModelData: ProgressCardModel.Result = model.fetchData(selectType)

            // These fields change only after fetchData returns, which is why onLogValueClicked
            // checks for initialization.
            selectedTimeframe = progressCardModelData.selectedTimeFrame
            selectedBodyMetricDefinition = progressCardModelData.selectedBodyMetricDefinition

            // Only the newest entry is kept, the last as bodyMetrics runs oldest first; the same
            // entry supplies the displayed value, so both come from one ordering of bodyMetrics.
            bodyMetric = progressCardModelData.bodyMetrics.lastOrNull()

            view.setTitle(progressCardModelData.selectedBodyMetricDefinition.name)
            // A locked card is still filled with value, delta and graph; only the enabled state
            // differs.
            if (progressCardModelData.selectedBodyMetricDefinition.isProOnly && !model.userDetails.isProMember()) {
                view.showDisabledState()
            } else {
                view.showEnabledState()
            }

            // With no entries, an empty string is shown rather than a formatted value.
            view.showValue(
                progressCardModelData.bodyMetrics.lastOrNull()?.let { bodyMetric ->
                    valueUnitFormatter.formatValue(bodyMetric, progressCardModelData.selectedBodyMetricDefinition)
                } ?: ""
            )

            // A null delta hides the delta text completely.
            if (progressCardModelData.delta != null) {
                val delta = deltaValueFormatter.format(
                    delta = progressCardModelData.delta,
                    bodyMetricDefinition = progressCardModelData.selectedBodyMetricDefinition
                )
                view.showDeltaValue(delta)
            } else {
                view.hideDelta()
            }

            // Styling follows the sign of the delta: 2 gives positive, -1 gives negative, and 0 or
            // null gives neutral, so a hidden delta is still reset to neutral styling.
            if (progressCardModelData.delta != null) {
                if (progressCardModelData.delta > 0) {
                    view.showPositiveDelta()
                } else if (progressCardModelData.delta < 0) {
                    view.showNegativeDelta()
                } else {
                    view.showNeutralDelta()
                }
            } else {
                view.showNeutralDelta()
            }

            // Data is always handed over; the next check only controls whether the graph is
            // visible.
            view.showGraphData(progressCardModelData.graphEntries, progressCardModelData.selectedTimeFrame)

            if (progressCardModelData.selectedBodyMetricDefinition.isGraphEnabled) {
                view.showGraph()
            } else {
                view.hideGraph()
            }

            // Empty entries show the empty state; otherwise the graph is drawn for the timeframe
            // from this same fetch.
            if (progressCardModelData.graphEntries.isEmpty()) {
                view.showEmptyGraph()
            } else {
                view.showGraphForTimeFrame(selectedTimeframe)
            }

            // Nothing here hides the link again, so a destination of PROGRESS_DETAIL just leaves
            // it untouched.
            if (destination == ProgressCard.Destination.PROGRESS_OVERVIEW) {
                view.showOverviewLink()
            }
        }
    }

    /**
     * Rendering callbacks, invoked from the coroutine that reloadData starts, plus
     * showUpgradeDialog, which is called directly from a click.
     */
    interface View {
        fun setAccentColor(color: Int)
        fun setTitle(title: String)

        fun showDisabledState()
        fun showEnabledState()
        fun showUpgradeDialog()
        fun showNeutralDelta()
        fun showPositiveDelta()
        fun showNegativeDelta()
        fun hideDelta()
        fun showGraph()
        fun hideGraph()
        fun showValue(value: String)
        fun showDeltaValue(value: String)
        fun showGraphData(graphEntries: GraphDayEntries, timeFrame: TimeFrame)
        fun showGraphForTimeFrame(timeFrame: TimeFrame)
        fun showEmptyGraph()
        fun showOverviewLink()
    }
}
