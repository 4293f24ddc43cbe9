package velrato.android.virtuagym.presentation.screen.onboarding.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.StepSlider
import velrato.android.virtuagym.presentation.screen.onboarding.loading.view.LoadingIntakeActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J22: the intake after the first login, one step at a time. */
@RunWith(RobolectricTestRunner::class)
class FitnessOnboardingActivityTest {

    private val backend = AccessBackend()
    private lateinit var activity: FitnessOnboardingActivity

    @After
    fun tearDown() = backend.stop()

    @Before
    fun start() {
        backend.start()
        VelratoAppBase.prefs.putInt("profile.userid", 41)
        val intent = Intent(VelratoAppBase.instance, FitnessOnboardingActivity::class.java).putExtra("extra_is_newly_registered_user", true)
        activity = Robolectric.buildActivity(FitnessOnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun next() {
        activity.findViewById<View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun answersAreStoredThenTheLoadingScreenOpens() {
        activity.findViewById<EditText>(R.id.name).setText("Ann")
        next()
        val goals = activity.findViewById<RecyclerView>(R.id.grid)
        backend.idleUntil { goals.adapter!!.itemCount > 0 }
        goals.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        goals.layout(0, 0, 800, 1600)
        goals.getChildAt(1).findViewById<View>(R.id.click_overlay).performClick()
        next()
        activity.findViewById<StepSlider>(R.id.level_slider).value = 2f
        next()
        activity.findViewById<EditText>(R.id.cm_input).setText("182")
        next()
        next()

        assertEquals("Ann", VelratoAppBase.prefs.getString("profile.firstname"))
        assertEquals(2L, VelratoAppBase.prefs.getLong("intake_selected_goal"))
        assertEquals(2, VelratoAppBase.prefs.getInt("intake_selected_level"))
        assertEquals(182f, VelratoAppBase.prefs.getFloat("profile.length"))
        assertTrue(VelratoAppBase.prefs.getBoolean("profile.need_to_push_height"))
        assertEquals(LoadingIntakeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tooShortNameKeepsTheFirstStep() {
        activity.findViewById<EditText>(R.id.name).setText("A")
        next()

        assertEquals(0, activity.currentStep)
        assertEquals(activity.getString(R.string.intake_name_title), activity.findViewById<android.widget.TextView>(R.id.bread_crumb_title).text.toString())
    }
}
