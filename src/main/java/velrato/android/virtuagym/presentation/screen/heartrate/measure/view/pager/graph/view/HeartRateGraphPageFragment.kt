/*
 * Shows the heart rate graph page and connects it to the measurement bus through the presenter.
 * onCreateView inflates the layout, injects the presenter and pads the root below the status bar.
 * onViewCreated then hands this fragment and the profile's maximum heart rate to the presenter.
 * While the fragment is resumed, three bus events each feed a HeartRateGraphUpdater built with the
 * presenter, and onPause drops those subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateGraphView
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.presenter.HeartRateGraphPagePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import heartrate.graph.rx.HeartRateGraphUpdater
import javax.inject.Inject

class HeartRateGraphPageFragment : Fragment(), HeartRateGraphPagePresenter.View {

    @Inject
    lateinit var presenter: HeartRateGraphPagePresenter

    /**
     * Gives the axis 10 units of headroom, so a minimum of 60 sets the axis to 50 and a maximum of
     * 180 sets it to 190. These methods can only be called while the fragment has a view, because
     * the graph lookup is forced non-null.
     */
    override fun setRightAxisMin(value: Int) {
        view?.findViewById<HeartRateGraphView>(R.id.graph)!!.getAxisRight().setAxisMinimum(value.toFloat() - 10)
    }

    override fun setRightAxisMax(value: Int) {
        view?.findViewById<HeartRateGraphView>(R.id.graph)!!.getAxisRight().setAxisMaximum(value.toFloat() + 10)
    }

    override fun showEntries(entries: List<GraphEntry>) {
        view?.findViewById<HeartRateGraphView>(R.id.graph)!!.setEntries(entries)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_heart_rate_graph_page, container, false)
        // Injection happens here, before onViewCreated and onResume use presenter.
        Injector.fragmentComponent(this).inject(this)

        // Adds the status bar height to the root's top padding
        val rootView = view?.findViewById<RelativeLayout>(R.id.root)
        if (rootView != null) {
            val paddingLeft = rootView.getPaddingLeft()
            val paddingTop = rootView.getPaddingTop()
            // Reads the platform's status_bar_height dimension. When the identifier is not found
            // (0), nothing is added.
            val id = getResources().getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (id > 0) getResources().getDimensionPixelSize(id) else 0
            rootView.setPadding(paddingLeft, paddingTop + statusBarHeight, rootView.paddingRight, rootView.paddingBottom)
        }

        return view
    }

    override fun onPause() {
        super.onPause()

        // clear() unsubscribes everything but leaves the CompositeSubscription usable, so onResume
        // can add fresh subscriptions. unsubscribe() would make every later add unsubscribe at
        // once.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Subscribes anew on every resume, so each pause and resume cycle pairs one clear with
        // these three adds.
        presenter.subscriptions.add(
                presenter.bus.subscribe(
                        HeartRateMeasureBus.connectionLost,
                        HeartRateGraphUpdater(presenter, 2)
                )
        )
        presenter.subscriptions.add(
                presenter.bus.subscribe(
                        HeartRateMeasureBus.measureFinished,
                        HeartRateGraphUpdater(presenter, 0)
                )
        )
        presenter.subscriptions.add(
                presenter.bus.subscribe(
                        HeartRateMeasureBus.heartRatesReceived,
                        HeartRateGraphUpdater(presenter, 1)
                )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.view = this
        // Read once, when the view is created.
        presenter.maxHeartRate = presenter.userDetails.profileMaxHeartRate
    }

}
