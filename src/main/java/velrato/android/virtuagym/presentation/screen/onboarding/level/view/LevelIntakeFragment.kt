/*
 * Runs an onboarding step where the user picks a difficulty level on a step slider. onViewCreated
 * injects dependencies, inflates the layout and sets the slider to the user's current difficulty,
 * or beginner if none. It then registers LevelSliderListener, which calls updateLevel only for
 * user-driven changes. updateLevel moves the pointer by reweighting two Space views and shows the
 * level's text. submitAndProceed uses the slider position as an index into Difficulty.values(),
 * saves that entry's id under "intake_selected_level", then tells the listener to move on.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.level.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class LevelIntakeFragment : BreadCrumbFragment() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_LEVEL

    override fun submitAndProceed() {
        val levelSlider = requireView().findViewById<StepSlider>(R.id.level_slider)
        Difficulty.values()[levelSlider.value.toInt()].apply {
            VelratoAppBase.prefs.putInt("intake_selected_level", id)
        }

        listener?.onNextStep()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_LEVEL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run here, before userDetails is read below, because reading a lateinit
        // field before it is set throws.
        Injector.fragmentComponent(this).inject(this)

        setTitle(R.string.intake_level_title)
        setContentView(View.inflate(context, R.layout.fragment_intake_level, null))

        val currentLevel = userDetails.selectedDifficulty ?: Difficulty.BEGINNER
        val levelSlider = requireView().findViewById<StepSlider>(R.id.level_slider)
        levelSlider.value = currentLevel.id.toFloat()

        // Called directly because the listener is attached afterwards and ignores programmatic
        // value changes anyway.
        updateLevel(currentLevel.id)

        levelSlider.addOnChangeListener(LevelSliderListener(this))
    }

    fun updateLevel(levelIndex: Int) {
        val difficulty = Difficulty.values()[levelIndex]

        // Margin left or 0
        val marginLeftWeight: Float = (levelIndex + 1).toFloat()
        // The two weights always sum to 4. For index 0, pointer_space_right gets 4 and
        // pointer_space_left gets 0, which puts the pointer at the start. Index 2 gives 2 and 2.
        // Indices 0 to 4 keep both weights non-negative.
        val marginLeftParams = LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            5 - marginLeftWeight)
        requireView().findViewById<Space>(R.id.pointer_space_right).layoutParams = marginLeftParams

        // Margin right or 0
        val marginRightWeight: Float = marginLeftWeight
        val marginRightParams = LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            marginRightWeight - 1f)
        requireView().findViewById<Space>(R.id.pointer_space_left).layoutParams = marginRightParams

        requireView().findViewById<BrandAwareTextView>(R.id.level_title).setText(difficulty.titleResId)
        requireView().findViewById<TextView>(R.id.level_description).setText(difficulty.descriptionResId)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onBackPressed() {
        // You should not be able to navigate back from here
    }
}
