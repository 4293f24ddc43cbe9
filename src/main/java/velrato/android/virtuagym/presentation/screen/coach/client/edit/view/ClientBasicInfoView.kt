package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import com.stepstone.stepper.Step
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Extends the stepper library's Step, so an implementation can also serve as one page of a stepper
 * flow.
 */
interface ClientBasicInfoView : Step {

    fun setFirstName(firstName: String)

    fun setLastName(lastName: String)

    fun setEmail(email: String)

    fun setPhone(phone: String)

    fun setAddress(address: String)

    fun setGender(gender: Gender)

    fun setBirthDate(calendar: Date)

    fun setLoadingVisible(isVisible: Boolean)

    fun showLoading()

    fun clearErrors()

    fun hideKeyboard()

    fun finish()

    fun showDatePicker()

    fun showErrors(errors: List<String>)

    fun getFirstName(): String

    fun getLastName(): String

    fun getPhone(): String

    fun getGender(): Gender

    fun getWeight(): Int

    fun setWeight(weight: Int)

    /**
     * Unlike the other getters this can return null, so callers must handle a missing birth date.
     */
    fun getBirthDate(): Date?

    fun getEmail(): String

    fun showBirthDate(newDateTime: Date)

    fun showBirthDatePicker(calendar: Calendar, maxDate: Timestamp)

    fun getLocale(): Locale

}
