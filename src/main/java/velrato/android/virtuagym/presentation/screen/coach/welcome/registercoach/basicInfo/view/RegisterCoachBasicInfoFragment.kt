/*
 * Shows the basic-info form and answers the presenter's View queries by reading the form's fields
 * at call time. onCreateView injects dependencies and links the presenter. onViewCreated gives the
 * gender views and the next button a RegisterCoachBasicInfoClickListener each, with actions 0, 1
 * and 2, and dims all four gender views. Gender is not read from the layout but from
 * presenter.selectedGender, so whatever handles the gender clicks has to store the pick there; the
 * alpha helpers are public so that this handling can change the highlight. The show*Error methods
 * only set error state and never clear it.
 */
package velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import coach.registration.RegisterCoachBasicInfoClickListener
import velrato.android.common.data.Gender
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.presenter.RegisterCoachBasicInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** First page of the coach sign-up pager: name, birthday, gender, club name and phone. */
class RegisterCoachBasicInfoFragment : Fragment(), RegisterCoachBasicInfoPresenter.View {

    @Inject
    lateinit var presenter: RegisterCoachBasicInfoPresenter

    /**
     * Dependencies are injected before presenter is touched, and presenter.view is linked before
     * the view is returned, so the presenter can query this fragment from then on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_register_coach_basic_info, container, false)
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon and the text of each gender share one listener, so tapping either one counts as
        // the same pick.
        val male = RegisterCoachBasicInfoClickListener(this, 0)
        val female = RegisterCoachBasicInfoClickListener(this, 1)
        view.findViewById<View>(R.id.male_icon_active).setOnClickListener(male)
        view.findViewById<View>(R.id.male_text_active).setOnClickListener(male)
        view.findViewById<View>(R.id.female_icon_active).setOnClickListener(female)
        view.findViewById<View>(R.id.female_text_active).setOnClickListener(female)
        // Neither gender is picked yet, so both start dimmed.
        listOf(R.id.male_icon_active, R.id.male_text_active, R.id.female_icon_active, R.id.female_text_active)
            .forEach { setInactive(view.findViewById(it)) }
        // The value 2 sets this listener apart from the two gender listeners above.
        view.findViewById<View>(R.id.register_coach_basic_info_next).setOnClickListener(RegisterCoachBasicInfoClickListener(this, 2))
    }

    fun setActive(view: View) {
        // Full opacity marks the picked gender.
        view.alpha = 1f
    }

    fun setInactive(view: View) {
        // A dimmed alpha of 0.4 marks a gender that is not picked.
        view.alpha = 0.4f
    }

    /**
     * Looks the field up by id on every call and throws IllegalStateException when the fragment
     * has no view.
     */
    private fun field(id: Int): EditText = requireView().findViewById(id)

    override fun getFirstName(): String = field(R.id.register_coach_first_name).text.toString()

    override fun getLastName(): String = field(R.id.register_coach_last_name).text.toString()

    override fun getBirthday(): String = field(R.id.register_coach_birthday).text.toString()

    /**
     * Stays null until a gender is picked, so the presenter's isValid rejects it.
     */
    override fun getGender(): Gender? = presenter.selectedGender

    override fun getClubName(): String = field(R.id.register_coach_club_name).text.toString()

    override fun getPhoneNumber(): String = field(R.id.register_coach_phone_number).text.toString()

    override fun showFirstNameError(minLength: Int) {
        // minLength both chooses the plural form and fills its placeholder. For example, 2 selects
        // the text for two characters.
        field(R.id.register_coach_first_name).error = resources.getQuantityString(R.plurals.register_coach_min_characters, minLength, minLength)
    }

    override fun showLastNameError(minLength: Int) {
        field(R.id.register_coach_last_name).error = resources.getQuantityString(R.plurals.register_coach_min_characters, minLength, minLength)
    }

    override fun showBirthdayError(minLength: Int) {
        // minLength is not used here: the birthday error is always the plain required-field
        // message.
        field(R.id.register_coach_birthday).error = getString(R.string.register_coach_field_required)
    }

    override fun showGenderError() {
        // Only makes the error visible; nothing in this fragment hides it again.
        requireView().findViewById<TextView>(R.id.register_coach_gender_error).visibility = View.VISIBLE
    }
}
