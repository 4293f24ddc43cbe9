package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.pro.lasalle45.R

// J65: picking another of the member's clubs makes it the current club and queues the club sync.
@RunWith(RobolectricTestRunner::class)
class ClubSwitcherActivityTest {

    @After
    fun tearDown() {
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun pickedClubBecomesCurrentAndClubSyncIsQueued() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putLong("profile.primary_club", 5L)
        VelratoAppBase.prefs.putString("profile.clubs", "5|6")
        storeClubs(5L to "Gym A", 6L to "Gym B")

        val activity = Robolectric.buildActivity(ClubSwitcherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.club_name).text == "Gym B" }

        row.findViewById<View>(R.id.root).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(6L, VelratoAppBase.prefs.primaryClubId)
        assertTrue(activity.isFinishing)
        val sync = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.CLUB_SYNC.type.syncType.type).get()
        assertEquals(1, sync.size)
    }
}
