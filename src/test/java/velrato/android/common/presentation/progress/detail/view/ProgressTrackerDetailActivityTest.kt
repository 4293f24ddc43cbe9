/*
 * Covers the metric detail screen in two ways. The first two tests insert definitions and one
 * value straight into the database, open the activity with an extra_metric_type extra and read
 * rows back with raw SQL. The last two drive the app through AppRun with canned server answers,
 * from login to the Me tab. Dialogs are found through ShadowDialog, and the list is measured and
 * laid out by hand before rows are read.
 */
package velrato.android.common.presentation.progress.detail.view

import android.content.Intent
import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.bodymetric.operation.InsertBodyMetrics
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

// A metric's stored values show; a value is added, edited and deleted in the database; a pro-only metric asks a free user to upgrade.
@RunWith(RobolectricTestRunner::class)
class ProgressTrackerDetailActivityTest {

    /**
     * Setting the seeded value one day back puts it before the start of today, so the third column
     * of rows() tells it apart from values added during the test.
     */
    private val yesterday = Timestamp.now().plusDays(-1)

    private fun setUp() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.setLocalUserId(7L)
        runBlocking {
            InsertBodyMetricDefinitions(listOf(
                BodyMetricDefinition("waist", "Waist", BodyMetricDefinition.UnitType.LENGTH, "cm", "in", 1, 300, Increment.of(0.01f), false, false),
                BodyMetricDefinition("vo2max", "VO2 max", BodyMetricDefinition.UnitType.DIMENSION_LESS, "", "", 2, 100, Increment.of(0.01f), false, true)
            )).execute()
            // Seeds one waist value of 80 cm from yesterday; this is the row the first test shows,
            // edits and deletes.
            InsertBodyMetrics(listOf(BodyMetric(null, null, 7L, "waist", 80f, yesterday, "cm", yesterday, false, true))).execute()
        }
    }

    /**
     * Gives background work 20 rounds of 15 ms, draining the main looper after each round so
     * results posted from other threads reach the views. It waits a fixed time and checks no
     * condition.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(type: String) = Robolectric.buildActivity(ProgressTrackerDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ProgressTrackerDetailActivity::class.java).putExtra("extra_metric_type", type)).setup().get()
        .also { settle() }

    /**
     * Returns every waist row ordered by time as value, deleted flag, and whether it is stamped
     * today or later. The comparison is done in seconds against the start of today.
     */
    private fun rows() = CommonInjector.applicationComponent.getDatabase()
        .rawQuery("SELECT value, deleted, timestamp >= ? FROM bodymetrics WHERE type = ? ORDER BY timestamp", arrayOf(Timestamp.now().startOfDay().seconds.toString(), "waist"))
        .use { c -> generateSequence { if (c.moveToNext()) Triple(c.getFloat(0), c.getInt(1), c.getInt(2) == 1) else null }.toList() }

    private fun valueRow(activity: ProgressTrackerDetailActivity): View {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Measures the list 1080 px wide with up to 5000 px of height so all rows are bound as
        // children before one is picked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 5000)
        // Picks the last child that has a date view. In these tests that is yesterday's seeded
        // value, since the edit and delete below change that row and not the one added today.
        return (0 until list.childCount).map { list.getChildAt(it) }.last { it.findViewById<View>(R.id.date) != null }
    }

    private fun enterInDialog(value: String) {
        // The add and edit actions both open an OkCancelDialog; its input field takes the typed
        // text and OK saves it.
        val dialog = ShadowDialog.getLatestDialog() as OkCancelDialog
        dialog.findViewById<EditText>(R.id.input).setText(value)
        dialog.positiveButton.performClick()
        settle()
    }

    private fun actionMode(activity: ProgressTrackerDetailActivity) =
        ProgressTrackerDetailActivity::class.java.getDeclaredField("actionMode").apply { isAccessible = true }.get(activity) as ActionMode

    @Test
    fun showsStoredValuesAndAddsEditsAndDeletesThem() {
        setUp()
        val activity = open("waist")
        assertEquals("Waist", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        assertTrue(valueRow(activity).findViewById<TextView>(R.id.value).text.contains("80"))

        activity.findViewById<View>(R.id.fab_add).performClick()
        enterInDialog("82.5")
        assertEquals(listOf(Triple(80f, 0, false), Triple(82.5f, 0, true)), rows())

        valueRow(activity).performClick()
        actionMode(activity).menu.performIdentifierAction(R.id.menu_edit, 0)
        enterInDialog("81")
        // Editing changes the value in place: the row keeps its old timestamp and no new row is
        // added.
        assertEquals(listOf(Triple(81f, 0, false), Triple(82.5f, 0, true)), rows())

        valueRow(activity).performClick()
        actionMode(activity).menu.performIdentifierAction(R.id.menu_delete, 0)
        (ShadowDialog.getLatestDialog() as OkCancelDialog).positiveButton.performClick()
        settle()
        // Deleting keeps the row and sets its deleted flag to 1 instead of removing it.
        assertEquals(listOf(Triple(81f, 1, false), Triple(82.5f, 0, true)), rows())
    }

    @Test
    fun aProOnlyMetricSendsAFreeUserToPro() {
        setUp()
        val activity = open("vo2max")
        activity.findViewById<View>(R.id.fab_add).performClick()
        settle()

        // For the pro-only metric, the add button starts the pricing screen instead of opening a
        // dialog.
        assertEquals(ProPricingActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /**
     * From the Me tab's progress card, the weight typed in the picker of the synced weight metric (steps of
     * 0.1 kg) is stored as typed; back on the Me tab the progress and body composition cards show it as the newest.
     */
    @Test
    @Config(shadows = [FcmTokenShadow::class])
    fun aWeightTypedInThePickerIsStoredAsTypedAndShowsOnTheMeTab() {
        // The run is closed in the finally block, so it ends even when an assertion throws.
        val run = AppRun("progress-metrics", "progress-weight")
        try {
            typeWeightOnTheMeTab(run)

            // Rounding to one decimal keeps float error out of the string comparison. The rows are
            // the synced 83 and the typed 77.9, oldest first.
            assertEquals(listOf(listOf("83"), listOf("77.9")), run.rows("select round(value, 1) from bodymetrics where type = 'weight' order by timestamp"))
            // Two back presses return to the Me tab, where the value and weight_text views are
            // read.
            run.back()
            run.back()
            assertEquals("77.9 kg", (run.view("value") as TextView).text.toString())
            assertEquals("77.9 kg", (run.view("weight_text") as TextView).text.toString())
        } finally {
            run.close()
        }
    }

    /** A weight typed on the detail screen stays stored when the next sync's upload of it is rate-limited. */
    @Test
    @Config(shadows = [FcmTokenShadow::class])
    fun aTypedWeightIsKeptWhenItsUploadIsRateLimited() {
        val run = AppRun("progress-metrics", "progress-weight")
        try {
            // Only the bodymetric PUT is answered with 420.
            run.answers["PUT /api/v1/bodymetric"] = MockResponse().setResponseCode(420)
            typeWeightOnTheMeTab(run)
            run.back()
            run.back()
            val me = (run.shown as FragmentActivity).supportFragmentManager.fragments.first { it is HomeMeFragment }
            val swipe = me.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            // Takes the refresh listener from the SwipeRefreshLayout's private mListener field by
            // reflection and calls it inside run.step, as a pull-to-refresh would.
            run.step { (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }

            // The upload was tried, and both values are still stored after its 420 reply.
            assertTrue(run.requested("PUT", "/api/v1/bodymetric").isNotEmpty())
            assertEquals(listOf(listOf("83"), listOf("77.9")), run.rows("select round(value, 1) from bodymetrics where type = 'weight' order by timestamp"))
        } finally {
            run.close()
        }
    }

    /** Logs in with a weight of 83 kg synced three days ago, then types 77.9 in the picker of the weight metric opened from the Me tab. */
    private fun typeWeightOnTheMeTab(run: AppRun) {
        // Three days back in seconds, used as the reply's timestamp and as the value's timestamp
        // and edit time.
        val synced = Timestamp.now().plusDays(-3).seconds
        run.answers["GET /api/v1/bodymetric"] = MockResponse().setBody(
            """{"timestamp":$synced,"result":[{"id":902,"user_id":7,"type":"weight","value":83.0,"timestamp":$synced,"unit":"kg","timestamp_edit":$synced}]}""")
        run.logIn()
        run.clickText(run.app.getString(R.string.me))
        run.clickText("Weight")
        run.clickText("Weight")
        run.click("fab_add")
        run.type("picker", "77.9")
        run.click("button_ok")
    }
}
