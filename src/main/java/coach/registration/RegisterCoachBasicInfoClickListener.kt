/*
 * Handles taps on the coach basic-info registration screen, picking behaviour from the action code
 * fixed at construction. Codes 0 and 1 store a gender on the fragment's presenter and swap which
 * pair of male or female views is active through the fragment's setActive and setInactive. Any
 * other code validates four fields read from the presenter's view, shows an error for each failing
 * one, and emits on the RegisterNewCoachBus survey-completed stream only when all pass.
 */
package coach.registration

import android.view.View
import velrato.android.common.data.Gender
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.view.RegisterCoachBasicInfoFragment
import velrato.android.virtuagym.pro.lasalle45.R

class RegisterCoachBasicInfoClickListener(private val registerNewCoachPreSignUpFragment: RegisterCoachBasicInfoFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                registerNewCoachPreSignUpFragment.presenter.selectedGender = Gender.MALE
                // Each lookup ends in !!, so the fragment's view must exist and contain these ids;
                // otherwise the tap throws a NullPointerException.
                registerNewCoachPreSignUpFragment.setActive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.male_icon_active)!!)
                registerNewCoachPreSignUpFragment.setActive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.male_text_active)!!)
                registerNewCoachPreSignUpFragment.setInactive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.female_icon_active)!!)
                registerNewCoachPreSignUpFragment.setInactive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.female_text_active)!!)
            }

            1 -> {
                registerNewCoachPreSignUpFragment.presenter.selectedGender = Gender.FEMALE
                registerNewCoachPreSignUpFragment.setInactive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.male_icon_active)!!)
                registerNewCoachPreSignUpFragment.setInactive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.male_text_active)!!)
                registerNewCoachPreSignUpFragment.setActive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.female_icon_active)!!)
                registerNewCoachPreSignUpFragment.setActive(registerNewCoachPreSignUpFragment.view?.findViewById<View>(R.id.female_text_active)!!)
            }

            else -> {
                val presenter = registerNewCoachPreSignUpFragment.presenter
                val view = presenter.view
                // All four checks run before they are combined, so every invalid field gets its
                // own error in one tap rather than stopping at the first failure.
                val validFirstName = presenter.isValid(view.getFirstName(), 2)
                val validLastName = presenter.isValid(view.getLastName(), 2)
                val validBirthday = presenter.isValid(view.getBirthday(), 1)
                val validGender = presenter.isValid(view.getGender(), 7)
                val allFieldsValid = validFirstName && validLastName && validBirthday && validGender
                if (!allFieldsValid) {
                    if (!validFirstName) {
                        // The error receives the same number that was passed to isValid for this
                        // field.
                        view.showFirstNameError(2)
                    }
                    if (!validLastName) {
                        view.showLastNameError(2)
                    }
                    if (!validBirthday) {
                        view.showBirthdayError(1)
                    }
                    if (!validGender) {
                        view.showGenderError()
                    }
                } else {
                    // Reading the bus fails early when it has not been injected yet
                    presenter.registerNewCoachBus
                    // The stream is reached through the class rather than the presenter's
                    // instance, so any subscriber to it hears the completion.
                    RegisterNewCoachBus.surveyCompleted.onNext(null)
                }
            }
        }
    }
}
