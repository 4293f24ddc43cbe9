/*
 * Body-metric card that acts as the View of ProgressCardPresenter. The init block inflates the
 * layout, injects dependencies, hands itself to the presenter and wires the click handlers, all of
 * which is skipped in layout preview. The host picks the metric with setType and the tap target
 * with setTargetDestination, then calls loadData. The presenter calls back into the show/hide
 * methods. The choice between the graph and the empty text is deferred with post to
 * showContentState, which reads graph.data after the entries have been set.
 */
package velrato.android.common.presentation.widget.card.progress.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.TimeFrame
import velrato.android.common.presentation.progress.detail.view.graph.ProgressTrackerLineGraph
import velrato.android.common.presentation.widget.card.progress.presenter.ProgressCardPresenter
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Card with the latest value of one body metric, its change over the selected time frame and a
 * graph; a tap opens the metric (or the progress overview), the bottom bar logs a new value.
 */
class ProgressCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ProgressCardPresenter.View {

    /**
     * Read in the card's click listener at tap time, so setTargetDestination can change it after
     * init.
     */
    enum class Destination {
        PROGRESS_DETAIL, PROGRESS_OVERVIEW
    }

    /**
     * These fields are set only by the injection in init; in edit mode they stay uninitialised,
     * and Kotlin throws if they are read.
     */
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var presenter: ProgressCardPresenter
    @Inject lateinit var becomeProController: BecomeProController
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * Looked up on every access, so it only works after the inflate in init.
     */
    private val graph: ProgressTrackerLineGraph
        get() = findViewById(R.id.graph)

    init {
        // Must run before any findViewById, since every view lookup in this class depends on this
        // layout.
        View.inflate(context, R.layout.widget_progress_card, this)
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectProgressCard(this)
            // Set before the listeners, so presenter callbacks from the first click reach this
            // card.
            presenter.view = this
            findViewById<View>(R.id.log_value).setOnClickListener { presenter.onLogValueClicked() }
            findViewById<View>(R.id.overview_link).setOnClickListener { presenter.progressNavigator.navigateToProgressOverview() }
            setOnClickListener {
                if (presenter.destination == Destination.PROGRESS_OVERVIEW) {
                    presenter.progressNavigator.navigateToProgressOverview()
                } else {
                    // selectType is whatever setType stored, or the presenter's own value if
                    // setType was never called.
                    presenter.progressNavigator.navigateToProgressDetail(presenter.selectType)
                }
            }
        }
    }

    fun setType(metricType: String) {
        presenter.selectType = metricType
        // Clearing the flag tells the presenter that the metric came from the host rather than
        // being its default.
        presenter.isDefaultSelectType = false
    }

    fun setTargetDestination(destination: Destination) {
        presenter.destination = destination
    }

    fun loadData() {
        presenter.reloadData()
    }

    fun pause() {
        // Empties the graph while the host is paused; filling it again is left to a later loadData
        // or updateContentVisibility.
        graph.clear()
    }

    /**
     * Loads the first selected metric (with none selected there is nothing to load: reloadData would throw); the graph
     * or the empty text shows once it has arrived.
     */
    fun updateContentVisibility() {
        if (VelratoAppBase.prefs.getSelectedProgressMetrics().isNotEmpty()) presenter.reloadData()
        showContentState()
    }

    /**
     * Shows the graph or the empty text, whichever has content, once the card is laid out.
     */
    private fun showContentState() {
        // A null data means no entries are set; INVISIBLE, unlike GONE, keeps the graph's space so
        // the card's height does not change.
        val hasData = graph.data != null
        graph.visibility = if (hasData) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.empty_graph).visibility = if (hasData) View.GONE else View.VISIBLE
    }

    /**
     * One colour is used for the line, the fill and the points.
     */
    override fun setAccentColor(color: Int) {
        graph.setLineColor(color)
        graph.setFillColor(color)
        graph.setPointColor(color)
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
    }

    override fun showDisabledState() {
        // Only changes the look; the click listeners stay active at any alpha.
        alpha = 0.5f
    }

    override fun showEnabledState() {
        alpha = 1f
    }

    override fun showUpgradeDialog() {
        // If the dialog finds that the user needs pro, the listener opens the pro screen with the
        // message type's translation.
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.ADD_METRIC,
            object : BecomeProController.Listener {
                override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                    presenter.proNavigator.navigateToPro(messageType.translation)
                }
            })
    }

    /**
     * The delta text is grey when neutral, the status colour when positive and plain red when
     * negative.
     */
    override fun showNeutralDelta() = setDeltaColor(ContextCompat.getColor(context, R.color.fg_text_tertiary))

    override fun showPositiveDelta() = setDeltaColor(ContextCompat.getColor(context, R.color.status_positive))

    override fun showNegativeDelta() = setDeltaColor(Color.RED)

    private fun setDeltaColor(color: Int) {
        findViewById<TextView>(R.id.delta).setTextColor(color)
    }

    override fun hideDelta() {
        // showDeltaValue makes the delta visible again.
        findViewById<View>(R.id.delta).visibility = View.GONE
    }

    override fun showGraph() {
        graph.visibility = View.VISIBLE
    }

    override fun hideGraph() {
        graph.visibility = View.GONE
    }

    override fun showValue(value: String) {
        findViewById<TextView>(R.id.value).text = value
    }

    override fun showDeltaValue(value: String) {
        findViewById<TextView>(R.id.delta).apply {
            // Text and visibility are set together, so a delta hidden by hideDelta reappears with
            // its new value.
            text = value
            visibility = View.VISIBLE
        }
    }

    override fun showGraphData(graphEntries: GraphDayEntries, timeFrame: TimeFrame) {
        // Visibility is not touched here; showGraphForTimeFrame or showEmptyGraph posts that
        // update.
        graph.setEntries(graphEntries, timeFrame)
    }

    override fun showGraphForTimeFrame(timeFrame: TimeFrame) {
        findViewById<TextView>(R.id.time_frame).text = timeFrame.description
        // post queues the check on the UI thread after the current work, so graph.data already
        // holds the entries set in the same pass.
        post { showContentState() }
    }

    override fun showEmptyGraph() {
        graph.clear()
        post { showContentState() }
    }

    override fun showOverviewLink() {
        // Nothing in this class hides the link again.
        findViewById<View>(R.id.overview_link).visibility = View.VISIBLE
    }
}
