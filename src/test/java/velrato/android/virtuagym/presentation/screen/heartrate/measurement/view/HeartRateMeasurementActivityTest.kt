package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.pro.lasalle45.R

// J60: a just-measured session shows its minimum, average and maximum heart rate.
@RunWith(RobolectricTestRunner::class)
class HeartRateMeasurementActivityTest {

    @Test
    fun draftShowsMinAverageAndMax() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val intent = Intent(RuntimeEnvironment.getApplication(), HeartRateMeasurementActivity::class.java)
            .putExtra("extra_is_draft", true).putExtra("extra_duration", 60)
            .putExtra("extra_heart_rate_values", """[{"value":70,"timestamp":1000},{"value":90,"timestamp":2000},{"value":110,"timestamp":3000}]""")
            .putExtra("extra_device_model", ZallaFenDevice.Model.PULSE)

        val activity = Robolectric.buildActivity(HeartRateMeasurementActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        fun bpm(id: Int) = activity.findViewById<HeartRateResultCircle>(id).findViewById<TextView>(R.id.bpm).text.toString()
        assertEquals(listOf("70", "90", "110"), listOf(bpm(R.id.heart_rate_min), bpm(R.id.heart_rate_avg), bpm(R.id.heart_rate_max)))
    }
}
