/*
 * Backs the screen that edits the selected client's postal address. onResume loads the client
 * through the interactor, keeps it in coachClient and fills the view's address form; saveAddress
 * copies the form back onto that same object, saves it and closes the view once the save succeeds.
 * Both subscriptions share one CompositeSubscription.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.edit.presenter

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.address.CoachClientAddressForm
import velrato.android.virtuagym.presentation.screen.coach.client.edit.model.EditCoachClientInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class EditClientAddressPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var editCoachClientInteractor: EditCoachClientInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var coachClient: CoachClient
    lateinit var view: View

    val subscriptions = CompositeSubscription()

    /**
     * Needs a completed load from onResume first: coachClient is lateinit, so calling this earlier
     * throws UninitializedPropertyAccessException.
     */
    fun saveAddress() {
        val addressForm = view.getAddressForm()

        coachClient.streetName = addressForm.getStreetName()
        coachClient.streetExtra = addressForm.getStreetExtra()
        coachClient.zipcode = addressForm.getZipcode()
        coachClient.city = addressForm.getCity()
        coachClient.countryCode = addressForm.getSelectedCountryCode()

        subscriptions.add(
            editCoachClientInteractor.saveCoachClient(coachClient).subscribeOnSuccess {
                view.finish()
            }
        )
    }

    override fun onResume() {
        subscriptions.add(
            editCoachClientInteractor.loadCoachClient().subscribeOnSuccess { coachClient ->
                this@EditClientAddressPresenter.coachClient = coachClient
                val clientAddressForm = view.getAddressForm()
                // Null fields are skipped, so the form keeps whatever it already shows for them.
                coachClient.streetName?.let { clientAddressForm.setStreetName(it) }
                coachClient.streetExtra?.let { clientAddressForm.setStreetExtra(it) }
                coachClient.zipcode?.let { clientAddressForm.setZipcode(it) }
                coachClient.city?.let { clientAddressForm.setCity(it) }
                // Maps the stored country code to a position in the form's locale list;
                // indexOfFirst gives -1 when no locale matches, and takeIf drops that, so an
                // unknown code leaves the selection unchanged. For example, code NL found at index
                // 3 selects index 3.
                coachClient.countryCode?.let { code ->
                    clientAddressForm.presenter.supportedCountryLocalesList.indexOfFirst { it.country == code }
                        .takeIf { it >= 0 }?.let { clientAddressForm.setSelectedCountryIndex(it) }
                }
            }
        )

        analyticsInteractor.logScreen(AnalyticsScreen.EDIT_CLIENT_ADDRESS)
    }

    interface View {
        fun getAddressForm(): CoachClientAddressForm
        fun finish()
    }

}
