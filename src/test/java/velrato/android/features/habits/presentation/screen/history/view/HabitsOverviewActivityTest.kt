package velrato.android.features.habits.presentation.screen.history.view

import android.view.ViewGroup
import android.widget.ImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.features.habits.answerHabitsOfThisWeek
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

/**
 * The plan tab's habits card opens the habits overview with the synced habits; its edit button opens the habit
 * settings, where a habit switched on is stored, and a day added in a habit's own settings is stored on going back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class HabitsOverviewActivityTest {

    private val run = AppRun("devices-habits")

    @After
    fun close() = run.close()

    @Test
    fun theSyncedHabitsShowInTheOverviewAndTheirSettingsStoreASwitchedOnHabitAndAnAddedDay() {
        run.answerHabitsOfThisWeek()
        run.logIn()
        run.clickText("My plan")
        run.click("card")
        assertEquals(HabitsOverviewActivity::class.java, run.shown.javaClass)
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Steps", "Daily goal: 8,000", "Strength", "Daily goal: 8")))

        run.click("edit_button")
        assertEquals(HabitSettingsActivity::class.java, run.shown.javaClass)
        assertEquals(listOf("Steps", "Cardio", "Strength"), run.texts().filter { it in listOf("Steps", "Cardio", "Strength") })
        // each row's switch turns its habit on; the habit's title labels it
        assertTrue(run.texts().none { it == "On" })
        run.row("list", 1, "habit_switch")
        assertEquals(listOf(listOf("1")), run.rows("select enabled from habit where type = ?", "cardio"))

        run.row("list", 2, "button")
        assertEquals(HabitSettingsDetailActivity::class.java, run.shown.javaClass)
        val days = run.view("workout_days") as ViewGroup
        run.step { (0 until days.childCount).map { days.getChildAt(it) }.first { !it.isSelected }.performClick() }
        // Back through the toolbar's arrow.
        run.step { (run.view("toolbar") as ViewGroup).let { bar -> (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick() } }
        // The changed habit is stored as a new local change beside the synced one.
        val (stored, dirty) = run.rows("select preferred_days, dirty from habit where type = ? order by _id desc limit 1", "strength").single()
        assertEquals(2, stored!!.split(",").size)
        assertTrue(stored, "tu" in stored.split(","))
        assertEquals("1", dirty)
    }

    /** The week before, which had none of them yet, shows no habits. */
    @Test
    fun theWeekBeforeTheHabitsStartedShowsNoHabits() {
        run.answerHabitsOfThisWeek()
        run.logIn()
        run.clickText("My plan")
        run.click("card")
        run.click("previous_date_button")
        assertTrue(run.texts().toString(), "No habits for this week" in run.texts() && "Steps" !in run.texts())
    }
}
