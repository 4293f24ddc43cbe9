package velrato.android.virtuagym.presentation.screen.onboarding.level.view

import com.google.android.material.slider.Slider

class LevelSliderListener(private val fragment: LevelIntakeFragment) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Only update if the change is from a user interaction
        if (fromUser) {
            // Truncates the float; slider values are expected to be whole step positions.
            fragment.updateLevel(value.toInt())
        }
    }
}
