/*
 * Backs the screen that edits the selected client's basic details. onResume loads the client,
 * keeps it in coachClient, fills the view and then turns off its loading state; saveBasicInfo
 * first asks the view to verify its input and, only if no error comes back, copies the fields onto
 * the client, saves through the interactor and closes the view on success.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter

import android.text.TextUtils
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.edit.model.EditCoachClientInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.ClientBasicInfoView
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class EditClientBasicInfoPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var editCoachClientInteractor: EditCoachClientInteractor

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    lateinit var view: ClientBasicInfoView

    lateinit var coachClient: CoachClient

    val subscriptions = CompositeSubscription()

    fun saveBasicInfo() {
        // Only save when the step reports no verification error
        view.verifyStep() ?: run {
            coachClient.gender = view.getGender()
            coachClient.firstName = view.getFirstName()
            coachClient.lastName = view.getLastName()
            // A missing birthday clears the field; otherwise the date's millisecond time becomes a
            // Timestamp and is formatted as a string with the hyphenated DateFormat.
            coachClient.birthday = view.getBirthday()?.let {
                dateFormatter.formatDate(
                    DateFormatter.DateFormat._01_01_1970_HYPHENATED,
                    Timestamp(it.time)
                )
            }
            coachClient.mobilePhone = view.getPhoneNumber()
            coachClient.email = view.getEmail()
            val language = view.getSelectedLocale().getLanguage()
            // An empty language is stored as null rather than as an empty string.
            coachClient.language = if (TextUtils.isEmpty(language)) null else language

            subscriptions.add(
                editCoachClientInteractor.saveCoachClient(coachClient).subscribeOnSuccess {
                    view.finish()
                }
            )
        }
    }

    override fun onResume() {
        subscriptions.add(
            editCoachClientInteractor.loadCoachClient().subscribeOnSuccess { coachClient ->
                this@EditClientBasicInfoPresenter.coachClient = coachClient
                view.setFirstName(coachClient.firstName)
                view.setLastName(coachClient.lastName)

                // When the club hides gender the view is not pre-filled, yet saveBasicInfo still
                // writes view.getGender() back.
                if (!clubFeatures.isGenderHidden()) {
                    coachClient.gender?.let { view.setGender(it) }
                }
                // Birthday is read from dobParsed here, while saving writes the formatted string
                // to birthday.
                coachClient.dobParsed?.let { view.setBirthday(it) }
                coachClient.mobilePhone?.let { view.setPhoneNumber(it) }
                coachClient.email?.let { view.setEmail(it) }
                coachClient.language?.let { view.setLanguage(it) }

                // The loading state is cleared only in this success callback.
                view.setLoading(false)
            }
        )

        analyticsInteractor.logScreen(AnalyticsScreen.EDIT_CLIENT_BASIC_INFO)

    }
}
