/*
 * Shows body composition as a pie chart with a callout, a water indicator, a list and an action
 * button, all driven by the injected presenter. onCreate injects the presenter, and onViewCreated
 * wires the click handlers and registers this fragment as the presenter's view. onResume refreshes
 * the data and subscribes to new-metric and sync-finished events through presenter.subscriptions,
 * which onPause clears. Because of this, the subscriptions only live while the fragment is
 * resumed. The chart and list listeners write the presenter's selection state before asking it to
 * show details.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ViewClickDispatcher
import com.github.mikephil.charting.highlight.Highlight
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.BodyCompositionPresenter
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.BodyCompositionPresenterSubscribeToSyncFinishedClosure
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.BodyCompositionChartListener
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list.BodyCompositionListAdapter
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list.BodyCompositionListViewHolder
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_body_composition.*
import java.util.Locale
import javax.inject.Inject

class BodyCompositionFragment : Fragment(), BodyCompositionPresenter.BodyCompositionView {

    @Inject
    lateinit var presenter: BodyCompositionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, because onViewCreated and onResume both read the
        // presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_body_composition, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Clearing here matches the adds in onResume. Without it, each resume would stack another
        // pair of subscriptions.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // onResume runs after onViewCreated, so presenter.view has already been set to this
        // fragment when the presenter calls back.
        presenter.updateData()

        // While either scale is connected, the action button is made visible.
        if (presenter.zallaFenOnyx.isConnected() || presenter.zallaFenOnyxSE.isConnected()) {
            presenter.view.showActionButton()
        }

        // Both subscriptions go into the set that onPause clears, so they stay tied to the resumed
        // state.
        presenter.subscriptions.add(presenter.progressOverviewBus
            .subscribe(ProgressOverviewBus.sNewBodyMetricAddedObservable, ResultDispatcher(presenter)))
        presenter.subscriptions.add(presenter.syncBus.subscribeSyncFinished(BodyCompositionPresenterSubscribeToSyncFinishedClosure(presenter)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click on the chart centre is handed to ViewClickDispatcher with this fragment as its
        // target.
        chart_center.setOnClickListener(ViewClickDispatcher(this))
        action_button.setOnClickWithDefaultDelay {
            presenter.navigator.openZallaFenOnyxMeasure()
        }

        scroll_view.applyStatusInsets()
        // Setting the view comes last, after all listeners are attached.
        presenter.view = this
    }

    override fun setWeightText(weightText: String) {
        water.setText(weightText)
    }

    override fun hideCallout() {
        callout.setInvisible()
    }

    override fun showActionButton() {
        action_button.setVisible()
    }

    override fun showBodyWaterIndicator(waterPercentage: Float) {
        water.setVisible()

        water.setShowFluid(true)

        // Animates from 0 to 1 over 600 ms, and each frame is handed to AnimatorUpdateDispatcher
        // with this fragment.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 600
        animator.addUpdateListener(AnimatorUpdateDispatcher(this))
        animator.start()

        // The percentage is rounded to a whole number, so 67.5 becomes 68.
        water.percentage = Math.round(waterPercentage)
    }

    override fun showConnectPrompt() {
        info.setVisible()
    }

    override fun hideConnectPrompt() {
        info.setGone()
    }

    override fun showSelectedPercentage(percentageAsString: String) {
        callout.setPrimaryValue(percentageAsString)
    }

    override fun showSelectedLabel(label: String?) {
        callout.setSecondaryValue(label)
    }

    override fun showCallout(x: Float, y: Float) {
        callout.updatePosition(x, y)
        callout.setVisible()
    }

    override fun showPieChartItems(pieChartItems: List<PieChartItem>) {
        chart.setVisible()

        chart.setItems(pieChartItems, true)
        chart.setListener(object :
            BodyCompositionChartListener {
            override fun onValueSelected(e: Highlight, valueSelectedLocation: FloatArray) {
                presenter.run {
                    // Checks the list captured from this call. The slice index comes from the
                    // highlight's x, so x = 2.0 selects index 2.
                    if (pieChartItems.isNotEmpty()) {
                        selectedIndex = e.x.toInt()
                        showSelectedPieChartItem()
                        // The location array holds the screen x at index 0 and the screen y at
                        // index 1.
                        view.showCallout(valueSelectedLocation[0], valueSelectedLocation[1])
                    }
                }
            }

            // Clearing the selection also hides the callout.
            override fun onNothingSelected() {
                presenter.run {
                    selectedIndex = null
                    view.hideCallout()
                }
            }
        })
    }

    override fun showBodyWaterValue(bodyWater: Float) {
        val defaultLocale = Locale.getDefault()
        // Uses the device locale, and %% prints a literal percent sign. For example, 55.26 with an
        // English locale gives "55.3 % " followed by the water string.
        val text = String.format(defaultLocale, "%.1f %% %s", bodyWater, getString(R.string.water))
        water.setCaption(text)

        // The caption is made visible after its text is set, and hideBodyWater hides it again with
        // GONE.
        water.findViewById<TextView>(R.id.caption).visibility = View.VISIBLE
    }

    override fun hideBodyWater() {
        val caption = water
            .findViewById<TextView>(R.id.caption)

        caption.visibility = View.GONE
    }

    override fun showListItems(listData: List<BodyCompositionListItem>) {
        // Each call builds a new layout manager and adapter, replacing the previous list contents.
        list.layoutManager = LinearLayoutManager(context)
        list.isNestedScrollingEnabled = false
        list.adapter = BodyCompositionListAdapter(listData, object : BodyCompositionListViewHolder.Listener {
            override fun onItemClicked(item: BodyCompositionListItem) {
                presenter.run {
                    timeFrameSelector.run {
                        val selection = getSelectedTimeFrame()

                        // Finds the index of the time frame whose label matches the current
                        // selection. If nothing matches, selectedIndex keeps its old value. If
                        // labels repeat, the last match wins.
                        timeFrames.forEachIndexed { i, timeframe ->
                            if (timeframe.label == selection.label) {
                                selectedIndex = i
                            }
                        }
                    }

                    // The detail screen opens only after the selected index has been synced.
                    openMetricDetail(item.bodyMetricType)
                }
            }
        })
    }

    override fun fitBodyWaterToChart() {
        // The water indicator is made 10 smaller than the chart, so a chart diameter of 300.7
        // becomes 300 - 10 = 290.
        water.setDiameter(chart.diameter.toInt() - 10)
    }

    companion object {

        const val initialPosition = 0
    }
}
