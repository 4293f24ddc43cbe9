package velrato.android.virtuagym.presentation.screen.onboarding.loading.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProIntakeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.time.Duration

/** J23: the end of the intake: loading, the default habits, the pro offer, then home. */
@RunWith(RobolectricTestRunner::class)
class LoadingIntakeActivityTest {

    private val backend = AccessBackend()

    @Before
    fun setUp() {
        // No frames: the loading screen's endless spinners would be animated through the whole wait.
        ShadowChoreographer.setPaused(true)
        backend.start()
        VelratoAppBase.prefs.putInt("profile.userid", 41)
        VelratoAppBase.prefs.putBoolean("feature.enable_habits", true)
    }

    @After
    fun tearDown() {
        backend.stop()
        ShadowChoreographer.setPaused(false)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(cls, intent ?: Intent(backend.app, cls)).create().start().resume().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        return activity
    }

    @Test
    fun defaultHabitsAreMadeThenAnUnpaidUserSkipsProToHome() {
        val loading = open(LoadingIntakeActivity::class.java)
        val habitsIntent = shadowOf(loading).nextStartedActivity
        assertEquals(HabitIntakeActivity::class.java.name, habitsIntent.component!!.className)

        val habits = open(HabitIntakeActivity::class.java, habitsIntent)
        val enabledHabits = {
            CommonInjector.applicationComponent.getDatabase().rawQuery("select count(*) from habit where enabled = 1", null).use { it.moveToFirst(); it.getInt(0) }
        }
        backend.idleUntil { enabledHabits() == 3 }
        assertEquals(3, enabledHabits())
        habits.findViewById<View>(R.id.get_started_button).performClick()
        val proIntent = shadowOf(habits).nextStartedActivity
        assertEquals(ProIntakeActivity::class.java.name, proIntent.component!!.className)

        val pro = open(ProIntakeActivity::class.java, proIntent)
        pro.findViewById<View>(R.id.skip_button).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(pro).nextStartedActivity.component!!.className)
        assertFalse(VelratoAppBase.prefs.hasProStatusFromServer())
    }

    @Test
    fun changedHeightUnitIsSentByAFullSyncBeforeGoingOn() {
        VelratoAppBase.prefs.putBoolean("intake_height_unit_changed", true)
        val loading = open(LoadingIntakeActivity::class.java)

        val fullSyncs = androidx.work.WorkManager.getInstance(backend.app).getWorkInfosForUniqueWork(FitnessSyncWorkerType.FULL_SYNC.type.syncType.type).get()
        assertEquals(1, fullSyncs.size)
        assertNull(shadowOf(loading).nextStartedActivity)
    }
}
