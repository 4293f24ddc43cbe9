package velrato.android.virtuagym.presentation.screen.search.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

/** J28: a typed search lists the stored activities and workouts and the server's challenges; an opened result is kept as a recent search. */
@RunWith(RobolectricTestRunner::class)
class ExploreSearchActivityTest {

    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                return MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                    "/api/v1/challenge" -> """{"result":[{"challenge_id":5,"name":"Squat month","image":"c5.jpg","description":"","joined":0,"pro_only":0,"start":1000,"participants":12,"end":4102444800}]}"""
                    else -> """{"result":[]}"""
                })
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        WorkoutTestData.reset()
    }

    private val thumbnail = ""","thumbnail":"squat.jpg""""

    private fun settle() = repeat(4) { WorkoutTestData.settle() }

    private fun texts(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map {
        list.scrollToPosition(it)
        WorkoutTestData.settle()
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(android.R.id.text1).text.toString()
    }

    @Test
    fun typedSearchListsStoredAndServerResultsAndKeepsTheOpenedOneAsRecent() {
        WorkoutTestData.storeWorkout("Squat power")
        ExerciseRows.insert(listOf(ExerciseRows.definition(12L, "Squat", thumbnail)))
        // Opened as the Explore tab's search bar opens it.
        val activity = Robolectric.buildActivity(ExploreSearchActivity::class.java).setup().get()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val search = activity.findViewById<View>(R.id.search_bar).findViewById<EditText>(R.id.search)

        search.setText("squat")
        var rounds = 0
        while (list.adapter!!.itemCount < 6 && rounds++ < 40) WorkoutTestData.settle()
        val found = texts(list)
        assertTrue(found.toString() + paths, found.containsAll(listOf("Squat", "Squat power", "Squat month")))

        val row = found.indexOf("Squat")
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        settle()
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.endsWith("ActivityDetailActivity"))

        search.setText("")
        settle()
        val recent = texts(list)
        assertEquals(recent.toString(), listOf(activity.getString(R.string.recent), "Squat"), recent.take(2))
    }
}
