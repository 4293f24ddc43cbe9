/*
 * Keeps a body-composition card in step with stored body metrics. start refreshes the interactor's
 * data in the presenter scope and then pushes chart items, list items, body water and weight text
 * to the view before showing content. It runs the same refresh each time the sync bus reports a
 * finished sync. view must be assigned before start, since every refresh writes to it.
 */
package velrato.android.virtuagym.presentation.widget.card.bodycomposition.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSyncFinishedAction
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.model.BodyCompositionInteractor
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class BodyCompositionCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var syncBus: SyncBus
    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject
    lateinit var bodyCompositionInteractor: BodyCompositionInteractor
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var navigator: Navigator
    /**
     * Must be set before start; any earlier refresh throws because the property is lateinit.
     */
    lateinit var view: BodyCompositionCardView
    /**
     * Holds the subscription returned by subscribeSyncFinished.
     */
    val subscriptions = CompositeSubscription()
    /**
     * Empty until the first chart load, then replaced by each refresh.
     */
    var pieChartItems: List<PieChartItem> = emptyList()

    fun start() {
        presenterScope.launch {
            // updateData is awaited first so the loaders below read refreshed data.
            bodyCompositionInteractor.updateData()
            updateUI()
        }

        // Each finished sync repeats the initial refresh.
        subscriptions.add(object : OnSyncFinishedAction() {
            override fun onSyncFinished() {
                presenterScope.launch {
                    bodyCompositionInteractor.updateData()
                    updateUI()
                }
            }
        }.let { action ->
            syncBus.subscribeSyncFinished(action)
        })
    }

    /**
     * showContent runs only if every loader returns; an error from the chart, list or weight step
     * stops before it.
     */
    private suspend fun updateUI() {
        loadChartData()
        loadListData()
        loadBodyWater()
        loadWeightText()
        view.showContent()
    }

    private suspend fun loadWeightText() {
        view.setWeightText(bodyCompositionInteractor.getWeightText())
    }

    private suspend fun loadBodyWater() {
        // Any failure is swallowed, so showBodyWater is skipped and the rest of the refresh
        // continues.
        try {
            val bodyWater = bodyCompositionInteractor.getLatestBodyWaterPercentage()
            view.showBodyWater(bodyWater)
        } catch (ignored: Throwable) {
        }
    }

    private suspend fun loadChartData() {
        val metricCount = bodyCompositionInteractor.metrics.size
        // All three must hold: for example, a disconnected device, one metric and no coaching
        // features shows the prompt, while the pie chart is still shown afterwards.
        if (!zallaFenOnyx.isConnected() && metricCount < 2 && !userDetails.hasCoachingFeatures()) {
            view.showConnectPrompt()
        }

        pieChartItems = bodyCompositionInteractor.getPieChartItemsForBodyMetrics()
        view.showPieChart(pieChartItems)
    }

    private suspend fun loadListData() {
        val bodyCompositionList = bodyCompositionInteractor.getListItemsForBodyMetrics()
        view.showBodyCompositionList(bodyCompositionList)
    }

    interface BodyCompositionCardView {
        fun showPieChart(pieChartItems: List<PieChartItem>)
        fun showContent()
        fun setWeightText(weightText: String)
        fun showBodyWater(bodyWaterPercentage: Float)
        fun showConnectPrompt()
        fun showBodyCompositionList(bodycompositionList: List<BodyCompositionListItem>)
    }
}
