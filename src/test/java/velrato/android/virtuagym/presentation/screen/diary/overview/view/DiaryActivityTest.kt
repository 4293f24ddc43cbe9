/*
 * Tests the diary screen that opens from the home screen after logInToday, which serves the
 * plans-day replies dated today and a week on. The test checks that the plan, single and external
 * entries show up as texts. It checks that no day gets two header items, both on first load and
 * after the toolbar's Today action reloads the list. It then taps the external Rowing entry and
 * reads the intent that opens TrainingDetailsActivity.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.logInToday
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryHeaderItem
import velrato.android.virtuagym.start.AppRun

/** The diary, opened from the home calendar's history icon. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class DiaryActivityTest {

    /**
     * AppRun is built on the "plans-day" reply set and closed after each test.
     */
    private val run = AppRun("plans-day")

    @After
    fun close() = run.close()

    @Test
    fun todaysPlanSingleAndExternalActivitiesShowOnTheirCardsAndATapOpensThem() {
        run.logInToday()
        // The test expects the first child of images_menu to open the diary, and the next line
        // checks this.
        run.step { (run.view("images_menu") as ViewGroup).getChildAt(0).performClick() }
        assertEquals(DiaryActivity::class.java, run.shown.javaClass)
        // the plan's card, the single Spinning, the external Rowing (its count), then the calendar's end
        val texts = run.texts()
        // The list of seen texts is the failure message, so a failing run shows what was actually
        // on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Leg day", "Spinning", "Rowing", "1 activity")))
        // each day has one header, also after the toolbar's Today loads the list again
        assertEquals(days().distinct(), days())
        // The Today action reloads the list, and the same uniqueness check is repeated after it.
        run.click("menu_calendar_today")
        assertEquals(days().distinct(), days())

        run.clickText("Rowing")
        // The last started intent is the one fired by the Rowing tap.
        val external = run.started.last()
        assertEquals(TrainingDetailsActivity::class.java.name, external.component!!.className)
        assertEquals(TrainingDetailsPresenter.DisplayState.EXTERNAL, external.getSerializableExtra("extra_display_state"))
        // The timestamp extra must fall on today, matching the NOW-dated reply.
        assertTrue((external.getSerializableExtra("extra_timestamp") as Timestamp).isToday())
        // the training day of external activities is titled with their count
        assertEquals("1 activity", (run.view("title_text") as TextView).text.toString())
    }

    /**
     * Reads the adapter's items, not the views on screen, so headers that are scrolled out of view
     * still count.
     */
    private fun days() = ((run.view("list") as RecyclerView).adapter as MultiViewTypeAdapter).items
        .filterIsInstance<DiaryHeaderItem>().map { it.timestamp.startOfDay().millis }
}
