/*
 * Stores body metric definitions for weight and fat for user 7, then starts
 * ZallaFenOnyxMeasurementActivity with a Gson-serialized measurement as its extra. The list and
 * the save run off the test thread, so waitFor polls both the list's row count and the next
 * started activity. After the save, the test reads the bodymetrics table directly and expects one
 * row for each of the two definitions, holding the measurement's values.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.view

import android.app.Application
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

// A scale measurement shown on the result screen is saved as the user's body metrics, then its weight progress opens.
@RunWith(RobolectricTestRunner::class)
class ZallaFenOnyxMeasurementActivityTest {

    /**
     * Polls at most 100 times, sleeping 20 ms and idling the main looper each time the condition
     * is false, which is about two seconds in all. It never fails by itself, so each caller
     * asserts afterwards; once the condition holds, the remaining rounds do nothing.
     */
    private fun waitFor(condition: () -> Boolean) =
        repeat(100) { if (!condition()) { Thread.sleep(20); shadowOf(getMainLooper()).idle() } }

    @Test
    fun savingTheMeasurementStoresItsBodyMetrics() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        runBlocking {
            // Only weight and fat get definitions, and the two list rows and two saved rows
            // expected below match them.
            InsertBodyMetricDefinitions(listOf("weight", "fat").map {
                BodyMetricDefinition(it, it, BodyMetricDefinition.UnitType.DIMENSION_LESS, "", "", 1, 500, Increment.createDefault(), false, false)
            }).execute()
        }
        // Weight 82 and fat 21 are the values expected in the table; every other field is zero.
        val measurement = ZallaFenOnyxMeasurement(82f, 21f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val intent = Intent(ApplicationProvider.getApplicationContext<Application>(), ZallaFenOnyxMeasurementActivity::class.java)
            .putExtra("extra_measurement", Gson().toJson(measurement))
        val activity = Robolectric.buildActivity(ZallaFenOnyxMeasurementActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.device_measurement_list)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)

        activity.findViewById<View>(R.id.device_measurement_save).performClick()
        // peek leaves the recorded intent in place, so nextStartedActivity below still finds it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(ProgressTrackerDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Rows are ordered by type, so fat comes before weight, and each is formatted as
        // type=value with the float's text, for example fat=21.0.
        val rows = CommonInjector.applicationComponent.getDatabase()
            .rawQuery("select type, value from bodymetrics order by type", null)
            .use { c -> generateSequence { if (c.moveToNext()) "${c.getString(0)}=${c.getFloat(1)}" else null }.toList() }
        assertEquals(listOf("fat=21.0", "weight=82.0"), rows)
    }
}
