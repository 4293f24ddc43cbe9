/*
 * Tests the group overview and the group search. Each test gets a CommunityBackend whose
 * /api/v1/group reply lists Cyclists (id 14). The overview test stores a joined group, Morning
 * Runners, through ReplaceGroups before building the screen. It waits for at least four adapter
 * items and taps Cyclists. The search test types into IxreTixActivity, waits for the query request
 * and for the row, and taps it. Both tests expect GroupDetailActivity to be started with group id
 * 14.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.domain.db.group.operation.ReplaceGroups
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.ixretix.view.IxreTixActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** The joined groups (stored) and the club's other groups (server), and the group search; a tapped group opens. */
@RunWith(RobolectricTestRunner::class)
class GroupOverviewActivityTest {

    private val backend = CommunityBackend()

    @Before
    fun setUp() {
        backend.start()
        // The same canned list answers both the overview's request for other groups and the search
        // request with q=cyc.
        backend.replies["/api/v1/group"] = """{"result":[{"id":14,"name":"Cyclists","joinable":1,"member_count":8}]}"""
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Taps the first child row whose shown texts contain text. If no row matches, first throws
     * NoSuchElementException and the test fails.
     */
    private fun tap(list: RecyclerView, text: String) {
        backend.shownTexts(list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { backend.shownTexts(it).contains(text) }.performClick()
    }

    @Test
    fun listsJoinedAndOtherGroupsAndOpensATappedOne() {
        // runBlocking makes the stored joined group exist before the screen reads it on creation.
        runBlocking { ReplaceGroups(listOf(Group(3, "Morning Runners", "", "en", true, true, true, 5, true, false, null, null, null))).execute() }
        val activity = Robolectric.buildActivity(GroupOverviewActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // At least four items are needed before the check, so both the stored group and the
        // server's group are in the list along with the other items.
        backend.idleUntil { (list.adapter?.itemCount ?: 0) >= 4 }

        val texts = backend.shownTexts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning Runners", "Cyclists")))
        tap(list, "Cyclists")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GroupDetailActivity::class.java.name, next.component!!.className)
        // The default of 0 makes a missing group id fail the check against 14.
        assertEquals(14, next.getIntExtra("extra_group_id", 0))
    }

    @Test
    fun searchSendsTheQueryAndOpensAFoundGroup() {
        // As Navigator.openGroupSearch(true, false) starts it.
        val intent = Intent(backend.app, IxreTixActivity::class.java).putExtra("extra_search_groups", true).putExtra("extra_joinable_only", false)
        // These are the extras Navigator.openGroupSearch(true, false) passes: search groups, not
        // only joinable ones.
        val activity = Robolectric.buildActivity(IxreTixActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.search).setText("cyc")
        // Waits until a group GET carries q=cyc, so the request follows the typed text.
        backend.idleUntil { backend.requested("GET", "/api/v1/group").any { it.requestUrl!!.queryParameter("q") == "cyc" } }
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // A second wait is needed because the reply reaches the list after the request has been
        // recorded.
        backend.idleUntil { backend.shownTexts(list).contains("Cyclists") }

        tap(list, "Cyclists")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GroupDetailActivity::class.java.name, next.component!!.className)
        assertEquals(14, next.getIntExtra("extra_group_id", 0))
    }
}
