/*
 * Tests of the activity player on the "plans-day" fixture. Each test logs in today, opens a
 * training from the day and taps play. The player is driven by idling the main looper, and one
 * test makes IO work run on a TestScheduler so the countdown moves by exact seconds. Results are
 * checked both on screen and with SQL on the actinst and training_session tables.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.logInToday
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The player, as the training day's play button starts it on today's activities. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ActivityPlayerActivityTest {

    private val run = AppRun("plans-day")

    @After
    fun close() = run.close()

    /** The single Spinning, three minutes. */
    private fun play(): ActivityPlayerActivity {
        run.logInToday()
        run.clickText("Spinning")
        // click returns the activity shown after the tap, which here is the player.
        return run.click("play_button") as ActivityPlayerActivity
    }

    /**
     * Reads run.shown at each call, so it always finds the frame of the player on screen.
     */
    private fun videoFrame() = (run.shown as ActivityPlayerActivity).currentPageFragment()!!.requireView().findViewById<View>(R.id.video_click_overlay)

    @Test
    fun theDoneButtonOnTheStrengthSetOfATwoActivityDayEndsTheWorkoutStoresTheSessionAndHandsItBack() {
        run.logInToday()
        run.clickText("Leg day")
        val player = run.click("play_button")
        // The player's flow config is taken from the last started intent; the items follow the
        // day's order, definition 12 and then 14.
        val config = run.started.last().getSerializableExtra("extra_activity_player_flow_config") as ActivityPlayerActivity.ActivityPlayerFlowConfig
        assertEquals(listOf(12L, 14L), config.playerItems.map { it.activityDefinitionRemoteId })
        // 3, 2, 1, GO: Squat's set plays (the done button ends a playing set only)
        run.step { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4)) }
        run.click("player_done_button")
        // Closing the player and returning to the day takes several rounds, so the run settles up
        // to 10 times while the player is still shown.
        repeat(10) { if (run.shown === player) run.settle() }

        // back on the day, which now shows the stored session with Squat completed
        assertEquals(TrainingDetailsActivity::class.java, run.shown.javaClass)
        // One of the two activities is completed.
        assertTrue(run.texts().contains("1/2"))
        // Instance 501 (Squat) is done and 502 is not.
        assertEquals(listOf(listOf("501", "1"), listOf("502", "0")), run.rows("select actinstid, done from actinst where actinstid in (501, 502) order by actinstid"))
        // The session linked to instance 501 must be the only session with a completion time.
        val guid = run.rows("select training_session_guid from training_session_activity_instance where remote_id = 501").single()[0]
        assertEquals(listOf(listOf(guid)), run.rows("select guid from training_session where timestamp_completed is not null"))
    }

    @Test
    fun theRestAfterTheFirstOfTwoSquatSetsShowsItsSeconds() {
        // Rewrites the fixture so Squat has two sets of 12 reps, each with a 45 second rest, which
        // puts a rest between them.
        run.logInToday { it.replace("\"reps\":[12],\"weights\":[20],\"rest_sets\":[45]", "\"reps\":[12,12],\"weights\":[20,20],\"rest_sets\":[45,45]") }
        run.clickText("Leg day")
        val player = run.click("play_button")
        run.step { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4)) }
        run.click("player_done_button")
        // After the first set, the rest shows its 45 seconds.
        assertEquals(":45", player.findViewById<TextView>(R.id.progress_bar_inner_value).text.toString())
    }

    @Test
    fun backPausesTheCountdownTheScreenStaysAndTheVideoFramePlaysOn() {
        // a player left before (back pauses it, back again leaves it) does not count along in the next one
        play()
        // The first back pauses the player and the second leaves it, so the player opened next
        // must start from its full time.
        run.back()
        run.back()
        val player = run.click("play_button")
        val clock = TestScheduler()
        // With the TestScheduler as the IO scheduler, time passes only when the test advances the
        // clock.
        RxJavaHooks.setOnIOScheduler { clock }
        val remaining = player.findViewById<TextView>(R.id.progress_bar_inner_value)
        // Each second moves the clock 1 second and then runs the main looper, so the shown time
        // catches up.
        fun playFor(seconds: Int) = repeat(seconds) { clock.advanceTimeBy(1, TimeUnit.SECONDS); shadowOf(getMainLooper()).idle() }

        run.step { videoFrame().performClick() }
        playFor(30)
        // Three minutes less 30 seconds gives 02:30.
        assertEquals("02:30", remaining.text.toString())

        // Back pauses the countdown: 30 more seconds still show 02:30, and the same player stays
        // on screen.
        run.back()
        playFor(30)
        assertEquals("02:30", remaining.text.toString())
        assertSame(player, run.shown)

        // the video still counts itself playing: one tap pauses it, the next plays, and the countdown goes on from where it stood
        run.step { videoFrame().performClick() }
        run.step { videoFrame().performClick() }
        playFor(10)
        // From 02:30, 10 more seconds give 02:20.
        assertEquals("02:20", remaining.text.toString())
    }

    @Test
    fun checkingTheTimelineMarksThePlayedActivityDone() {
        play()
        run.step { run.view("player_timeline").findViewById<View>(R.id.checkmark_button).performClick() }
        // Checking the timeline sets done to 1 on instance 503, the Spinning that play() starts.
        assertEquals(listOf(listOf("1")), run.rows("select done from actinst where actinstid = 503"))
    }
}
