package velrato.android.virtuagym.presentation.screen.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import okhttp3.mockwebserver.MockResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.virtuagym.domain.extensions.getCurrentFragment
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayFragment
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.io.File

/** A reply file of the folder clubid-schedule. */
fun scheduleReply(name: String) = File(System.getProperty("start.root", ".."), "src/test/resources/replies/clubid-schedule/$name").readText()

/**
 * Logs in (club 3) and opens the club's schedule with the Explore tab's schedule card's "Show all". Club 3's classes of a day are
 * asked for by date: today's are today.json, those of [otherDays] otherday.json.
 */
fun AppRun.openSchedule(vararg otherDays: Timestamp): ScheduleActivity {
    fun serve(day: Timestamp, file: String) {
        answers["GET /api/v0/club/3/event/" + DateFormatter().formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, day)] = MockResponse().setBody(scheduleReply(file))
    }
    serve(Timestamp.now(), "today.json")
    otherDays.forEach { serve(it, "otherday.json") }
    logIn()
    clickText("Explore")
    return step { shown.window.decorView.descendants().filterIsInstance<EventExploreCard>().single().findViewById<View>(id("top_button")).performClick() } as ScheduleActivity
}

fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

val ScheduleActivity.shownDayList: RecyclerView
    get() = (findViewById<ViewPager2>(R.id.day_pager).getCurrentFragment(supportFragmentManager) as ScheduleDayFragment).requireView().findViewById(R.id.list)

/** The class titles of the shown day's list, scrolled through as a user does. */
fun AppRun.shownTitles(schedule: ScheduleActivity) = schedule.shownDayList.let { list ->
    (0 until list.adapter!!.itemCount).map { row ->
        step { list.scrollToPosition(row) }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.event_title).text.toString()
    }
}
