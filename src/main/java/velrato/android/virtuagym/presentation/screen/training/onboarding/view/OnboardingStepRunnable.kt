/*
 * Runnable that advances the training-details onboarding screen by step: step 0 writes the
 * swipe-actions title and description into the activity's text views, and any other step starts
 * the activity's gesture animation.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.widget.TextView

import velrato.android.virtuagym.pro.lasalle45.R

internal class OnboardingStepRunnable(private val activity: TrainingDetailsOnboardingActivity, 
        private val step: Int) : Runnable {

    override fun run() {
        // Negative step values also fall to the else branch and start the animation.
        when (step) {
            0 -> {
                activity.findViewById<TextView>(R.id.step_title).setText(R.string.training_detail_onboarding_swipe_actions_title)
                activity.findViewById<TextView>(R.id.step_description).setText(R.string.training_detail_onboarding_swipe_actions_description)
            }
            else -> activity.startGestureAnimation()
        }
    }
}
