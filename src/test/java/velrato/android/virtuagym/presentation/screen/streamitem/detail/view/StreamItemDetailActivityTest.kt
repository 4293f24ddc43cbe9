/*
 * Tests the detail screen of social update 55 against a MockWebServer whose dispatcher answers by
 * path and records every request. The Rx hooks stay at the app's defaults, so requests go out on
 * io threads and results come back through the main looper. settle drives the looper with short
 * sleeps until a condition holds. openPost builds the screen with the entity type and id extras
 * and waits for three list rows: the post and its two comments. The tests then act on rows and
 * check what was sent through sent, which filters the recorded requests by method and path.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.plugins.RxJavaHooks
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

/** The post's comments from the server, a comment sent, a comment liked and reported, a blocked author's comment hidden. */
@RunWith(RobolectricTestRunner::class)
class StreamItemDetailActivityTest {

    private val server = MockWebServer()
    /**
     * Requests are added on the server's thread while the test thread reads them; a copy-on-write
     * list allows both.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before
    fun setUp() {
        // The app's own schedulers (io, then the main looper), so the detail arrives after the first show as in the app.
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // Any path not listed gets an empty result array, so requests the test does not
                // check still get a parseable reply.
                return MockResponse().setBody(when (request.requestUrl!!.encodedPath) {
                    "/api/v1/socialupdate/55" -> """{"result":{"update_id":55,"user_id":12,"user_displayname":"Bo","message":"Ran 10k","nr_comments":2,"comments_allowed":1,"timestamp":1700000000}}"""
                    "/api/v1/socialupdate/55/comment" -> """{"result":[{"comment_id":901,"comment":"Nice run","user_id":13,"user_displayname":"Cy","nr_likes":0,"timestamp":1700000100},
                        {"comment_id":902,"comment":"Spam","user_id":14,"user_displayname":"Di","nr_likes":0,"timestamp":1700000200}]}"""
                    else -> """{"result":[]}"""
                })
            }
        }
        server.start()
        // The user id is set both as the profile int and through setLocalUserId, and both happen
        // before any activity is built.
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.setLocalUserId(7L)
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        // Author 14 wrote the second comment, so that comment must be hidden. tearDown empties the
        // set again because the prefs outlive a test.
        VelratoAppBase.prefs.putStringSet("abuse.blocked_user_ids", setOf("14"))
    }

    @After
    fun tearDown() {
        server.shutdown()
        VelratoAppBase.prefs.putStringSet("abuse.blocked_user_ids", setOf())
    }

    /** Runs the main looper until [done] holds (the requests go out on Rx's io threads), at most 400 rounds, or 40 when none is given. */
    private fun settle(done: (() -> Boolean)? = null) {
        var rounds = 0
        // Without a condition it runs exactly 40 rounds, about 0.8 s of sleeping. With one, it
        // stops as soon as done() is true or after 400 rounds, about 8 s.
        while (if (done == null) rounds++ < 40 else !done() && rounds++ < 400) {
            // The sleep gives io threads time to finish a request before the looper is idled
            // again.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Only the encoded path is compared, so a query string does not affect matching.
     */
    private fun sent(method: String, path: String) = requests.filter { it.method == method && it.requestUrl!!.encodedPath == path }

    /** Opens post 55 as Navigator.openStreamItemDetail opens it from a stream row, once its comments have arrived. */
    private fun openPost(): Pair<StreamItemDetailActivity, RecyclerView> {
        val intent = Intent(RuntimeEnvironment.getApplication(), StreamItemDetailActivity::class.java)
            .putExtra(StreamItemDetailActivity.EXTRA_ENTITY_TYPE, StreamItem.Type.SOCIAL_UPDATE)
            .putExtra(StreamItemDetailActivity.EXTRA_ENTITY_ID, 55)
        val activity = Robolectric.buildActivity(StreamItemDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Three items means the post row plus one per comment. If the count never reaches 3 this
        // still returns, and the caller's checks fail.
        settle { list.adapter!!.itemCount == 3 }
        return activity to list
    }

    @Test
    fun showsTheCommentsAndSendsACommentALikeAndAReport() {
        val (activity, list) = openPost()
        assertEquals(3, list.adapter!!.itemCount)
        fun row(position: Int): View {
            // Scrolls so the row is bound before its view holder is asked for; settle lets the
            // layout pass run.
            list.scrollToPosition(position)
            settle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals("Nice run", row(1).findViewById<TextView>(R.id.comment).text.toString())
        // The blocked author's comment keeps its row but not its text.
        assertTrue(row(2).findViewById<TextView>(R.id.comment).text.toString() != "Spam")
        // The blocked comment also offers no like target.
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.like_touch_area).visibility)

        row(1).findViewById<View>(R.id.like_touch_area).performClick()
        settle { sent("PUT", "/api/v1/comment/901/like").isNotEmpty() }
        // single() also requires the like to go out exactly once, and its body must carry like 1.
        assertTrue(sent("PUT", "/api/v1/comment/901/like").single().body.readUtf8().contains("\"like\":1"))

        activity.findViewById<EditText>(R.id.send_comment_text).setText("Well done")
        activity.findViewById<View>(R.id.send_comment_button).performClick()
        settle { sent("POST", "/api/v1/socialupdate/55/comment").isNotEmpty() }
        // The second settle gives the reply to the POST time to reach the main thread before the
        // field is checked for being cleared.
        settle()
        assertTrue(sent("POST", "/api/v1/socialupdate/55/comment").single().body.readUtf8().contains("Well done"))
        assertEquals("", activity.findViewById<EditText>(R.id.send_comment_text).text.toString())

        row(1).findViewById<View>(R.id.menu_icon).performClick()
        settle()
        // The first popup item must be the report entry, as the report request checked below bears
        // out.
        popupList().performItemClick(null, 0, 0)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input).setText("Rude")
        dialog.findViewById<View>(R.id.button_ok).performClick()
        settle { sent("POST", "/api/v1/report").isNotEmpty() }
        val report = sent("POST", "/api/v1/report").single().body.readUtf8()
        // The report must name the comment type, the comment id 901 and the typed reason.
        assertTrue(report, report.contains("comment") && report.contains("901") && report.contains("Rude"))
    }

    @Test
    fun aPostThatTakesCommentsShowsTheCommentInput() {
        val (activity, _) = openPost()
        settle()
        assertTrue(activity.findViewById<View>(R.id.send_comment_text).isShown)
    }

    @Test
    fun tappingACommentersNameOpensTheirProfile() {
        val (activity, list) = openPost()
        settle()
        // Position 1 is the first comment, by user 13, the id the profile intent must carry.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.username).performClick()
        settle()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(13, profile.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0))
    }

    /** The list of the popup menu window that the row's menu icon opened. */
    private fun popupList(): ListView {
        val global = Class.forName("android.view.WindowManagerGlobal")
        // Reads WindowManagerGlobal's mViews list by reflection, since a popup window's views are
        // not in the activity's view tree.
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun find(view: View): ListView? = view as? ListView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Searches the newest window first, so the popup opened last is found before any older
        // window's list; firstNotNullOf throws when no window holds a ListView.
        return views.filterIsInstance<View>().reversed().firstNotNullOf { find(it) }
    }
}
