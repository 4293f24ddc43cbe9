package velrato.android.virtuagym.presentation.screen.home.community.view

import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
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
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.domain.db.group.operation.ReplaceGroups
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.CommunityGroupsItem
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardGroupItem
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

/** J27: the community tab shows the joined groups and the server's stream, and the picked stream type reloads it. */
@RunWith(RobolectricTestRunner::class)
class HomeCommunityFragmentTest {

    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                val url = request.requestUrl!!
                val message = if (url.queryParameter("content") == "you") "My swim" else "Morning run"
                return MockResponse().setBody(if (url.encodedPath == "/api/v1/user/7/socialupdate" && url.queryParameter("page") == "1")
                    """{"result":[{"update_id":${message.length},"user_id":12,"user_displayname":"Bo","message":"$message","timestamp":1700000000}]}""" else """{"result":[]}""")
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

    @Test
    fun showsJoinedGroupsAndTheStreamOfThePickedType() {
        runBlocking { ReplaceGroups(listOf(Group(31L, "Runners", "", "en", true, true, true, 8, true, false, null, null, null))).execute() }
        // Hosted as HomeActivity's pager hosts its tabs, and selected as its bottom navigation selects one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HomeCommunityFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        BottomNavigationItem(fragment, "Community", null, "Community", 0, 0).bindView()
        repeat(4) { WorkoutTestData.settle() }

        fun shown() = fragment.adapter.items
        val groups = (shown()[0] as CommunityGroupsItem).groupItems.filterIsInstance<GroupCardGroupItem>().map { it.groupName }
        assertEquals(listOf("Runners"), groups)
        assertEquals(paths.toString(), listOf("Morning run"), shown().filterIsInstance<StreamItem>().map { it.socialUpdate.message })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        list.scrollToPosition(1)
        WorkoutTestData.settle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Spinner>(R.id.content_type_selector).setSelection(1)
        repeat(4) { WorkoutTestData.settle() }
        assertEquals(paths.toString(), listOf("My swim"), shown().filterIsInstance<StreamItem>().map { it.socialUpdate.message })
    }
}
