package velrato.android.virtuagym.presentation.screen.activity.detail.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityDetailActivityTest {

    private val day = Timestamp.now().plusDays(2)

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        ExerciseRows.insert(listOf(ExerciseRows.definition(12, "Squat")))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    /** Opened from the library for a definition, as Navigator.openActivityDetailById does. */
    private fun open(config: ActivityFlowConfig): ActivityDetailActivity {
        val intent = ActivityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), -1, 12, config)
        val activity = Robolectric.buildActivity(ActivityDetailActivity::class.java, intent).setup().get()
        ExerciseRows.idleUntil { activity.findViewById<Toolbar>(R.id.toolbar).title == "Squat" }
        return activity
    }

    @Test
    fun aFlowWithAnErrorShowsItInsteadOfOpeningTheEditor() {
        val activity = open(ActivityFlowConfig.Builder().timestamp(day).apply { errorResId = R.string.error }.build())

        activity.findViewById<View>(R.id.add_note_container).performClick()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
