package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.slider.SliderView
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class TrainingDetailsOnboardingActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        // the example row of the tutorial is built from definition 190
        ExerciseRows.insert(listOf(ExerciseRows.definition(190, "Bench press")))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun theDensityPickedOnTheSliderIsSavedAndTheForwardedScreenOpens() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, TrainingDetailsOnboardingActivity::class.java)
            .putExtra("extra_forward_intent", Intent(app, DiaryActivity::class.java))
        val activity = Robolectric.buildActivity(TrainingDetailsOnboardingActivity::class.java, intent).setup().get()
        ExerciseRows.idleUntil { activity.findViewById<TextView>(R.id.activity_title).text.isNotEmpty() }

        // tap the second option ("advanced") of the density slider
        val slider = activity.findViewById<SliderView>(R.id.display_density_slider)
        val option = slider.findViewById<ViewGroup>(R.id.options_container).getChildAt(1)
        val x = option.left + option.width / 2f
        val y = option.top + option.height / 2f
        val now = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        activity.findViewById<View>(R.id.next_button).performClick()
        activity.findViewById<View>(R.id.get_started_button).performClick()

        assertEquals(1, VelratoAppBase.prefs.getInt("usersettings.activity_list_item_display_density_option", -1))
        assertEquals(DiaryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
