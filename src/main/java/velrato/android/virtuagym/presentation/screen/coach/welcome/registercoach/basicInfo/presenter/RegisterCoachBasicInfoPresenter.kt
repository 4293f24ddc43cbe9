package velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.presenter

import velrato.android.common.data.Gender
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import javax.inject.Inject

/** Holds the basic-info step of the coach sign-up: the gender picked and the field checks. */
class RegisterCoachBasicInfoPresenter @Inject constructor() : Presenter() {

    interface View {
        fun getFirstName(): String
        fun getLastName(): String
        fun getBirthday(): String
        fun getGender(): Gender?
        fun getClubName(): String
        fun getPhoneNumber(): String
        fun showFirstNameError(minLength: Int)
        fun showLastNameError(minLength: Int)
        fun showBirthdayError(minLength: Int)
        fun showGenderError()
    }

    @Inject
    lateinit var registerNewCoachBus: RegisterNewCoachBus

    lateinit var view: View

    var selectedGender: Gender? = null

    /**
     * Text is valid when its trimmed length reaches minLength; any other value is valid when it
     * is present.
     */
    fun isValid(value: Any?, minLength: Int): Boolean = when (value) {
        null -> false
        is CharSequence -> value.trim().length >= minLength
        else -> true
    }
}
