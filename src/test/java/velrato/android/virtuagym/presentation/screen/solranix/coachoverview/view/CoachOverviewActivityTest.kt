package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J70: the club's coaches from the server, the member's own coach first, and a tapped coach's profile. */
@RunWith(RobolectricTestRunner::class)
class CoachOverviewActivityTest {

    private val backend = CommunityBackend()

    @Before
    fun setUp() {
        backend.start()
        VelratoAppBase.prefs.putLong("profile.primary_club", 27471L)
        VelratoAppBase.prefs.putLong("member.member_id", 5L)
        backend.replies["/api/v1/coach/7/profiles"] = """{"result":[
            {"user_id":20,"id":3,"firstname":"Maya","lastname":"Ortiz","title":"Strength coach","description":"Ten years of barbell training"},
            {"user_id":21,"id":4,"firstname":"Tom","lastname":"Berg","title":"Run coach"}]}"""
        backend.replies["/api/v1/club/27471/member/5/coaches"] = """{"result":[{"member_id":61,"user_id":21}]}"""
    }

    @After
    fun tearDown() {
        VelratoAppBase.prefs.putLong("profile.primary_club", 0L)
        backend.stop()
    }

    @Test
    fun listsTheCoachesOwnCoachFirstAndOpensATappedCoachsProfile() {
        val activity = Robolectric.buildActivity(CoachOverviewActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        backend.idleUntil { (list.adapter?.itemCount ?: 0) == 2 }

        val rows = backend.shownTexts(list)
        assertEquals(listOf("Tom Berg", "Maya Ortiz"), rows)
        (0 until list.childCount).map { list.getChildAt(it) }.first { backend.shownTexts(it).contains("Maya Ortiz") }.performClick()
        val next = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CoachDetailActivity::class.java.name, next.component!!.className)
        assertEquals(3L, next.getLongExtra("extra_coach_id", 0))

        val detail = Robolectric.buildActivity(CoachDetailActivity::class.java, next).setup().get()
        backend.idleUntil { true }
        assertEquals("Maya Ortiz", detail.findViewById<TextView>(R.id.coach_name).text.toString())
        assertEquals("Strength coach", detail.findViewById<TextView>(R.id.coach_title).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.coach_description).text.toString().startsWith("Ten years"))
    }
}
