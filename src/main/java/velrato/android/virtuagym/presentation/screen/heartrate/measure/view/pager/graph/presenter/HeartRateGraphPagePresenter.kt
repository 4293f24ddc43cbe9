/*
 * Holds the state that the heart rate graph page and its fragment share: the view to update, the
 * user's maximum heart rate, the injected measurement bus and the subscriptions to it. The
 * fragment sets view and maxHeartRate and adds and clears the subscriptions. This class has no
 * methods of its own.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class HeartRateGraphPagePresenter @Inject
constructor() : Presenter() {
    // Stays null until the fragment's onViewCreated assigns it.
    var view : View? = null

    var maxHeartRate: Int = 0
    var isActive = false
    val subscriptions = CompositeSubscription()

    @Inject
    lateinit var bus: HeartRateMeasureBus

    @Inject
    lateinit var userDetails: UserDetails
    var lastValue = Integer.MAX_VALUE

    interface View {
        fun setRightAxisMin(value: Int)
        fun setRightAxisMax(value: Int)
        fun showEntries(entries: List<GraphEntry>)
    }
}
