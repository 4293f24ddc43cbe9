/*
 * Shows a bottom sheet listing every heart rate zone, starting from the last enum value, each as a
 * HeartRateZoneInfoItem built for the user's maximum heart rate. Injection happens in
 * onViewCreated, so userDetails is available only once the view exists. Callers feed live readings
 * to highlightZone, which pulses the item of the matching zone at that rate and stops the rest;
 * dismissing the sheet stops every pulse.
 */
package velrato.android.features.heartrate.presentation.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import velrato.android.common.domain.UserDetails
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetBehaviorConfigurator
import velrato.android.common.presentation.widget.bottomsheet.CustomBottomSheetDialog
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.features.heartrate.injection.HeartRateFragmentComponent
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class HeartRateZoneInfoFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var userDetails: UserDetails

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CustomBottomSheetDialog(requireContext()).apply {
        setOnShowListener(BottomSheetBehaviorConfigurator.confirmationSetup)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fragment_heart_rate_zone_info,
        container,
        false
    )

    override fun onDismiss(dialog: DialogInterface) {
        // Stops every loop before the dialog goes away, since each pulse loop runs in this
        // fragment's lifecycle scope.
        zoneItems.forEach { it.findViewById<HeartRatePulseView>(R.id.pulse).stopPulse() }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (CommonInjector.getComponent(HeartRateFragmentComponent::class, this) as HeartRateFragmentComponent).inject(this)

        // reversed() puts the last declared zone at the top of the sheet.
        val zones = HeartRateZone.values().reversed()
        val maxHeartRate = userDetails.maxHeartRate
        zones.forEach { zone ->
            getView()!!.findViewById<LinearLayoutCompat>(R.id.heart_rate_zone_sheet).addView(HeartRateZoneInfoItem(context!!, zone, maxHeartRate))
        }
    }

    /**
     * Re-read from the view and filtered lazily on each access, so it always reflects the current
     * children; it throws if the view does not exist.
     */
    private val zoneItems: Sequence<HeartRateZoneInfoItem>
        get() {
            val heartRateZoneSheet = view!!.findViewById<ViewGroup>(R.id.heart_rate_zone_sheet)
            return heartRateZoneSheet.children.filterIsInstance<HeartRateZoneInfoItem>()
        }

    fun highlightZone(heartRate: Int) {
        // Readings that arrive while the sheet is not shown are ignored.
        if (isVisible) {
            val zoneForHeartRate = HeartRateZone.fromHeartRate(heartRate, userDetails.maxHeartRate)
            zoneItems.forEach {
                if (it.zone == zoneForHeartRate) {
                    // Setting the rate before starting matters for a new loop. For an item already
                    // pulsing, startPulse is ignored, but the new interval still applies on its
                    // next tick.
                    it.findViewById<HeartRatePulseView>(R.id.pulse).setHeartRate(heartRate)
                    it.findViewById<HeartRatePulseView>(R.id.pulse).startPulse(HeartRatePulseView.PulseShape.ROUNDED_RECTANGLE, lifecycleScope)
                } else {
                    it.findViewById<HeartRatePulseView>(R.id.pulse).stopPulse()
                }
            }
        }
    }
}
