package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.schedule.descendants
import velrato.android.virtuagym.presentation.screen.schedule.openSchedule
import velrato.android.virtuagym.presentation.screen.schedule.shownTitles
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

// The club's classes of the chosen day, with their titles, come from the server; an instructor filter chosen on the screen narrows them and is kept for the user.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ScheduleActivityTest {

    private val run = AppRun("clubid-schedule")
    @After fun close() = run.close()

    private fun ScheduleActivity.dayView(day: Timestamp) =
        findViewById<WeekPager>(R.id.week_pager).descendants().filterIsInstance<WeekPagerDayView>().first { it.dayTimestamp.isSameDay(day) }

    @Test
    fun showsTheDaysClassesWithTitlesAndKeepsTheInstructorFilterForTheUser() {
        val schedule = run.openSchedule()
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Morning Yoga", "Spin Blast"))) // the day's classes on screen at once
        assertEquals(listOf("Morning Yoga", "Spin Blast"), run.shownTitles(schedule))

        run.step { (run.view("filter_type_collection") as ViewGroup).getChildAt(0).performClick() }
        run.row("list", 1, "checkbox") // the instructors by name: Bob Rider, Iris Coach
        run.click("positive_button")

        assertEquals(listOf("Morning Yoga"), run.shownTitles(schedule))
        assertEquals(setOf("21"), VelratoAppBase.prefs.getStringSet("user_club_schedule_filter.7.instructor_member_ids"))
    }

    @Test
    fun showsTheClassesOfTheDayPickedInTheWeek() {
        val picked = Timestamp.now().startOfWeek().let { if (it.isToday()) it.plusDays(1) else it }
        val schedule = run.openSchedule(picked)

        run.step { schedule.dayView(picked).findViewById<View>(R.id.day_container).performClick() }

        assertEquals(listOf("Core Pilates", "Spin Blast"), run.shownTitles(schedule))
    }

    /** Opens the schedule, with classes served for [nextWeekDay], and swipes the week strip to next week. */
    private fun openScheduleOnNextWeek(nextWeekDay: Timestamp): ScheduleActivity {
        val schedule = run.openSchedule(nextWeekDay)
        val weeks = schedule.findViewById<WeekPager>(R.id.week_pager).findViewById<ViewPager2>(R.id.view_pager)
        run.step { weeks.setCurrentItem(weeks.currentItem + 1, false) }
        return schedule
    }

    @Test
    fun loadsTheClassesOfADayInTheNextWeekFromTheServer() {
        // The week strip is swiped to next week and the same weekday there is tapped.
        val nextWeekDay = Timestamp.now().plusDays(7)
        val schedule = openScheduleOnNextWeek(nextWeekDay)

        run.step { schedule.dayView(nextWeekDay).findViewById<View>(R.id.day_container).performClick() }

        assertEquals(listOf("Core Pilates", "Spin Blast"), run.shownTitles(schedule))
    }

    @Test
    fun swipingToTheNextWeekShowsTheClassesOfTheSameWeekdayThere() {
        val schedule = openScheduleOnNextWeek(Timestamp.now().plusDays(7))

        assertEquals(listOf("Core Pilates", "Spin Blast"), run.shownTitles(schedule))
    }
}
