/*
 * Displays one heart rate as a circular badge with its beats per minute, its share of the user's
 * profile maximum, a label and a zone colour. On creation the view inflates its layout, injects
 * its dependencies and paints both circles in the secondary text colour. setHeartRate later fills
 * in the numbers and recolours both circles for the zone the rate falls in. Both circle
 * backgrounds in the layout must be GradientDrawables, or the colour setters fail on their casts.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.equipmentfilter.view.ValueScaler
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_heart_rate_result_circle.view.*
import javax.inject.Inject

class HeartRateResultCircle(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var resourceRetriever: ResourceRetriever

    /**
     * Read from the profile on every access, not cached, so a changed maximum is used by the next
     * setHeartRate.
     */
    private val maxHeartRate: Int
        get() = userDetails.profileMaxHeartRate

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_heart_rate_result_circle, this, true)

        val injector = Injector.viewComponent(this)
        injector.inject(this)

        // Zero width with weight 1 gives each circle an equal share of a horizontal parent row.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        gravity = Gravity.CENTER_HORIZONTAL

        val colorActionBlue = resourceRetriever.getColor(R.color.fg_text_secondary)
        setRingColor(colorActionBlue)
        setCircleColor(colorActionBlue)
    }

    private fun setCircleColor(color: Int) {
        val layerDrawable = small_circle.background as GradientDrawable
        layerDrawable.setColor(color)
        // The small circle gets the colour as its fill, edged by a 1.5 dp white stroke.
        layerDrawable.setStroke(dimensionConverter.dpToPx(1.5f), Color.WHITE)
        small_circle.background = layerDrawable
    }

    private fun setHeartRateValue(heartRate: Int) {
        bpm.text = heartRate.toString()
    }

    private fun setPercentageOfMax(heartRate: Int) {
        // Passes the rate, the profile maximum and 100 to ValueScaler and shows the returned value
        // as text.
        percentage.text = ValueScaler.scaleValue(heartRate.toFloat(), maxHeartRate.toFloat(), 100f).toString()
    }

    private fun setRingColor(color: Int) {
        val layerDrawable = big_circle.background as GradientDrawable
        // The big circle only has its 1.5 dp stroke recoloured; its fill is left as it is.
        layerDrawable.setStroke(dimensionConverter.dpToPx(1.5f), color)
        big_circle.background = layerDrawable
    }

    private fun setZoneColor(heartRate: Int) {
        // The zone is chosen from the rate relative to the profile maximum, and the zone's colour
        // resource tints both circles.
        val heartRateZone = HeartRateZone.fromHeartRate(heartRate, maxHeartRate)
        val heartRateColor = ContextCompat.getColor(context, heartRateZone.colorResId)

        setRingColor(heartRateColor)
        setCircleColor(heartRateColor)
    }

    fun setHeartRate(heartRate: Int) {
        setPercentageOfMax(heartRate)
        setHeartRateValue(heartRate)
        setZoneColor(heartRate)
    }

    fun setLabelResId(stringResId: Int) {
        label_text.setText(stringResId)
    }

}
