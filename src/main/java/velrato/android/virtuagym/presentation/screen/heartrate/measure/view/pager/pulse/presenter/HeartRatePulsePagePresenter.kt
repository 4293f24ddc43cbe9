/*
 * Presenter for the heart-rate pulse page: the fragment sets `view` and fills `subscriptions` with
 * bus listeners, and Dagger injects the bus, user details and resource retriever. `applyZone`
 * stores the zone, forwards it to the view and derives the circle tint from it. The view must be
 * assigned before `applyZone` runs, or the lateinit access throws.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.presenter

import android.graphics.Color
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class HeartRatePulsePagePresenter @Inject constructor() : Presenter() {

    interface View {
        fun setHeartRate(heartRate: Int)
        fun startPulse()
        fun stopPulse()
        fun setCircleColor(color: Int)
        fun setZone(zone: HeartRateZone?)
        fun setLabelText(name: String)
        fun setPercentage(percentage: Int)
    }

    @Inject lateinit var bus: HeartRateMeasureBus
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var resourceRetriever: ResourceRetriever
    lateinit var view: View
    /**
     * Owned here but filled by the fragment in onResume and emptied in onPause.
     */
    val subscriptions = CompositeSubscription()

    var pendingUpdate = false
    var currentZone: HeartRateZone? = null

    /**
     * Updates the presenter with a new [HeartRateZone].
     */
    fun applyZone(zone: HeartRateZone?) {
        currentZone = zone
        view.setZone(zone)
        // A null zone falls back to a fixed gray instead of a resource colour.
        val color = if (zone != null) resourceRetriever.getColor(zone.colorResId) else Color.GRAY
        view.setCircleColor(color)
    }
}
