/*
 * Tests the Explore tab against a MockWebServer that answers challenge requests with one challenge
 * and event paths with the events field's JSON. Every other request gets an empty result, and the
 * app's api host pref points at the server. The test stores an exercise, a club event and a club
 * workout, then opens HomeActivity and switches to the Explore tab by its title. After waiting
 * until all three cards have rows, it checks each card's first row and what tapping it starts.
 * setUp and tearDown start and stop the server and log in and reset the shared test data around
 * each test.
 */
package velrato.android.virtuagym.presentation.screen.home.explore.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.DefaultGoalOption
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R

/** The Explore tab's cards show the stored activities and club workouts and the club's classes, and open what is tapped. */
@RunWith(RobolectricTestRunner::class)
class HomeExploreFragmentTest {

    private val server = MockWebServer()
    /**
     * The dispatcher reads this at request time, so a test sets it before the screen loads to
     * choose the events answered.
     */
    private var events = ""

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Chooses the body by encoded path; the event check looks at the full request
                // path, query included.
                return MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                    "/api/v1/challenge" -> """{"result":[{"challenge_id":5,"name":"Squat month","image":"c5.jpg","description":"","joined":0,"pro_only":0,"start":1000,"participants":12,"end":4102444800}]}"""
                    else -> if ("/event/" in request.path!!) """{"statusCode":200,"events":[$events]}""" else """{"result":[]}"""
                })
            }
        }
        server.start()
        // server.url is only valid after start, so the host pref is written after it.
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Stops the server before resetting the test data.
        server.shutdown()
        WorkoutTestData.reset()
    }

    /**
     * Starts with a quote and a comma, so it continues a JSON text; the fragment appended after it
     * (",is_class":0) also starts with a comma.
     */
    private val thumbnail = ""","thumbnail":"squat.jpg""""

    @Test
    fun exploreTabShowsTheStoredActivityAndClubWorkoutAndTheClubsClassAndOpensTheTappedOnes() {
        // Club 7 with classes and training (the cards' queries take the club id from the user id, 7 too).
        VelratoAppBase.prefs.putLong("profile.primary_club", 7)
        // Both feature flags are on so that the events card and the workouts card take part.
        VelratoAppBase.prefs.putBoolean("feature.enable_schedule", true)
        VelratoAppBase.prefs.putBoolean("feature.enable_training", true)
        ExerciseRows.insert(listOf(ExerciseRows.definition(12L, "Squat", thumbnail + ""","is_class":0""")))
        // One event of definition 12, the Squat, lasting 1800 s; that is endTimestamp minus
        // startTimestamp, 4102446600 − 4102444800.
        events = """{"eventId":"e1","definitionId":12,"duration":1800,"startTimestamp":4102444800,"endTimestamp":4102446600}"""
        // The plan definition is inserted before HomeActivity starts, so the workouts card reads
        // it on its first load.
        runBlocking {
            InsertPlanDefinitions(listOf(ElraLor(null, 40L, "Club legs", Timestamp.now(), 1L, null, "", Difficulty.NOVICE, 0L,
                DefaultGoalOption.values().first().toGoal(VelratoAppBase.instance.resources), Privacy.MYSELF, null, null,
                listOf(""), 1, false, 1, false, true, false, false, 7L, false, false, listOf(listOf(WorkoutTestData.activity(0, 1)))))).execute()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        // Finds the tab by its title instead of a fixed position.
        tabs.getViewAtPosition((0 until tabs.itemsCount).first { tabs.getItem(it).getTitle(home) == home.getString(R.string.explore_tab_title) }).performClick()
        // Looks up the card's inner RecyclerView again on each call, so it always sees the current
        // views of the Explore fragment.
        fun list(card: Int) = home.supportFragmentManager.fragments.first { it is HomeExploreFragment }.requireView().findViewById<View>(card).findViewById<RecyclerView>(R.id.list)
        // The cards fill asynchronously; this blocks until all three lists have at least one item.
        ExerciseRows.idleUntil { listOf(R.id.activities, R.id.workouts, R.id.events).all { list(it).adapter!!.itemCount > 0 } }

        assertEquals(listOf("Squat"), ExerciseRows.rowTexts(list(R.id.activities), R.id.title))
        assertEquals(listOf("Club legs"), ExerciseRows.rowTexts(list(R.id.workouts), R.id.workout_name))
        // Only the count of the event rows is checked, not their text.
        assertEquals(1, ExerciseRows.rowTexts(list(R.id.events), R.id.event_name).size)
        // Clicks the card's first row and returns the next started intent; nextStartedActivity
        // consumes the intent, so each tap reads its own.
        fun tap(card: Int) = list(card).findViewHolderForAdapterPosition(0)!!.itemView.performClick().let { shadowOf(home).nextStartedActivity }
        // The activities card passes the stored definition's remote id 12.
        assertEquals(12L, tap(R.id.activities).getLongExtra("extra_activity_definition_remote_id", 0))
        assertEquals(WorkoutDetailActivity::class.java.name, tap(R.id.workouts).component!!.className)
        assertEquals(ScheduleActivity::class.java.name, tap(R.id.events).component!!.className)
    }
}
