package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.activity_core.domain.model.activityplayeritem.ActivityPlayerItem
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R
import org.robolectric.android.controller.ActivityController
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import velrato.android.common.domain.conversion.Duration
import java.time.Duration as Elapsed
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Virtuagym>()

    @Before
    fun setUp() = ExerciseRows.logIn()

    private var player: ActivityController<ActivityPlayerActivity>? = null

    @After
    fun tearDown() {
        // the player's buses are static: this player stops listening before the next test plays
        player?.apply { get().presenter.playerPresenter.subscriptions.clear() }?.pause()?.stop()?.destroy()
        ExerciseRows.logOut()
    }

    /** The player's countdown ticks on the io scheduler: the test's clock drives it together with the main looper. */
    private val clock = TestScheduler()

    private fun playFor(seconds: Int) = repeat(seconds) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(getMainLooper()).idleFor(Elapsed.ofSeconds(1))
    }

    private fun isDone(localId: Long) = app.database.readableDatabase
        .rawQuery("select done from actinst where _id = ?", arrayOf(localId.toString()))
        .use { it.moveToFirst(); it.getInt(0) == 1 }

    private fun count(sql: String, vararg args: String) =
        app.database.readableDatabase.rawQuery(sql, args).use { it.moveToFirst(); it.getInt(0) }

    /** The player as the training day starts it on one activity (its play button plays at once), once the page has loaded it (its instructions can be opened). */
    private fun startPlayer(played: Activity, definitionId: Long, autoPlay: Boolean = false): ActivityPlayerActivity {
        val intent = Intent(app, ActivityPlayerActivity::class.java)
            .putExtra("extra_activity_flow_config", ActivityFlowConfig.Builder().timestamp(Timestamp.now()).apply { navigateToActivityPlayer = true }.build())
            .putExtra("extra_activity_player_flow_config",
                ActivityPlayerActivity.ActivityPlayerFlowConfig(listOf(ActivityPlayerItem(played.localId!!, definitionId)), 0, "", null))
            .putExtra("extra_activity_detail_auto_play", autoPlay)
        val activity = Robolectric.buildActivity(ActivityPlayerActivity::class.java, intent).setup().also { player = it }.get()
        ExerciseRows.idleUntil { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item_instructions).isVisible }
        return activity
    }

    @Test
    fun checkingTheTimelineMarksThePlayedActivityDone() {
        val squat = ExerciseRows.activity(12)
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat", ""","instructions":["Bend the knees"]""")), listOf(squat))
        val activity = startPlayer(squat, 12)

        activity.findViewById<View>(R.id.player_timeline).findViewById<View>(R.id.checkmark_button).performClick()
        ExerciseRows.idleUntil { isDone(squat.localId!!) }

        assertEquals(true, isDone(squat.localId!!))
    }

    /** Three minutes of a cardio exercise without a video of its own, stored for today. */
    private fun storedRun() = ExerciseRows.activity(13).apply { duration = Duration(180, TimeUnit.SECONDS) }
        .also { ExerciseRows.insert(listOf(ExerciseRows.definition(13, "Run", ""","activitytype":1,"instructions":["Run"]""")), listOf(it)) }

    private fun ActivityPlayerActivity.videoFrame() = currentPageFragment()!!.requireView().findViewById<View>(R.id.video_click_overlay)

    /** The session the player handed back to its caller is stored with the played activity, which is done. */
    private fun assertSessionHandedBack(activity: ActivityPlayerActivity, played: Activity) {
        assertEquals(RESULT_OK, shadowOf(activity).resultCode)
        val guid = (shadowOf(activity).resultIntent.getSerializableExtra("extra_activity_player_flow_config")
            as ActivityPlayerActivity.ActivityPlayerFlowConfig).trainingSessionGuid!!
        assertEquals(1, count("select count(*) from training_session where guid = ?", guid))
        assertEquals(1, count("select count(*) from training_session_activity_instance where training_session_guid = ? and local_id = ?", guid, played.localId.toString()))
        assertEquals(true, isDone(played.localId!!))
    }

    @Test
    fun backPausesTheTimerPlayGoesOnFromThereAndTheEndStoresTheSessionAndHandsItBack() {
        val run = storedRun()
        // the training day's play button starts the player playing: the controls' sheet rises
        val activity = startPlayer(run, 13, autoPlay = true)
        ExerciseRows.idleUntil { activity.presenter.playerPresenter.isPlaying }
        val remaining = activity.findViewById<TextView>(R.id.progress_bar_inner_value)

        // the video frame starts the countdown: half a minute in, two and a half are left
        RxJavaHooks.setOnIOScheduler { clock }
        activity.videoFrame().performClick()
        playFor(30)
        assertEquals("02:30", remaining.text.toString())

        // back pauses: the timer stands still and the screen stays
        activity.onBackPressed()
        playFor(30)
        assertEquals("02:30", remaining.text.toString())
        assertEquals(false, activity.isFinishing)

        // the video still counts itself playing: one tap pauses it, the next plays, and the timer goes on from where it stood
        activity.videoFrame().performClick()
        activity.videoFrame().performClick()
        playFor(10)
        assertEquals("02:20", remaining.text.toString())
        assertEquals(0, count("select count(*) from training_session"))

        // the progress counts whole minutes less one: the run ends once fewer than two minutes are left
        repeat(40) { if (!activity.isFinishing) playFor(1) }
        ExerciseRows.idleUntil { activity.isFinishing }
        assertSessionHandedBack(activity, run)
    }

    @Test
    fun theDoneButtonSkipsTheLastActivityAndEndsTheWorkout() {
        val run = storedRun()
        val activity = startPlayer(run, 13)
        RxJavaHooks.setOnIOScheduler { clock }
        activity.videoFrame().performClick()
        playFor(5)

        activity.findViewById<View>(R.id.player_done_button).performClick()
        repeat(20) { if (!activity.isFinishing) playFor(1) }
        // the session is saved on a background dispatcher before the player hands it back
        ExerciseRows.idleUntil { activity.isFinishing }

        assertSessionHandedBack(activity, run)
    }
}
