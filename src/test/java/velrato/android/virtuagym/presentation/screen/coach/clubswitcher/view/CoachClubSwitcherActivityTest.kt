package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.pro.lasalle45.R

// J99: picking another of the coach's clubs runs the coach's switch (selected-client sync, club loaded, member
// permissions and clubs synced) and makes it the current club.
@RunWith(RobolectricTestRunner::class)
class CoachClubSwitcherActivityTest : SyncWorkerTestBase() {

    @After fun reset() {
        RxJavaHooks.reset()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun pickedClubBecomesCurrentAfterTheCoachSwitch() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        VelratoAppBase.prefs.putLong("profile.primary_club", 5L)
        VelratoAppBase.prefs.putString("profile.clubs", "5|6|8")
        VelratoAppBase.prefs.putString("profile.coach_clubs", "5|6")
        storeClubs(5L to "Gym A", 6L to "Gym B", 8L to "Not coached")
        replies["/api/v0/club"] = """{"result":[{"club_id":5,"name":"Gym A"},{"club_id":6,"name":"Gym B"},{"club_id":8,"name":"Not coached"}]}"""
        replies["/api/v1/club/6/member/106/permissions"] = """{"result":{}}"""

        val activity = Robolectric.buildActivity(CoachClubSwitcherActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Gym A", "Gym B"), rows.map { it.findViewById<TextView>(R.id.club_name).text.toString() })

        rows[1].findViewById<View>(R.id.root).performClick()
        val end = System.currentTimeMillis() + 20_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(6L, VelratoAppBase.prefs.primaryClubId)
        assertTrue(paths().toString(), paths().containsAll(listOf("GET /api/v0/club", "GET /api/v1/club/6/member/106/permissions")))
    }
}
