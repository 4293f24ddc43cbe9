/*
 * Seeds two metric definitions, checks one of them in the selector list and leaves by the
 * toolbar's back arrow. It then opens the progress overview to see that only that metric's card
 * shows. ExerciseRows handles login, logout and waiting. The list is measured and laid out by hand
 * before its rows are searched, and card titles are collected by walking the overview's whole view
 * tree.
 */
package velrato.android.common.presentation.progress.selector.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.progress.overview.view.ProgressOverviewActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ProgressMetricsSelectorActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        VelratoAppBase.prefs.setLocalUserId(7)
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    private fun metric(type: String, name: String, order: Int) =
        BodyMetricDefinition(type, name, BodyMetricDefinition.UnitType.LENGTH, "cm", "in", order, 300, Increment(1f, "%.0f"), false, false)

    /**
     * Collects ProgressCard titles depth-first, so the result follows view order. The children of
     * a ProgressCard are not searched.
     */
    private fun cardTitles(view: View): List<String> = when (view) {
        is ProgressCard -> listOf(view.findViewById<TextView>(R.id.title).text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { cardTitles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCheckedMetricIsStoredAndShownOnTheProgressOverview() {
        runBlocking { InsertBodyMetricDefinitions(listOf(metric("waist", "Waist", 2), metric("hips", "Hips", 1))).execute() }
        val selector = Robolectric.buildActivity(ProgressMetricsSelectorActivity::class.java).setup().get()
        val list = selector.findViewById<RecyclerView>(R.id.select_list)
        // the two headers and the two metrics
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 4 }
        // Measures the list exactly 10000 px tall so all four items are bound as children before
        // the Waist row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 10000)
        val waistRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)?.text?.toString() == "Waist" }

        waistRow.findViewById<BrandAwareCheckBox>(R.id.checkbox).performClick()
        ExerciseRows.tapBackArrow(selector.findViewById<Toolbar>(R.id.toolbar))

        // Only the checked waist is selected; hips, left unchecked, is absent.
        assertEquals(listOf("waist"), VelratoAppBase.prefs.getSelectedProgressMetrics())
        val overview = Robolectric.buildActivity(ProgressOverviewActivity::class.java).setup().get()
        // The same check follows as an assertion, so the test fails if the waiting ends before the
        // cards match.
        ExerciseRows.idleUntil { cardTitles(overview.window.decorView) == listOf("Waist") }
        assertEquals(listOf("Waist"), cardTitles(overview.window.decorView))
    }
}
