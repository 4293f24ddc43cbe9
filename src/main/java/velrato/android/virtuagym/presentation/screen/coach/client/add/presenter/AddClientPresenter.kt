package velrato.android.virtuagym.presentation.screen.coach.client.add.presenter

import velrato.android.coaching.domain.db.client.CoachClientDataMapper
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

/**
 * Presenter for the multi-page add client screen; the view must be set before trackScreen runs.
 */
class AddClientPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var addCoachClientRemoteInteractor: AddCoachClientRemoteInteractor
    @Inject lateinit var coachClientDataMapper: CoachClientDataMapper
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var networkDetector: NetworkDetector

    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Collects subscriptions so they can be cleared together when the screen goes away.
     */
    val subscriptions = CompositeSubscription()

    interface View {

        fun getCurrentPage(): Int
        fun getContactDetails(): ContactRetriever.ContactDetails?

        fun setPage(page: Int)
        fun showError()
        fun showContactPicker()
        fun showProgress()
        fun finish()
        fun hideKeyboard()
        fun showSaveDialog()

        fun getAddressView(): ClientAddressPresenter.View
        fun getBankInfoView(): ClientBankInfoPresenter.View
        fun getBasicInfoView(): ClientBasicInfoView
    }

    override fun trackScreen() {
        // Page 0 holds the basic info; every other page is reported as the advanced info screen.
        val screen = if (view.getCurrentPage() == 0) {
            AnalyticsScreen.COACH_ADD_CLIENT_BASIC_INFO
        } else {
            AnalyticsScreen.COACH_ADD_CLIENT_ADVANCED_INFO
        }
        analyticsInteractor.logScreen(screen)
    }

}
