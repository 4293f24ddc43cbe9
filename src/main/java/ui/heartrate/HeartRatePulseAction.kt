/*
 * Drives the heart-rate pulse page from an event stream. Each instance is bound to a presenter and
 * an actionId, and call reacts to one kind of event; any id above 4 takes the last branch. Most
 * ids ignore the payload and switch the pulse animation, the pendingUpdate flag or the label. Id 3
 * takes a HeartRate sample and changes the zone label only when the zone changes. The
 * pendingUpdate flag is shared with the presenter: id 2 sets it, id 1 clears it, and id 0 stops
 * the pulse only when it is clear.
 */
package ui.heartrate

import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.presenter.HeartRatePulsePagePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import kotlin.math.roundToInt
import rx.functions.Action1

/**
 * Reacts to one of the pulse page's events; [actionId] selects which one.
 */
class HeartRatePulseAction(
    val presenter: HeartRatePulsePagePresenter,
    val actionId: Int
) : Action1<Any?> {
    override fun call(event: Any?) {
        when (actionId) {
            0 -> {
                // The cast only checks that the payload is null; its value is never used.
                event as Void?
                if (!presenter.pendingUpdate) {
                    presenter.view.stopPulse()
                }
            }

            1 -> {
                event as Void?
                presenter.pendingUpdate = false
                presenter.view.stopPulse()
            }

            2 -> {
                event as Void?
                presenter.pendingUpdate = true
                presenter.view.startPulse()
            }

            3 ->
                run {
                    val heartRate: HeartRate = event as HeartRate
                    val value = heartRate.value
                    presenter.view.setHeartRate(value)
                    val percentage =
                        (value.toFloat() / presenter.userDetails.profileMaxHeartRate * 100.0f).roundToInt()
                    presenter.view.setPercentage(percentage)
                    val zone: HeartRateZone = HeartRateZone.Companion.fromHeartRate(
                        value,
                        presenter.userDetails.profileMaxHeartRate
                    )
                    // Zones are compared by identity, so repeated samples in the same zone leave
                    // the label and the applied zone untouched.
                    if (presenter.currentZone !== zone) {
                        presenter.applyZone(zone)
                        // Locale.ENGLISH fixes the format regardless of device settings; the zone
                        // name and its range are joined by one space.
                        val zoneAndRangeString: String = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            presenter.resourceRetriever.getString(zone.nameResId),
                            presenter.resourceRetriever.getString(zone.rangeResId)
                        )
                        presenter.view.setLabelText(zoneAndRangeString)
                    }
                }

            4 -> {
                event as Void?
                presenter.view.setLabelText(presenter.resourceRetriever.getString(R.string.waiting_heart_rate_sample))
            }

            else -> {
                event as Void?
                presenter.applyZone(null)
                presenter.view.setLabelText(presenter.resourceRetriever.getString(R.string.connecting_device))
                presenter.view.startPulse()
            }
        }
    }
}
