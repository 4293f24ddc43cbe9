package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.logInToday
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The summary that the training day's finish opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class TrainingSummaryActivityTest {

    private val run = AppRun("plans-day")

    @After
    fun close() = run.close()

    @Test
    fun theTrainingDaysFinishAfterPlayingOpensThePlayedSessionsSummaryWithItsBurnedCaloriesAndTime() {
        run.logInToday()
        run.clickText("Spinning")
        // Spinning played and done: the player hands its session back to the day, whose finish completes it
        val player = run.click("play_button")
        run.step { (player as ActivityPlayerActivity).currentPageFragment()!!.requireView().findViewById<View>(R.id.video_click_overlay).performClick() }
        run.click("player_done_button")
        repeat(10) { if (run.shown === player) run.settle() }

        val summary = run.click("finish_button")

        assertEquals(TrainingSummaryActivity::class.java, summary.javaClass)
        val guid = run.started.last().getStringExtra("extra_session_guid")!!
        assertEquals(listOf(listOf("503")), run.rows("select remote_id from training_session_activity_instance where training_session_guid = ?", guid))
        // the calories the played activity burned, as stored for it
        val kcal = run.rows("select kcal from actinst where actinstid = 503").single().single()!!.toFloat().toInt()
        assertEquals("$kcal", summary.findViewById<TextView>(R.id.kcal_burned).text.toString())
        // and the session's time, the played activity's 3 minutes
        assertEquals("03:00", summary.findViewById<TextView>(R.id.duration_value).text.toString())
        // read with their unit, under the header's words
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Great job!", "kcal")))
    }
}
