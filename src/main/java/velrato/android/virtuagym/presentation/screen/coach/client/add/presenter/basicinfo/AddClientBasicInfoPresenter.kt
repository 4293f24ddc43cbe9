/*
 * Supplies the basic-info step with its language choices and opens its birthday picker. The picker
 * starts on the birthday already chosen in the view, or on a fixed default date when none is set.
 * The view must be assigned before initBirthdayPicker is called.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.basicinfo

import velrato.android.common.data.Gender
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.ClientBasicInfoView
import java.util.Calendar
import javax.inject.Inject

class AddClientBasicInfoPresenter @Inject constructor() {

    @Inject
    lateinit var clubFeatures: ClubFeatures

    lateinit var view: ClientBasicInfoView

    var showDefaultBirthday = true

    var gender = Gender.MALE

    fun getLanguageNames(): List<String> {
        // Several supported locales can share one display language, so the set removes duplicates
        // while keeping the order in which each name first appears.
        return Language.appSupportedLocales.map { it.displayLanguage }.toSet().toList()
    }

    fun initBirthdayPicker() {
        val timestamp = Timestamp.Factory.now()
        // The calendar starts at the current time, and then its date is replaced by either the
        // chosen birthday or the default.
        val calendar = timestamp.toCalendar()
        val selectedDate = view.getBirthday()
        if (selectedDate != null) {
            calendar.time = selectedDate
        } else {
            @Suppress("MagicNumber") // 1980/1/1 default dob
            calendar.set(1980, Calendar.JANUARY, 1)
        }
        // A second, fresh current timestamp goes along with the starting calendar.
        view.showDatePicker(calendar, Timestamp.Factory.now())
    }
}
