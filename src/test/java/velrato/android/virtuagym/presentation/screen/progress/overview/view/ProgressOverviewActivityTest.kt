/*
 * Checks that stored body metrics reach both tabs of ProgressOverviewActivity. Before each test,
 * prefs get user 7 with only "weight" selected, and the database gets three metric definitions
 * plus one value of each from yesterday. settle gives work on other threads time to post its
 * results and then runs the main looper. descendants flattens the view tree so a card can be found
 * anywhere on screen. One test checks the single selected metric card and the tab names. The other
 * opens on the body composition tab and reads the composition list row by row.
 */
package velrato.android.virtuagym.presentation.screen.progress.overview.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.bodymetric.operation.InsertBodyMetrics
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.pro.lasalle45.R

// The stored body metrics show with their values on the metrics tab, and the body composition on its tab.
@RunWith(RobolectricTestRunner::class)
class ProgressOverviewActivityTest {

    /**
     * Sleeps 15 ms and then runs everything queued on the main looper, twenty times, so about 300
     * ms pass in all.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the tree depth first with the view itself first, so the list holds the root and every
     * view below it.
     */
    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    @Before
    fun storeMetrics() {
        // The user id is stored both ways, and the metric rows below carry the same 7L. Only
        // "weight" is selected, so exactly one progress card is expected.
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.setLocalUserId(7L)
        VelratoAppBase.prefs.setSelectedProgressMetrics(listOf("weight"))
        // Yesterday, so the values count as already recorded.
        val day = Timestamp.now().plusDays(-1)
        runBlocking {
            InsertBodyMetricDefinitions(listOf(
                BodyMetricDefinition("weight", "Weight", BodyMetricDefinition.UnitType.WEIGHT, "kg", "lbs", 0, 300, Increment.of(0.1f), false, false),
                BodyMetricDefinition("fat", "Body fat", BodyMetricDefinition.UnitType.DIMENSION_LESS, "%", "%", 1, 100, Increment.of(0.1f), false, false),
                BodyMetricDefinition("muscle_perc", "Muscle", BodyMetricDefinition.UnitType.DIMENSION_LESS, "%", "%", 2, 100, Increment.of(0.1f), false, false)
            )).execute()
            // One value per definition: weight 81.5 kg, fat 22.5 % and muscle 40 %.
            InsertBodyMetrics(listOf(
                BodyMetric(null, null, 7L, "weight", 81.5f, day, "kg", day, false, true),
                BodyMetric(null, null, 7L, "fat", 22.5f, day, "%", day, false, true),
                BodyMetric(null, null, 7L, "muscle_perc", 40f, day, "%", day, false, true)
            )).execute()
        }
    }

    @Test
    fun showsStoredMetricsWithTheirValuesOnTheMetricsTab() {
        val activity = Robolectric.buildActivity(ProgressOverviewActivity::class.java).setup().get()
        settle()
        // single() fails unless exactly one ProgressCard is on screen, which matches the one
        // selected metric.
        val card = activity.window.decorView.descendants().filterIsInstance<ProgressCard>().single()
        assertEquals("Weight", card.findViewById<TextView>(R.id.title).text.toString())
        // Checked with contains, so a unit or other text around 81.5 does not matter.
        assertTrue(card.findViewById<TextView>(R.id.value).text.contains("81.5"))

        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tab titles must be the metrics tab first and then the body composition tab.
        assertEquals(listOf(activity.getString(R.string.metrics), activity.getString(R.string.body_composition_tab)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun opensOnTheBodyCompositionTabWithTheStoredComposition() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProgressOverviewActivity::class.java)
            .putExtra(ProgressOverviewActivity.EXTRA_SHOW_BODY_COMPOSTION_ON_START, true)
        val activity = Robolectric.buildActivity(ProgressOverviewActivity::class.java, intent).setup().get()
        settle()

        // With the extra set, the pager starts on page 1, which is the second tab: body
        // composition.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager).currentItem)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BodyCompositionFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // The composition adapter is set asynchronously, so this keeps settling until it appears,
        // for at most 30 seconds.
        val deadline = System.currentTimeMillis() + 30_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) settle()
        // A RecyclerView creates its child rows only after it is measured and laid out. This
        // forces that at 1080 by 1920 pixels, which is enough for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map { it.findViewById<TextView>(R.id.description).text.toString() to it.findViewById<TextView>(R.id.value).text.toString() }
        assertEquals(listOf("Body fat", "Muscle"), rows.take(2).map { it.first })
        // The 40f muscle value is shown as "40.0". For the last row, 100 − 22.5 − 40 gives the
        // 37.5 checked below.
        assertTrue(rows[0].second.contains("22.5") && rows[1].second.contains("40.0"))
        // Tissue is what is left of 100 % after fat and muscle.
        assertTrue(rows.last().second.contains("37.5"))
    }
}
