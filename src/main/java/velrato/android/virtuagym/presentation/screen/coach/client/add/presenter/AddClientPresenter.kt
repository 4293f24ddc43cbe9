/*
 * Drives the multi-page add-client screen. It reads the basic-info, address and bank-info step
 * views through View, builds a CoachClient from them and runs the save chain that creates, assigns
 * and stores the client. The view field must be set before any method runs, since every method
 * reads it. prefillContactDetails copies a picked contact into the steps, and trackScreen logs the
 * page being shown. write validates the input, checks the network and then saves, and on failure
 * it re-enables the complete button and shows an error.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import coach.add.client.AddClientSaveFunction
import coach.add.client.AddClientViewAction
import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.contact.ContactRetriever
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientAddressPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientBankInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.ClientBasicInfoView

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class AddClientPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var addCoachClientRemoteInteractor: AddCoachClientRemoteInteractor
    @Inject lateinit var coachClientDataMapper: CoachClientDataMapper
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var networkDetector: NetworkDetector

    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Holds the save subscription started in write, and each call to write adds another one.
     */
    val subscriptions = CompositeSubscription()

    interface View {

        fun getCurrentPage(): Int
        fun getContactDetails(): ContactRetriever.ContactDetails?

        fun setPage(page: Int)
        fun showError()
        fun finishAndNavigateToCoach()
        fun hideKeyboard()
        fun finish()
        fun disableCompleteButton()
        fun enableCompleteButton()

        fun getAddressView(): ClientAddressPresenter.View
        fun getBankInfoView(): ClientBankInfoPresenter.View
        fun getBasicInfoView(): ClientBasicInfoView
    }

    override fun trackScreen() {
        // Page 0 is the basic-info step, and every other page index is logged as advanced info.
        val screen = if (view.getCurrentPage() == 0) {
            AnalyticsScreen.COACH_ADD_CLIENT_BASIC_INFO
        } else {
            AnalyticsScreen.COACH_ADD_CLIENT_ADVANCED_INFO
        }
        analyticsInteractor.logScreen(screen)
    }

    /**
     * Fills the steps from a picked phone contact; nothing happens when no contact was picked.
     */
    fun prefillContactDetails() {
        val contact = view.getContactDetails() ?: return
        val basicInfo = view.getBasicInfoView()
        // Only non-null contact fields are written, so a field the contact lacks keeps whatever
        // the step already holds.
        contact.name?.let { basicInfo.setFirstName(it) }
        contact.surname?.let { basicInfo.setLastName(it) }
        contact.email?.let { basicInfo.setEmail(it) }
        contact.phoneNumber?.let { basicInfo.setPhoneNumber(it) }
        contact.birthday?.let { basicInfo.setBirthday(it) }
        val address = view.getAddressView()
        contact.street?.let { address.setStreetName(it) }
        contact.postalCode?.let { address.setZipcode(it) }
        contact.city?.let { address.setCity(it) }
    }

    /**
     * Creates the client in the primary club from all steps and links it to the coach; the screen
     * closes once that succeeds.
     */
    fun write() {
        val basicInfo = view.getBasicInfoView()
        // A non-null result from verifyStep blocks saving and sends the user back to page 0, where
        // the basic info is entered.
        if (basicInfo.verifyStep() != null) {
            view.setPage(0)
            return
        }
        // When offline, the save is not attempted and the button stays enabled, so the user can
        // try again.
        if (!networkDetector.isConnected()) {
            view.showError()
            return
        }
        // The button is disabled before the async chain starts so that another tap cannot start a
        // second save, and only the error callback enables it again.
        view.disableCompleteButton()
        view.hideKeyboard()
        // Null when no birthday was picked; otherwise the date's millis are formatted as a
        // hyphenated date string.
        val birthday = basicInfo.getBirthday()?.let {
            dateFormatter.formatDate(DateFormatter.DateFormat._01_01_1970_HYPHENATED, Timestamp(it.time))
        }
        // The client is created in the primary club stored in prefs, and
        // AddCoachClientRemoteInteractor posts the new member to coachClient.clubId.
        val coachClient = CoachClient(null, null, null, VelratoAppBase.prefs.primaryClubId, basicInfo.getFirstName(),
            basicInfo.getLastName(), basicInfo.getEmail(), birthday, null, basicInfo.getGender(), false, 0f, 0f, true, null,
            Timestamp.now().millis)
        coachClient.mobilePhone = basicInfo.getPhoneNumber()
        // A locale with an empty language code is stored as null rather than as an empty string.
        coachClient.language = basicInfo.getSelectedLocale().language.ifEmpty { null }
        val address = view.getAddressView()
        coachClient.streetName = address.getStreetName()
        coachClient.streetExtra = address.getStreetExtra()
        coachClient.zipcode = address.getZipcode()
        coachClient.city = address.getCity()
        coachClient.countryCode = address.getSelectedCountryCode()
        val bank = view.getBankInfoView()
        // Bank fields are copied exactly as the bank-info step holds them, with no checks here.
        coachClient.bankAccountNumber = bank.accountNumber
        coachClient.bankAccountOwnerFullName = bank.accountHolder
        coachClient.bankAccountOwnerCity = bank.holderPlace
        coachClient.swiftCode = bank.bicCode
        // Created and put under the coach, the client is stored with its member id, selected and opened with the invitation.
        subscriptions.add((AddClientSaveFunction(this, coachClient, 1).call(null) as Single<*>)
            .flatMap { coachClientDataMapper.replaceCoachClient(coachClient) }
            .map(AddClientSaveFunction(this, coachClient, 0))
            .singleIoMain()
            .subscribe(AddClientViewAction(this, 0), { view.enableCompleteButton(); view.showError() }))
    }

}
