package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.virtuagym.domain.extensions.getCurrentFragment
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayFragment
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

// J61: the club's classes of the chosen week, or day, come from the server; an instructor filter chosen on the screen narrows them.
@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {

    private val server = MockWebServer()
    private val requested = CopyOnWriteArrayList<String>()
    /** The same weekday next week: always on the week strip's next page. */
    private val nextWeekDay = Timestamp.now().plusDays(7)
    private val nextWeek = DateFormatter().formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, nextWeekDay)

    @Before
    fun setUp() {
        val format = DateFormatter()
        val today = format.formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, Timestamp.now())
        val picked = format.formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, pickedDay)
        val start = Timestamp.now().startOfDay().seconds + 23 * 3600
        fun event(id: String, instructor: Long) =
            """{"eventId":"$id","duration":1800,"startTimestamp":$start,"endTimestamp":${start + 1800},"users":[{"id":$instructor,"name":"I$instructor"}]}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(when {
                !requested.add(request.path!!) -> "" // never: only records the path
                request.path!!.contains("schedule/filter") ->
                    """{"result":{"instructors":[{"member_id":21,"name":"Ann","picture":null},{"member_id":22,"name":"Bob","picture":null}]}}"""
                request.path!!.contains("/event/$picked") -> """{"statusCode":200,"events":[${event("pilates", 22)}]}"""
                request.path!!.contains("/event/$nextWeek") -> """{"statusCode":200,"events":[${event("crossfit", 21)}]}"""
                request.path!!.contains("/event/$today") -> """{"statusCode":200,"events":[${event("yoga", 21)},${event("spin", 22)}]}"""
                else -> """{"statusCode":200,"events":[]}"""
            })
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A day of this week other than today. */
    private val pickedDay = Timestamp.now().startOfWeek().let { if (it.isToday()) it.plusDays(1) else it }

    private fun open(clubId: Long = 5L) = Robolectric.buildActivity(ScheduleActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
            .putExtra("extra_club_id", clubId).putExtra("extra_start_date", Timestamp.now())).setup().get()

    /** Taps the filter button, ticks the instructor in the sheet and applies it. */
    private fun chooseInstructor(activity: ScheduleActivity, name: String) {
        val filters = activity.findViewById<ViewGroup>(R.id.filter_type_collection)
        idleUntil { filters.childCount > 0 }
        filters.getChildAt(0).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        val options = sheet.findViewById<RecyclerView>(R.id.list)
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, 1920)
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text == name }
            .findViewById<CheckBox>(R.id.checkbox).performClick()
        sheet.findViewById<View>(R.id.positive_button).performClick()
    }

    @Test
    fun storesTheInstructorFilterAndNarrowsTheDaysClasses() {
        // No club: the schedule of the user's own id shows one day at a time, and the filter is kept in the prefs.
        val activity = open(0L)
        fun shownCount() = runCatching { (activity.findViewById<ViewPager2>(R.id.day_pager).getCurrentFragment(activity.supportFragmentManager) as ScheduleDayFragment).adapter.itemCount }.getOrNull()
        idleUntil { shownCount() == 2 }

        chooseInstructor(activity, "Ann")
        idleUntil { shownCount() == 1 }

        assertEquals(1, shownCount())
        assertEquals(setOf("21"), VelratoAppBase.prefs.getStringSet("user_club_schedule_filter.7.instructor_member_ids"))
    }

    @Test
    fun showsTheClassesOfTheDayPickedInTheWeek() {
        // Without a club every feature is on, the schedule among them: it shows one day at a time.
        val activity = open()
        shadowOf(Looper.getMainLooper()).idle()
        val days = activity.findViewById<WeekPager>(R.id.week_pager).descendants().filterIsInstance<WeekPagerDayView>()

        days.first { it.dayTimestamp.isSameDay(pickedDay) }.findViewById<View>(R.id.day_container).performClick()
        fun shownDay() = activity.findViewById<ViewPager2>(R.id.day_pager).getCurrentFragment(activity.supportFragmentManager) as ScheduleDayFragment?
        idleUntil { shownDay()?.getTimestamp()?.isSameDay(pickedDay) == true && shownDay()!!.adapter.itemCount > 0 }

        assertEquals(1, shownDay()!!.adapter.itemCount)
    }

    @Test
    fun loadsTheClassesOfADayInTheNextWeekFromTheServer() {
        // The week strip is swiped to next week and a day there is tapped: that day's classes are fetched and shown.
        val activity = open()
        val weekPager = activity.findViewById<WeekPager>(R.id.week_pager)
        val weeks = weekPager.findViewById<ViewPager2>(R.id.view_pager)
        shadowOf(Looper.getMainLooper()).idle()
        weeks.setCurrentItem(weeks.currentItem + 1, false)
        fun nextWeekDayView() = weekPager.descendants().filterIsInstance<WeekPagerDayView>().firstOrNull { it.dayTimestamp.isSameDay(nextWeekDay) }
        idleUntil { nextWeekDayView() != null }

        nextWeekDayView()!!.findViewById<View>(R.id.day_container).performClick()
        fun shownDay() = activity.findViewById<ViewPager2>(R.id.day_pager).getCurrentFragment(activity.supportFragmentManager) as ScheduleDayFragment?
        idleUntil { runCatching { shownDay()!!.getTimestamp().isSameDay(nextWeekDay) && shownDay()!!.adapter.itemCount > 0 }.getOrDefault(false) }

        assertTrue(requested.any { it.contains("/event/$nextWeek") })
        assertEquals(listOf("crossfit"), shownDay()!!.adapter.items.map { (it as ScheduleEventItem).event.id })
    }

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())
}
