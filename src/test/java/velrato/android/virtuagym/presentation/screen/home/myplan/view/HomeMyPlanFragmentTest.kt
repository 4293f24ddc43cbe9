package velrato.android.virtuagym.presentation.screen.home.myplan.view

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.clubevent.operation.ReplaceClubEvents
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.pro.lasalle45.R

/** J26: the plan tab's day page lists today's stored activity and class; pulling to refresh queues the full sync. */
@RunWith(RobolectricTestRunner::class)
class HomeMyPlanFragmentTest {

    @Before
    fun setUp() = WorkoutTestData.logIn()

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun todaysActivityAndClassShowOnTheDayPageAndPullQueuesTheFullSync() {
        val noon = Timestamp.fromMillis(Timestamp.now().startOfDay().millis + 12 * 3_600_000L)
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        runBlocking {
            InsertActivities(listOf(WorkoutTestData.activity(null, 1, noon))).execute()
            ReplaceClubEvents(listOf(ClubEvent("e1", 7L, 0L, 13L, noon.millis, noon.millis + 3_600_000L, false, noon.millis))).execute()
        }
        // Hosted as HomeActivity's pager hosts its tabs, and selected as its bottom navigation selects one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HomeMyPlanFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        BottomNavigationItem(fragment, "Plan", null, "Plan", 0, 0).bindView()
        repeat(4) { WorkoutTestData.settle() }

        fun pages(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + pages(it.childFragmentManager.fragments) }
        val today = pages(activity.supportFragmentManager.fragments).filterIsInstance<CalendarDayPageFragment>()
            .single { (it.requireArguments().getSerializable("extra_timestamp") as Timestamp).isToday() }
        val items = today.adapter.items
        assertTrue(items.toString(), items.any { it is DiarySingleActivitiesItem } && items.any { it is DiaryEventItem })

        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        WorkoutTestData.settle()
        val sync = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.FULL_SYNC.type.syncType.type).get()
        assertEquals(1, sync.size)
    }
}
