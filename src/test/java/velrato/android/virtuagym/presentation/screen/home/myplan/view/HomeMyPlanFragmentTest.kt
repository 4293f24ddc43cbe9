/*
 * Hosts HomeMyPlanFragment in a bare AppCompatActivity and selects it through a
 * BottomNavigationItem. One test checks today's day page items and that pull-to-refresh queues the
 * full sync work. Another taps another day of the week strip, and two more use the calendar
 * actions sheet of a planned workout, deleting through it and recreating the screen while it is
 * open. setUp logs in and enables habits, and tearDown resets the shared test data. host, activity
 * and fragment are lateinit and set only by openPlanTab, so each test calls it before reading
 * them.
 */
package velrato.android.virtuagym.presentation.screen.home.myplan.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.clubevent.operation.ReplaceClubEvents
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarDayPager
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsBottomSheetFragment
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsOptionItem
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerDayView
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPagerFragment
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The plan tab shows the day's stored activity and class, loads a day tapped in the week strip (the week's habits:
 * HomeMyPlanHabitsTest), deletes through the calendar actions sheet; pulling to refresh queues the full sync.
 */
@RunWith(RobolectricTestRunner::class)
class HomeMyPlanFragmentTest {

    /**
     * The controller is kept so a test can recreate the hosting activity.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: HomeMyPlanFragment

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        VelratoAppBase.prefs.putBoolean("feature.enable_habits", true)
    }

    @After
    fun tearDown() = WorkoutTestData.reset()

    /**
     * Noon is the start of the given day plus 12 × 3,600,000 = 43,200,000 ms.
     */
    private fun noon(day: Timestamp) = Timestamp.fromMillis(day.startOfDay().millis + 12 * 3_600_000L)

