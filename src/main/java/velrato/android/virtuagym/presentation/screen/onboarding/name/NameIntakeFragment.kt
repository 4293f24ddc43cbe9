/*
 * One breadcrumb intake step that collects the user's first name. onViewCreated injects
 * dependencies, inflates the layout and sets input filters on the name field. onResume prefills
 * the field, focuses it, opens the keyboard, wires the next and done actions, and reports every
 * edit to the listener. isInputValid and submitAndProceed both read the trimmed text through
 * enteredName. Submitting stores the name and then asks the listener for the next step.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.name

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.setActionDoneListener
import velrato.android.common.extensions.setOnNextAction
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class NameIntakeFragment : BreadCrumbFragment() {
    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen.INTAKE_NAME
    }

    override fun onStepCleared() = Unit

    override fun submitAndProceed() {
        // Hides the keyboard using the window token of the name field.
        softKeyboardController.hideKeyboard(requireView().findViewById<AppCompatEditText>(R.id.name).windowToken)
        // Replaces only the first name, passing the current last name back unchanged.
        userDetails.setName(enteredName, userDetails.lastName)
        // With no listener attached, the name is still saved but the step does not advance.
        listener?.onNextStep()
    }

    override fun onResume() {
        super.onResume()

        // A stored first name of "-" is not copied, so the field stays as it is.
        if (userDetails.firstName != "-") {
            requireView().findViewById<AppCompatEditText>(R.id.name).setText(userDetails.firstName)
        }

        val userNameEditText = requireView().findViewById<EditText>(R.id.name)
        if (userNameEditText != null) {
            userNameEditText.requestFocus()
            userNameEditText.selectAll()
            // The field is focused and its text is selected, and the keyboard is shown once the
            // field is ready, so the name can be typed right away.
            softKeyboardController.showKeyboardExplicitlyDeferred(userNameEditText)
        }
        // Both the next and the done keyboard actions submit the step.
        requireView().findViewById<TextView>(R.id.name)
            .setOnNextAction { submitAndProceed() }
        requireView().findViewById<TextView>(R.id.name)
            .setActionDoneListener { submitAndProceed() }

        // Every edit notifies the listener, so the host can react to the current input.
        requireView().findViewById<TextView>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                listener?.onInputChanged()
            }
        })
        // Notified once directly, so the listener sees the prefilled state before any typing.
        listener?.onInputChanged()

        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
        setTitle(R.string.intake_name_title)
        val settingsView = View.inflate(context, R.layout.fragment_intake_name, null)

        setContentView(settingsView)

        // Blocks emoji and caps input at 20 characters, which matches the upper bound checked in
        // isInputValid.
        requireView().findViewById<AppCompatEditText>(R.id.name).filters = arrayOf<InputFilter>(
            CustomInputFilter(InputFilterType.NO_EMOJI),
            InputFilter.LengthFilter(20)
        )
    }

    override fun isInputValid(): Boolean {
        // Checks the trimmed length: " A " trims to "A" (length 1) and fails, while "Al" (length
        // 2) passes.
        return enteredName.length in 2..20
    }

    /**
     * Read fresh from the view on each access; requireView throws if the fragment has no view.
     */
    val enteredName: String
        get() = requireView().findViewById<AppCompatEditText>(R.id.name).text.toString().trim()

    companion object {
    }
}
