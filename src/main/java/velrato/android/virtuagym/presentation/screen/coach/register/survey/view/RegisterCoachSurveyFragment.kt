/*
 * Builds the answer controls at runtime from the two option enums and answers the presenter's
 * queries by reading their checked state. onCreateView inflates the layout, injects dependencies
 * and links the presenter. onViewCreated then adds one checkbox for each goal and one radio button
 * for each client amount, and records which control stands for which option. The getters read
 * those maps and the physical-location radio group at call time, so the fragment's view must
 * exist, otherwise requireView throws.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.survey.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.register.survey.model.CoachSurveyClientAmountOption
import velrato.android.virtuagym.presentation.screen.coach.register.survey.model.CoachSurveyGoalOption
import velrato.android.virtuagym.presentation.screen.coach.register.survey.presenter.RegisterCoachSurveyPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** Second page of the coach sign-up pager: goals, client amount and physical location. */
class RegisterCoachSurveyFragment : Fragment(), RegisterCoachSurveyPresenter.View {

    @Inject
    lateinit var presenter: RegisterCoachSurveyPresenter

    /**
     * mutableMapOf keeps insertion order, so getSurveyGoals returns goals in enum order. For
     * example, ticking SCHEDULING and then WORKOUT_PLANS gives [WORKOUT_PLANS, SCHEDULING].
     */
    private val goalBoxes = mutableMapOf<CoachSurveyGoalOption, CheckBox>()
    /**
     * Keyed by the generated view id, because a RadioGroup reports its checked button only by id.
     */
    private val amountButtons = mutableMapOf<Int, CoachSurveyClientAmountOption>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_register_coach_survey, container, false)
        // Injection must run first, because the next line uses presenter.
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goals = view.findViewById<LinearLayout>(R.id.register_coach_survey_goals)
        CoachSurveyGoalOption.values().forEach { option ->
            val box = CheckBox(requireContext())
            box.setText(option.nameResId)
            goals.addView(box)
            goalBoxes[option] = box
        }
        val amounts = view.findViewById<RadioGroup>(R.id.register_coach_survey_client_amount)
        CoachSurveyClientAmountOption.values().forEach { option ->
            val button = RadioButton(requireContext())
            // Each button needs its own id so that the RadioGroup keeps a single selection and
            // amountButtons can find the button again.
            button.id = View.generateViewId()
            button.setText(option.nameResId)
            amounts.addView(button)
            amountButtons[button.id] = option
        }
        // The fragment itself is handed to MultiViewClickListener, which decides what the click
        // does.
        view.findViewById<View>(R.id.register_coach_survey_next).setOnClickListener(MultiViewClickListener(this))
    }

    override fun getSurveyGoals(): List<CoachSurveyGoalOption> = goalBoxes.filter { it.value.isChecked }.keys.toList()

    /**
     * With nothing checked, checkedRadioButtonId is -1, which is not a key in the map, so null is
     * returned.
     */
    override fun getSelectedClientAmountOption(): CoachSurveyClientAmountOption? =
        amountButtons[requireView().findViewById<RadioGroup>(R.id.register_coach_survey_client_amount).checkedRadioButtonId]

    /**
     * Any other id, including -1 when neither button is checked, gives null.
     */
    override fun hasPhysicalLocation(): Boolean? =
        when (requireView().findViewById<RadioGroup>(R.id.register_coach_survey_physical_location).checkedRadioButtonId) {
            R.id.register_coach_survey_physical_location_yes -> true
            R.id.register_coach_survey_physical_location_no -> false
            else -> null
        }
}