    /** Hosted as HomeActivity's pager hosts its tabs, and selected as its bottom navigation selects one. */
    private fun openPlanTab() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = host.get()
        fragment = HomeMyPlanFragment()
        // commitNow attaches the fragment and creates its view before the tab is selected.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        selectTab()
    }

    private fun selectTab() {
        BottomNavigationItem(fragment, "Plan", null, "Plan", 0, 0).bindView()
        // Settles four times so that the chained loads after selection can complete.
        repeat(4) { WorkoutTestData.settle() }
    }

    /**
     * Depth-first, it lists each fragment and then its child fragments, so nested pages inside the
     * tab are found too.
     */
    private fun fragments(all: List<Fragment> = activity.supportFragmentManager.fragments): List<Fragment> =
        all.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** The day page the day pager shows now. */
    private fun shownDayPage(): CalendarDayPageFragment {
        val pager = fragment.requireView().findViewById<CalendarDayPager>(R.id.day_pager).findViewById<ViewPager2>(R.id.day_pager_inner)
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id; this lookup uses
        // currentItem, so it needs item ids equal to positions.
        return activity.supportFragmentManager.findFragmentByTag("f${pager.currentItem}") as CalendarDayPageFragment
    }

    @Test
    fun todaysActivityAndClassShowOnTheDayPageAndPullQueuesTheFullSync() {
        val noon = noon(Timestamp.now())
        WorkoutTestData.storeExercise()
        WorkoutTestData.storeExercise(13L, "Spinning")
        runBlocking {
            InsertActivities(listOf(WorkoutTestData.activity(null, 1, noon))).execute()
            // Club event e1 for definition 13, Spinning, lasting one hour from noon.
            ReplaceClubEvents(listOf(ClubEvent("e1", 7L, 0L, 13L, noon.millis, noon.millis + 3_600_000L, false, noon.millis))).execute()
        }
        openPlanTab()

        // single fails if no day page for today exists or more than one does.
        val today = fragments().filterIsInstance<CalendarDayPageFragment>()
            .single { (it.requireArguments().getSerializable("extra_timestamp") as Timestamp).isToday() }
        val items = today.adapter.items
        assertTrue(items.toString(), items.any { it is DiarySingleActivitiesItem } && items.any { it is DiaryEventItem })

        // The refresh listener is read from the private mListener field by reflection and invoked
        // directly, as a pull gesture would.
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        WorkoutTestData.settle()
        // Exactly one work info under the full sync's unique name shows the refresh queued it.
        val sync = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.FULL_SYNC.type.syncType.type).get()
        assertEquals(1, sync.size)
    }

    @Test
    fun tappingAnotherDayOfTheWeekStripShowsThatDaysActivityInTheDayPager() {
        val today = Timestamp.now()
        // Takes tomorrow if it is in the same week, otherwise yesterday, so the day is always in
        // the shown week strip.
        val other = if (today.plusDays(1).isSameWeek(today)) today.plusDays(1) else today.plusDays(-1)
        WorkoutTestData.storeExercise()
        runBlocking { InsertActivities(listOf(WorkoutTestData.activity(null, 1, noon(other)))).execute() }
        openPlanTab()
        assertTrue(shownDayPage().currentDate.isSameDay(today))

        // Collects the day views of every week page that has a view and picks the one for the
        // other day.
        val day = fragments().filterIsInstance<WeekPagerFragment>().mapNotNull { it.view }
            .flatMap { it.findViewById<LinearLayout>(R.id.item_container).children.toList() }
            .map { it as WeekPagerDayView }.first { it.dayTimestamp.isSameDay(other) }
        day.findViewById<View>(R.id.day_container).performClick()
        repeat(4) { WorkoutTestData.settle() }

        val page = shownDayPage()
        assertTrue(page.currentDate.isSameDay(other))
        assertTrue(page.adapter.items.toString(), page.adapter.items.any { it is DiarySingleActivitiesItem })
    }

    /** Stores today's planned workout "Leg day", opens the plan tab and taps the workout's menu icon. */
    private fun openTheActionsSheetOfAPlannedWorkout(): PlanInstance {
        val plan = WorkoutTestData.storeWorkout("Leg day")
        val today = Timestamp.now().startOfDay()
        // Today's instance of the stored plan; its localId, read after the insert, ties the
        // activity to it.
        val planned = PlanInstance(null, null, plan.localId, null, today, today, 7L, false, true)
        runBlocking {
            InsertPlanInstances(listOf(planned)).execute()
            InsertActivities(listOf(WorkoutTestData.activity(0, 1, noon(today), planned.localId))).execute()
        }
        openPlanTab()

        val list = shownDayPage().requireView().findViewById<RecyclerView>(R.id.list)
        // The day's items come from a database query off the main thread: wait for them (a cold start takes longer).
        repeat(20) { if (list.findViewHolderForAdapterPosition(0) == null) WorkoutTestData.settle() }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.menu_icon).performClick()
        WorkoutTestData.settle()
        return planned
    }

    @Test
    fun theActionsSheetOfAPlannedWorkoutOffersItsActionsAndDeleteRemovesTheDaysActivities() {
        val planned = openTheActionsSheetOfAPlannedWorkout()
        val sheet = activity.supportFragmentManager.findFragmentByTag(CalendarActionsBottomSheetFragment::class.java.simpleName) as CalendarActionsBottomSheetFragment
        // The actions come in this order, so DELETE is at position 2, the row clicked below.
        assertEquals(listOf(CalendarActionsOptionItem.MOVE, CalendarActionsOptionItem.DUPLICATE, CalendarActionsOptionItem.DELETE), sheet.actions)

        sheet.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        WorkoutTestData.settle()
        // Confirms the delete in the dialog that follows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        repeat(2) { WorkoutTestData.settle() }
        // No undeleted activity of the planned instance may remain.
        assertEquals(0, WorkoutTestData.count("select count(*) from actinst where planinst_local_id = ? and deleted = 0", planned.localId!!))
    }

    @Test
    fun theActionsSheetOpenWhileTheScreenIsRecreatedClosesInsteadOfCrashing() {
        openTheActionsSheetOfAPlannedWorkout()

        // After recreation the new activity's fragment manager must hold no actions sheet.
        host.recreate()
        WorkoutTestData.settle()
        assertNull(host.get().supportFragmentManager.findFragmentByTag(CalendarActionsBottomSheetFragment::class.java.simpleName))
    }
}
