package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.logInToday
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** J36: the player, as the training day's play button starts it on today's single activity (Spinning, three minutes). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ActivityPlayerActivityTest {

    private val run = AppRun("plans-day")

    @After
    fun close() {
        // the player's buses are static: this player stops listening before the next test plays
        (run.shown as? ActivityPlayerActivity)?.presenter?.playerPresenter?.subscriptions?.clear()
        run.close()
    }

    private fun play(): ActivityPlayerActivity {
        run.logInToday()
        run.clickText("Spinning")
        return run.click("play_button") as ActivityPlayerActivity
    }

    private fun videoFrame() = (run.shown as ActivityPlayerActivity).currentPageFragment()!!.requireView().findViewById<View>(R.id.video_click_overlay)

    private fun sessions() = run.rows("select training_session_guid, remote_id from training_session_activity_instance")

    @Test
    fun theDoneButtonEndsTheWorkoutStoresTheSessionAndHandsItBackToTheTrainingDay() {
        val player = play()
        val config = run.started.last().getSerializableExtra("extra_activity_player_flow_config") as ActivityPlayerActivity.ActivityPlayerFlowConfig
        assertEquals(listOf(13L), config.playerItems.map { it.activityDefinitionRemoteId })
        run.step { videoFrame().performClick() }

        run.click("player_done_button")
        repeat(10) { if (run.shown === player) run.settle() }

        // back on the day, which now shows the stored session as completed
        assertEquals(TrainingDetailsActivity::class.java, run.shown.javaClass)
        assertTrue(run.texts().contains("1/1"))
        assertEquals(listOf(listOf("503", "1")), run.rows("select actinstid, done from actinst where actinstid = 503"))
        val guid = sessions().single()[0]
        assertEquals(listOf(listOf(guid)), run.rows("select guid from training_session where timestamp_completed is not null"))
    }

    @Test
    fun checkingTheTimelineMarksThePlayedActivityDone() {
        play()
        run.step { run.view("player_timeline").findViewById<View>(R.id.checkmark_button).performClick() }
        assertEquals(listOf(listOf("1")), run.rows("select done from actinst where actinstid = 503"))
    }
}
