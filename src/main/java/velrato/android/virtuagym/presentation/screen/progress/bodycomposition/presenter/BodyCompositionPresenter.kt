/*
 * Drives the body composition screen: updateData launches a coroutine on the inherited scope, has
 * the interactor refresh its data, then pushes the pie chart, body water, list items, weight text
 * and connect prompt to the view in that order. pieChartItems and selectedIndex are shared state,
 * since each chart load replaces the items and a non-null selectedIndex then re-shows that slice's
 * label and percentage. The dialog and detail handlers act only for metric types found in the
 * interactor's definitions, and a saved value reruns updateData. view is lateinit, so it must be
 * assigned before the first update.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrameSelector
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus
import velrato.android.common.presentation.widget.card.progress.presenter.BodyMetricDialogPresenter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.model.BodyCompositionInteractor
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import javax.inject.Inject

class BodyCompositionPresenter @Inject constructor() : Presenter() {

    interface BodyCompositionView {

        fun showCallout(x: Float, y: Float)
        fun setWeightText(weight: String)
        fun showSelectedPercentage(formattedPercentage: String)
        fun showSelectedLabel(name: String?)
        fun showListItems(items: List<BodyCompositionListItem>)
        fun showPieChartItems(pieChartItems: List<PieChartItem>)
        fun showBodyWaterIndicator(bodyWaterPercentage: Float)
        fun hideBodyWater()
        fun showBodyWaterValue(bodyWaterPercentage: Float)
        fun fitBodyWaterToChart()
        fun showActionButton()
        fun hideCallout()
        fun showConnectPrompt()
        fun hideConnectPrompt()
    }

    @Inject lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject lateinit var zallaFenOnyxSE: ZallaFenOnyxSe
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var progressOverviewBus: ProgressOverviewBus
    @Inject lateinit var bodyCompositionInteractor: BodyCompositionInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var timeFrameSelector: TimeFrameSelector
    @Inject lateinit var bodyMetricDialogPresenter: BodyMetricDialogPresenter

    lateinit var view: BodyCompositionPresenter.BodyCompositionView

    /**
     * Position of the selected slice in pieChartItems, or null when none is selected;
     * showSelectedPieChartItem reads it without a null check.
     */
    var selectedIndex: Int? = null
    /**
     * Replaced on each chart load before the view gets it, so selection lookups use the items on
     * screen.
     */
    var pieChartItems: List<PieChartItem> = ArrayList()

    val subscriptions = CompositeSubscription()

    /**
     * Any throw from the refresh or from a load step is logged and ends the update, so later steps
     * are skipped and the view keeps what was already shown.
     */
    fun updateData() {
        scope.launch {
            try {
                bodyCompositionInteractor.updateData()
                updateUI()
            } catch (error: Throwable) {
                Logger.error(error)
            }
        }
    }

    private suspend fun updateUI() {
        loadChartData()
        loadBodyWater()
        loadListData()
        loadWeightText()

        // The connect prompt is shown only when Onyx is enabled and some metric keys have no
        // value; every other case hides it.
        if ((zallaFenOnyx.isEnabled() && BodyCompositionInteractor.allMetricKeys.size != bodyCompositionInteractor.metrics.size)) {
            view.showConnectPrompt()
        } else {
            view.hideConnectPrompt()
        }

        // Runs after loadChartData so the index reads the new items; an index past the end of a
        // shorter list throws, and updateData logs it.
        if (selectedIndex != null) {
            showSelectedPieChartItem()
        }
    }

    private suspend fun loadListData() {
        val items = bodyCompositionInteractor.getListItemsForBodyMetrics()
        view.showListItems(items)
    }

    fun showSelectedPieChartItem() {
        val pieChartItem = pieChartItems[selectedIndex!!]
        val label = pieChartItem.label
        // Formats to one decimal in the device locale, e.g. 23.46 gives "23.5 %", or "23,5 %" in a
        // German locale.
        val formattedPercentage = String.format(Locale.getDefault(), "%.01f %s", pieChartItem.value, "%")

        view.showSelectedPercentage(formattedPercentage)
        view.showSelectedLabel(label)
    }

    private suspend fun loadWeightText() {
        val weightText = bodyCompositionInteractor.getWeightText()
        view.setWeightText(weightText)
    }

    /** Asks for a new value of the metric (the chart centre asks for the weight); a saved value reloads the screen. */
    fun showAddValueDialog(type: String) {
        // An unknown type returns without opening a dialog.
        val definition = bodyCompositionInteractor.metricDefinitions.firstOrNull { it.type == type } ?: return
        bodyMetricDialogPresenter.showValueDialog(definition, null, Timestamp.now(), object : BodyMetricDialogPresenter.Listener {
            override fun onSaved() = updateData()
        })
    }

    fun openMetricDetail(type: String) {
        // Types without a definition are ignored, so no detail screen opens for them.
        if (bodyCompositionInteractor.metricDefinitions.any { it.type == type }) {
            navigator.navigateToProgressDetail(type)
        }
    }

    private suspend fun loadBodyWater() {
        // Both try blocks swallow every error, so body water failures never stop the list and
        // weight from loading.
        try {
            val bodyWaterPercentage = bodyCompositionInteractor.getLatestBodyWaterPercentage()
            try {
                // The indicator is first fitted inside the chart; the value is then shown, or hidden
                // when the percentage is zero or less.
                view.fitBodyWaterToChart()
                if (bodyWaterPercentage > 0) {
                    view.showBodyWaterValue(bodyWaterPercentage)
                } else {
                    view.hideBodyWater()
                }
                // Called in both branches, so the indicator gets the percentage even after
                // hideBodyWater.
                view.showBodyWaterIndicator(bodyWaterPercentage)
            } catch (error: Throwable) {
            }
        } catch (error: Throwable) {
        }
    }

    private suspend fun loadChartData() {
        pieChartItems = bodyCompositionInteractor.getPieChartItemsForBodyMetrics()
        view.showPieChartItems(pieChartItems)
    }
}
