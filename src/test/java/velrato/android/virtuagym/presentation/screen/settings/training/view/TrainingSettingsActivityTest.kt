/*
 * Builds TrainingSettingsActivity directly after ExerciseRows has logged in and stored one
 * exercise definition. It taps the second option of the density slider with a touch down and up at
 * its centre, then switches audio voice feedback off. It checks both values in the prefs. tearDown
 * logs ExerciseRows out after each test.
 */
package velrato.android.virtuagym.presentation.screen.settings.training.view

import android.os.Looper
import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.slider.SliderView
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

/** The density picked on the slider and a switched-off audio option are stored in the prefs. */
@RunWith(RobolectricTestRunner::class)
class TrainingSettingsActivityTest {

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun densityAndAudioChoicesAreStored() {
        // The density preview is built from the stored definition 190.
        ExerciseRows.logIn()
        ExerciseRows.insert(listOf(ExerciseRows.definition(190, "Bench press")))
        val activity = Robolectric.buildActivity(TrainingSettingsActivity::class.java).setup().get()
        // Idling lets work posted during setup, such as building the preview, finish before the
        // slider is read.
        shadowOf(Looper.getMainLooper()).idle()

        val slider = activity.findViewById<SliderView>(R.id.display_density_slider)
        // options[1] is the second option; its index 1 is the value expected in the prefs.
        val advanced = slider.options[1]
        val x = (advanced.left + advanced.right) / 2f
        val y = (advanced.top + advanced.bottom) / 2f
        // A down and an up at the same point, ten ms apart, form a tap. Both go through
        // dispatchTouchEvent, so the slider's own touch handling picks the option.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        activity.findViewById<SwitchCompat>(R.id.settings_checkbox_audio_voice_feedback).performClick()

        assertEquals(1, VelratoAppBase.prefs.getInt("usersettings.activity_list_item_display_density_option", -1))
        // The default of true means a missing key fails the check; only a stored false passes.
        assertFalse(VelratoAppBase.prefs.getBoolean(activity.getString(R.string.key_audio_voice_feedback), true))
    }
}
