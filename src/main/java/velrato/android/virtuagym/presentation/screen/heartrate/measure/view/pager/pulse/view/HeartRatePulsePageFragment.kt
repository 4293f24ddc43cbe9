/*
 * Fragment that implements the pulse page's presenter view: it draws the pulse widget, the zone
 * bar, the label, the percentage text and a two-image circle. onCreateView inflates the layout,
 * injects the presenter, pads the zone header below the status bar and slows the circle
 * animations. onViewCreated hands itself to the presenter. Bus subscriptions exist only from
 * onResume to onPause, and each one forwards an event to a HeartRatePulseAction built from the
 * presenter and an integer. That window lies inside the view's lifetime, which the requireView
 * calls in the setters rely on.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.features.heartrate.presentation.widget.HeartRatePulseView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateZoneBar
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.presenter.HeartRatePulsePagePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import ui.heartrate.HeartRatePulseAction
import javax.inject.Inject

/**
 * A fragment that shows a pulse animation, the heart rate zone and the percentage for incoming heart rates.
 */
class HeartRatePulsePageFragment : Fragment(), HeartRatePulsePagePresenter.View {

    @Inject internal lateinit var presenter: HeartRatePulsePagePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        val view = inflater.inflate(R.layout.fragment_heart_rate_pulse_page, container, false)
        // Injection has to happen before onViewCreated assigns presenter.view and before onResume
        // reads presenter.bus, otherwise those lateinit accesses throw.
        Injector.fragmentComponent(this).inject(this)

        // Add the status bar height to the top padding of the zone header.
        val zoneBar = view.findViewById<RelativeLayout>(R.id.heart_rate_zone)
        zoneBar?.apply {
            // getIdentifier returns 0 when the platform dimension is missing, which leaves the
            // padding unchanged; for example, a top padding of 8 px plus a 63 px status bar gives
            // 71 px.
            val statusBarResourceId: Int = this@HeartRatePulsePageFragment.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight: Int = if (statusBarResourceId > 0) {
                this@HeartRatePulsePageFragment.resources.getDimensionPixelSize(statusBarResourceId)
            } else {
                0
            }
            setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
        }

        // Slow down the transition between the circle backgrounds.
        val inAnimation = view.findViewById<ViewSwitcher>(R.id.circle)?.inAnimation
        val outAnimation = view.findViewById<ViewSwitcher>(R.id.circle)?.outAnimation
        inAnimation?.interpolator = AccelerateInterpolator()
        outAnimation?.interpolator = AccelerateInterpolator()
        // Both halves of the cross-fade run for 1500 ms, so a colour change triggered by
        // setCircleColor fades in gradually.
        inAnimation?.duration = 1500
        outAnimation?.duration = 1500

        return view
    }

    override fun setLabelText(name: String) {
        // requireView throws when no view exists, so these setters must only be called between
        // onCreateView and onDestroyView.
        val textView = requireView().findViewById<TextView>(R.id.heart_rate_label)
        textView.text = name
    }

    override fun setHeartRate(heartRate: Int) {
        // The same reading drives both the pulse widget and the zone bar.
        requireView().findViewById<HeartRatePulseView>(R.id.pulse).setHeartRate(heartRate)
        requireView().findViewById<HeartRateZoneBar>(R.id.heart_rate_zone_bar).setHeartRate(heartRate)
    }

    override fun setPercentage(percentage: Int) {
        requireView().findViewById<HeartRateZoneBar>(R.id.heart_rate_zone_bar).setPercentage(percentage)
        // The percentage is shown as a plain integer, without a sign or decimals.
        requireView().findViewById<TextView>(R.id.heart_rate_percentage).text = percentage.toString()
    }

    override fun setZone(zone: HeartRateZone?) {
        requireView().findViewById<HeartRatePulseView>(R.id.pulse).setZone(zone)
    }

    override fun startPulse() {
        // The fragment's lifecycleScope is passed, which Android cancels when the fragment is
        // destroyed.
        requireView().findViewById<HeartRatePulseView>(R.id.pulse).startPulse(
                HeartRatePulseView.PulseShape.CIRCLE,
                lifecycleScope)
    }

    override fun stopPulse() {
        requireView().findViewById<HeartRatePulseView>(R.id.pulse).stopPulse()
    }

    override fun setCircleColor(color: Int) {
        (view?.findViewById<ViewSwitcher>(R.id.circle)?.nextView as ImageView?)?.apply {
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        view?.findViewById<ViewSwitcher>(R.id.circle)?.apply {
            showNext()
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // Assigning here, after injection, gives the presenter a view before any bus event can
        // reach it in onResume.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()
        // Each of the six bus events gets its own HeartRatePulseAction, built from the presenter
        // and a distinct integer.
        with(presenter.subscriptions) {
            add(presenter.bus.subscribe(HeartRateMeasureBus.measureStarted,
                    HeartRatePulseAction(presenter, 5)))
            add(presenter.bus.subscribe(
                    HeartRateMeasureBus.measureReset,
                    HeartRatePulseAction(presenter, 4)))
            add(presenter.bus.subscribe(HeartRateMeasureBus.measureStopped,
                    HeartRatePulseAction(presenter, 0)))
            add(presenter.bus.subscribe(HeartRateMeasureBus.connectionLost,
                    HeartRatePulseAction(presenter, 2)))
            add(presenter.bus.subscribe(HeartRateMeasureBus.measureFinished,
                    HeartRatePulseAction(presenter, 1)))
            add(presenter.bus.subscribe(HeartRateMeasureBus.heartRateReceived,
                    HeartRatePulseAction(presenter, 3)))
        }
    }

    override fun onPause() {
        super.onPause()
        // clear unsubscribes every listener but leaves the composite usable, so the next onResume
        // can add to it again.
        presenter.subscriptions.clear()
    }

}
