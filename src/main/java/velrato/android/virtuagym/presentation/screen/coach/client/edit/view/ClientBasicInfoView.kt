/*
 * Declares what a client basic-info screen must provide as a stepper Step. Setters fill the form
 * fields, getters read the entered values back, and the show…Error methods flag single fields.
 * Birthday entry goes through showDatePicker, which takes a maximum date, and onBirthdaySelected
 * receives the picked date.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import com.stepstone.stepper.Step
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp
import java.util.Calendar
import java.util.Date
import java.util.Locale

interface ClientBasicInfoView : Step {

    fun setFirstName(firstName: String)

    fun setLastName(lastName: String)

    fun setEmail(email: String)

    fun setPhoneNumber(phoneNumber: String)

    fun setGender(gender: Gender)

    fun setBirthday(date: Date)

    fun onBirthdaySelected(date: Date)

    fun setLanguages(languages: List<String>)

    fun setLanguage(languageCode: String)

    fun setLanguageSelection(index: Int)

    fun setEmailRequired(isRequired: Boolean)

    fun setLoading(isLoading: Boolean)

    fun focusEmail()

    fun finish()

    fun showDatePicker(calendar: Calendar, maxDate: Timestamp)

    fun showFirstNameError()

    fun showLastNameError()

    fun showEmailError()

    fun getFirstName(): String

    fun getLastName(): String

    fun getPhoneNumber(): String

    fun getGender(): Gender

    /**
     * The return type is nullable, so callers must handle the case where no birthday is set.
     */
    fun getBirthday(): Date?

    fun getEmail(): String

    fun getSelectedLanguagePosition(): Int

    fun getSelectedLocale(): Locale

}
