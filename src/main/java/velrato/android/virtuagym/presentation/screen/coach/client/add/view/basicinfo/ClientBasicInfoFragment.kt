/*
 * Shows the basic-info step of an add-client stepper, with name, email, birthday, phone, language
 * spinner and a male/female toggle. The fragment is a passive view for
 * AddClientBasicInfoPresenter. It pushes user actions (gender taps, birthday clicks, date picks)
 * into the presenter and exposes field values through getters, while the presenter holds the
 * gender and the email-required flag. Injection happens in onCreateView, and onViewCreated
 * attaches presenter.view before anything that calls through it. verifyStep decides whether the
 * stepper may move on, marking every failing field with an error.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.stepstone.stepper.VerificationError

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.validation.EmailValidator
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.basicinfo.AddClientBasicInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.ClientBasicInfoView
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_add_client_basic_info.*

class ClientBasicInfoFragment : Fragment(), ClientBasicInfoView {

    @Inject
    lateinit var presenter: AddClientBasicInfoPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var accentColor: AccentColor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_client_basic_info, container, false)
        // Injection runs here, before onViewCreated, because onViewCreated and every later
        // callback use presenter, dialogFactory or accentColor.
        Injector.fragmentComponent(this).inject(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting filters replaces any existing ones, so these length limits override whatever the
        // layout declares.
        first_name_field.filters = arrayOf(
                CustomInputFilter(InputFilterType.NO_EMOJI),
                InputFilter.LengthFilter(50))
        last_name_field.filters = arrayOf(
                CustomInputFilter(InputFilterType.NO_EMOJI),
                InputFilter.LengthFilter(50))
        email_field.filters = arrayOf(
                CustomInputFilter(InputFilterType.EMAIL),
                InputFilter.LengthFilter(60))

        // This must come before the next line, which reaches back into this fragment through
        // presenter.view.
        presenter.view = this
        presenter.view.setLanguages(presenter.getLanguageNames())
        // The gender container stays hidden unless setGender runs. When the club hides gender,
        // presenter.gender keeps whatever value it already had, and getGender returns that.
        if (!presenter.clubFeatures.hidesGender()) {
            setGender(presenter.gender)
        }

        val primaryClubLanguageString = VelratoAppBase.prefs.getString("primary_club.language")

        // The stored language code is matched against Locale.language, mapped to that locale's
        // displayLanguage, and then looked up in the presenter's names. If no locale matches,
        // indexOf(null) returns -1 and the spinner keeps its current selection.
        val languageIndex = presenter.getLanguageNames().indexOf(
                Language.appSupportedLocales.filter { it.language == primaryClubLanguageString }.firstOrNull()?.displayLanguage)
        if (languageIndex != -1) {
            presenter.view.setLanguageSelection(languageIndex)
        }

        // A view at alpha 0 still receives clicks, so the hidden active icon of the other gender
        // is the tap target that selects it. The tap fades it in over 400 ms.
        male_icon_active.setOnClickListener {
            animateToMale(400)
            presenter.gender = Gender.MALE
        }
        female_icon_active.setOnClickListener {
            animateToFemale(400)
            presenter.gender = Gender.FEMALE
        }

        // this stops the keyboard from appearing when you click the birthday field.
        birthDay.showSoftInputOnFocus = false
        birthDay.setOnClickListener {
            presenter.initBirthdayPicker()
        }

        // hide the keyboard when the birthday field gains focus.
        birthDay.setOnFocusChangeListener { focusedView, hasFocus ->
            if (hasFocus) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
                    hideSoftInputFromWindow(focusedView.windowToken, 0)
                }
            }
        }
    }

    override fun getFirstName(): String = first_name_field.text.toString()

    override fun getLastName(): String = last_name_field.text.toString()

    override fun getEmail(): String = email_field.text.toString()

    // The text is parsed with the same locale short-date format that setBirthday writes with, so a
    // value set by setBirthday reads back. An empty or hand-typed text that does not fit throws,
    // and the method gives null.
    override fun getBirthday(): Date? {
        try {
            val customDateFormat = DateFormat.getDateFormat(activity)
            return customDateFormat.parse(birthDay.text.toString())
        } catch (e: Exception) {
            // Date cannot be parsed, we simply return null here
            return null
        }
    }

    override fun getPhoneNumber(): String = phone_number.text.toString()

    override fun getSelectedLanguagePosition(): Int = languages.selectedItemPosition

    override fun getSelectedLocale(): Locale {
        // Get display language e.g. "English" or "Nederlands"
        val displayLanguage = presenter.getLanguageNames()[presenter.view.getSelectedLanguagePosition()]
        // Get locale belonging to language
        var locale = Language.appSupportedLocales.firstOrNull { it.displayLanguage == displayLanguage }
        return locale!!
    }

    override fun getGender(): Gender = presenter.gender

    override fun focusEmail() {
        email_field.requestFocus()
    }

    override fun onSelected() {}

    override fun verifyStep(): VerificationError? {
        val noFirstName = presenter.view.getFirstName().isEmpty()
        val noLastName = presenter.view.getLastName().isEmpty()
        // With the required flag set, both empty and malformed emails fail. Without it, an empty
        // email passes and only a non-empty malformed one fails. For example, "" passes when the
        // flag is false and fails when it is true.
        val noEmail = if (presenter.showDefaultBirthday) presenter.view.getEmail().isEmpty() || !EmailValidator.isValid(presenter.view.getEmail())
            else presenter.view.getEmail().isNotEmpty() && !EmailValidator.isValid(presenter.view.getEmail())

        // Every failing field gets its own error at once, not just the first one found.
        if (noFirstName || noLastName || noEmail) {
            if (noFirstName) {
                presenter.view.showFirstNameError()
            }
            if (noLastName) {
                presenter.view.showLastNameError()
            }
            if (noEmail) {
                presenter.view.showEmailError()
            }
        } else {
            // null lets the stepper advance. Any non-null VerificationError, even with the empty
            // message below, blocks it.
            return null
        }
        return VerificationError("")
    }

    override fun onError(error: VerificationError) {}

    override fun setEmailRequired(isRequired: Boolean) {
        // The email-required flag is kept in presenter.showDefaultBirthday, which is the value
        // verifyStep reads.
        presenter.showDefaultBirthday = isRequired
    }

    override fun setFirstName(firstName: String) {
        first_name_field.setText(firstName)
    }

    override fun setLastName(lastName: String) {
        last_name_field.setText(lastName)
    }

    override fun setEmail(email: String) {
        email_field.setText(email)
    }

    override fun setBirthday(date: Date) {
        // The millisecond Long is accepted because java.text.DateFormat.format takes any Number as
        // well as a Date.
        birthDay.setText(DateFormat.getDateFormat(activity).format(date.time))
    }

    override fun onBirthdaySelected(date: Date) {
        presenter.view.setBirthday(date)
        presenter.view.focusEmail()
    }

    override fun setPhoneNumber(phoneNumber: String) {
        phone_number.setText(phoneNumber)
    }

    override fun setLanguages(languages: List<String>) {
        // context!! throws if the fragment is not attached. The only call shown here comes from
        // onViewCreated, where it is attached.
        val adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, languages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        this.languages.adapter = adapter
    }

    // An unknown language code gives -1 from the lookup, and the current spinner selection is left
    // unchanged.
    override fun setLanguage(languageCode: String) {
        val languageIndex = presenter.getLanguageNames().indexOf(
                Language.appSupportedLocales.firstOrNull { it.language == languageCode }?.displayLanguage)
        if (languageIndex != -1) {
            presenter.view.setLanguageSelection(languageIndex)
        }
    }

    override fun setGender(gender: Gender) {
        // Revealing the container and dropping the first-name top margin happen on every call.
        // That is why onViewCreated only calls this when gender is shown.
        gender_container.setVisible()

        // remove top margin of the first name container.
        val firstNameContainer = first_name_container.layoutParams as LinearLayout.LayoutParams
        firstNameContainer.setMargins(
                firstNameContainer.leftMargin,
                // top margin
                0,
                firstNameContainer.rightMargin,
                firstNameContainer.bottomMargin)
        first_name_container.layoutParams = firstNameContainer

        // Any value other than MALE is treated as female. A duration of 0 makes the toggle jump to
        // its end state without fading.
        if (gender == Gender.MALE) {
            presenter.gender = Gender.MALE
            animateToMale(0)
        } else {
            presenter.gender = Gender.FEMALE
            animateToFemale(0)
        }
    }

    override fun setLanguageSelection(index: Int) {
        languages.setSelection(index)
    }

    override fun showDatePicker(calendar: Calendar, maxDate: Timestamp) {
        // The dialog is fully configured before show(). OK writes the birthday and moves focus to
        // email, while Cancel only closes the dialog and leaves the field as it was.
        val datePickerDialog = dialogFactory.createDatePickerDialog().apply {
            listener = object : OkCancelDialog.Listener {
                override fun onCancelClicked(dialog: Dialog?) {
                    dialog?.cancel()
                }

                override fun onOkClicked(dialog: Dialog?) {
                    // The listener is installed only on this date picker, so the dialog handed
                    // back is cast to it.
                    val selectedCalendar = (dialog as DatePickerDialog).getSelectedCalendar().time
                    presenter.view.setBirthday(selectedCalendar)
                    presenter.view.focusEmail()
                    dialog.dismiss()
                }
            }
        }.also {
            it.setDate(calendar)
            it.maxDate = maxDate
            it.forceSpinner = true
            it.textColor = accentColor.getColor()
        }

        datePickerDialog.show()
    }

    override fun showFirstNameError() {
        first_name_field.error = getString(R.string.validate_please_enter_value)
    }

    override fun showLastNameError() {
        last_name_field.error = getString(R.string.validate_please_enter_value)
    }

    override fun showEmailError() {
        email_field.error = getString(R.string.email_invalid)
    }

    fun animateToMale(duration: Long) {
        // ViewPropertyAnimator starts on its own at the next frame, so no start() call is needed.
        // A new call on the same view replaces the animation already running on it.
        male_icon_active.animate().alpha(1f).setDuration(duration)
        female_icon_active.animate().alpha(0f).setDuration(duration)
        male_text_active.animate().alpha(1f).setDuration(duration)
        female_text_active.animate().alpha(0f).setDuration(duration)
    }

    fun animateToFemale(duration: Long) {
        male_icon_active.animate().alpha(0f).setDuration(duration)
        female_icon_active.animate().alpha(1f).setDuration(duration)
        male_text_active.animate().alpha(0f).setDuration(duration)
        female_text_active.animate().alpha(1f).setDuration(duration)
    }

    override fun finish() {
        // activity!! throws if the fragment has already been detached from its activity.
        activity!!.finish()
    }

    /**
     * The form is dimmed while the client's stored data is still loading.
     */
    override fun setLoading(isLoading: Boolean) {
        // view is null before onCreateView returns and after the view is destroyed, so the call
        // does nothing then.
        view?.alpha = if (isLoading) 0.5f else 1f
    }
}
