/*
 * Tests of the activity detail screen. The first test builds the screen directly from an intent
 * over rows inserted with ExerciseRows. The second runs the whole app on the "plans-day" fixture
 * through AppRun, which is why only that test has the FCM token shadow. setUp is a plain function
 * that the first test calls itself, so the AppRun test never inserts ExerciseRows data.
 */
package velrato.android.virtuagym.presentation.screen.activity.detail.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.activity.browser.view.fab
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

@RunWith(RobolectricTestRunner::class)
class ActivityDetailActivityTest {

    /**
     * A day two days from now, given to the flow config as its timestamp.
     */
    private val day = Timestamp.now().plusDays(2)

    private fun setUp() {
        ExerciseRows.logIn()
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat")))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    /** Opened from the library for a definition, as Navigator.openActivityDetailById does. */
    private fun open(config: ActivityFlowConfig): ActivityDetailActivity {
        // Opens definition 12, the Squat that setUp inserts, with -1 as the first id.
        val intent = ActivityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), -1, 12, config)
        val activity = Robolectric.buildActivity(ActivityDetailActivity::class.java, intent).setup().get()
        // The title turns to the definition's name only once its load has reached the screen.
        ExerciseRows.idleUntil { activity.findViewById<Toolbar>(R.id.toolbar).title == "Squat" }
        return activity
    }

    @Test
    fun aFlowWithAnErrorShowsItInsteadOfOpeningTheEditor() {
        setUp()
        // The config carries an error resource alongside the day.
        val activity = open(ActivityFlowConfig.Builder().timestamp(day).apply { errorResId = R.string.error }.build())

        activity.findViewById<View>(R.id.add_note_container).performClick()

        // No editor was started; the screen shows a dialog instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    /** A cardio activity without a rest, opened from the library, offers its rest in the rest's unit. */
    @Test
    @Config(shadows = [FcmTokenShadow::class])
    fun theRestTileOfACardioActivityNamesTheRestsUnit() {
        val run = AppRun("plans-day")
        try {
            run.logIn()
            run.fab("Activities")
            run.clickText("Spinning")

            // The rest tile's text is the rest_as_unit string filled with "sec".
            assertTrue(run.texts().toString(), run.app.getString(R.string.rest_as_unit, "sec") in run.texts())
        } finally {
            // Closing in finally releases the run even when the assertion fails.
            run.close()
        }
    }
}
