/*
 * Drives the heart-rate result screen with Robolectric, using a stored Squat activity and a draft
 * intent of three readings. The tests check the min, average and max shown, that saving writes a
 * session row and marks the activity done, and that a pause while loading still leaves a working
 * screen. A third test types a maximum heart rate into the pulse settings dialog. setUp logs in
 * and stores a maximum of 200 before each test, and tearDown resets the shared test data, so every
 * test starts from the same prefs and database.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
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
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.presentation.screen.workout.WorkoutTestData
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view.ZallaFenPulseSettingsActivity
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.pro.lasalle45.R

// The result of a heart-rate session and the maximum heart rate it is measured against.
@RunWith(RobolectricTestRunner::class)
class HeartRateMeasurementActivityTest {

    @Before
    fun setUp() {
        WorkoutTestData.logIn()
        // The same key is read back by the dialog test, where the typed 190 must replace this 200.
        VelratoAppBase.prefs.putInt("profile.max_heart_rate", 200)
    }

    @After
    fun tearDown() = WorkoutTestData.reset()

    @Test
    fun theDraftsHeartRatesAreSummedUpAndSavingStoresTheSessionAndMarksTheActivityDone() {
        // Stores the exercise and inserts one activity for it; runBlocking makes the insert finish
        // before the screen is built, and the intent carries the activity's localId, read with !!
        // so a missing id fails the test at once.
        WorkoutTestData.storeExercise()
        val stored = WorkoutTestData.activity(null, 1, Timestamp.now())
        runBlocking { InsertActivities(listOf(stored)).execute() }
        val activity = Robolectric.buildActivity(HeartRateMeasurementActivity::class.java, draftIntent(stored.localId!!)).setup().get()
        WorkoutTestData.settle()

        fun bpm(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.bpm).text.toString()
        // The readings 120, 150 and 180 give min 120, max 180 and average (120 + 150 + 180) / 3 =
        // 150; each value sits in a bpm TextView inside the row with the given id.
        assertEquals(listOf("120", "150", "180"), listOf(bpm(R.id.heart_rate_min), bpm(R.id.heart_rate_avg), bpm(R.id.heart_rate_max)))
        assertEquals("Squat", activity.findViewById<TextView>(R.id.activity_title).text.toString())

        activity.findViewById<View>(R.id.button_save).performClick()
        WorkoutTestData.settle()

        // The session row must be keyed by the stored activity's local id.
        assertEquals(1, WorkoutTestData.count("select count(*) from activity_heart_rate_session where activity_local_id = ?", stored.localId!!))
        // actdefid 12 and duration 600 are the intent's extra_activity_definition_remote_id and
        // extra_duration, so this row shows the draft's values were written with done = 1.
        assertEquals(1, WorkoutTestData.count("select count(*) from actinst where actdefid = 12 and done = 1 and duration = 600"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPauseWhileTheActivityLoadsStillShowsItAndSavingStoresTheSession() {
        WorkoutTestData.storeExercise()
        val stored = WorkoutTestData.activity(null, 1, Timestamp.now())
        runBlocking { InsertActivities(listOf(stored)).execute() }
        val io = TestScheduler() // the activity's load waits until the screen was paused and resumed
        // Io work is queued on the TestScheduler and runs only on triggerActions, so the load
        // cannot finish before the pause and resume.
        RxJavaHooks.setOnIOScheduler { io }
        val screen = Robolectric.buildActivity(HeartRateMeasurementActivity::class.java, draftIntent(stored.localId!!)).setup()

        screen.pause().resume()
        // Runs the queued load only now, after the pause/resume cycle, which is the order under
        // test.
        io.triggerActions()
        // Io work is switched back to run at once so that the save that follows is not left
        // queued.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        WorkoutTestData.settle()

        assertEquals("Squat", screen.get().findViewById<TextView>(R.id.activity_title).text.toString())
        screen.get().findViewById<View>(R.id.button_save).performClick()
        WorkoutTestData.settle()
        assertEquals(1, WorkoutTestData.count("select count(*) from activity_heart_rate_session where activity_local_id = ?", stored.localId!!))
    }

    @Test
    fun aMaxHeartRateTypedIntoTheDialogIsStoredAndShown() {
        val settings = Robolectric.buildActivity(ZallaFenPulseSettingsActivity::class.java).setup().get()
        WorkoutTestData.settle()

        settings.findViewById<View>(R.id.device_setting_max_heart_rate_container).performClick()
        // The cast fails the test if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as EditMaxHeartRateDialog
        (dialog.getPicker().getChildAt(0) as EditText).setText("190")
        dialog.findViewById<View>(R.id.button_ok).performClick()

        // Both the pref and the label must move from 200 to 190.
        assertEquals(190, VelratoAppBase.prefs.getInt("profile.max_heart_rate", 0))
        assertEquals("190", settings.findViewById<TextView>(R.id.device_setting_max_heart_rate).text.toString())
    }

    // As the measuring screen hands on its draft (HeartRateMeasurePresenterGoToResultScreenClosure).
    private fun draftIntent(activityLocalId: Long) = Intent(RuntimeEnvironment.getApplication(), HeartRateMeasurementActivity::class.java)
        .putExtra("extra_is_draft", true)
        .putExtra("extra_device_model", ZallaFenDevice.Model.PULSE)
        .putExtra("extra_heart_rate_values", """[{"value":120,"timestamp":1000},{"value":150,"timestamp":2000},{"value":180,"timestamp":3000}]""")
        .putExtra("extra_duration", 600)
        .putExtra("extra_activity_local_id", activityLocalId)
        .putExtra("extra_activity_definition_remote_id", 12L)
}
