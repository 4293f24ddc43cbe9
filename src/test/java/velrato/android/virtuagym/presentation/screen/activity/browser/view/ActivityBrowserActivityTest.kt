package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The synced library browsed from the FAB, a row's detail adds the activity, home saves it and shows it on the plan tab's day. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ActivityBrowserActivityTest {

    private val run = AppRun("defs-library")

    @After
    fun close() = run.close()

    @Test
    fun theEquipmentFilterNarrowsTheSyncedLibraryAndTheActivityAddedFromItsDetailIsSavedForToday() {
        run.logIn()
        run.fab("Activities")
        assertTrue(run.texts().containsAll(listOf("Goblet Squat", "Push Up")))
        assertTrue("Spinning Class" !in run.texts()) // read-only

        run.click("equipment_filter_button")
        run.clickText("Dumbbell")
        assertEquals(1, run.count("list"))
        run.row("list", 0)
        // the muscle group reads as its stored name, not its key
        assertTrue(run.texts().containsAll(listOf("Goblet Squat", "12" + run.app.getString(R.string.activity_strength_unit_reps), "Legs")))
        run.click("action_button")

        assertEquals(TrainingDetailsActivity::class.java, run.shown.javaClass)
        assertEquals(listOf(listOf("101", "7")), run.rows("select actdefid, user_id from actinst"))
        // back home, the plan tab's day shows it
        run.back()
        assertTrue(run.texts().toString(), "Goblet Squat" in run.texts())
    }
}

/** Opens the FAB's menu and its item that shows [text]. */
internal fun AppRun.fab(text: String) {
    click("fab_button")
    step { (view("navigation_list") as ViewGroup).children.first { it.hasText(text) }.findViewById<View>(id("card")).performClick() }
}

private fun View.hasText(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

internal fun AppRun.count(list: String) = (view(list) as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount

