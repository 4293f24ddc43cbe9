/*
 * Fetches the selected coach client through singleIoMain and turns it into three navigation card
 * items for the view: general info, address and bank details. The view must be assigned before
 * loadSelectedCoachClient runs, because the success callback calls it directly. The subscription
 * is held in subscriptions next to any others added later.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.presenter

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.pro.lasalle45.R
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ClientInfoCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    lateinit var view: View

    var subscriptions = CompositeSubscription()

    fun loadSelectedCoachClient() {
        subscriptions.add(coachClientRepository.findSelected()
                .singleIoMain()
                .subscribeOnSuccess {
                    // If findSelected yields null, the block is skipped and no cards are passed to
                    // the view.
                    it?.let {
                        val items = ArrayList<NavigationCardItem>()
                        // The general info card's text is the client's full name. The last
                        // argument tags the item with its card kind.
                        items.add(NavigationCardItem(R.drawable.ic_person, R.string.client_info_general_info, null, null, it.fullName, GENERAL_INFO_TYPE))

                        // A null or empty formatted address shows the "add address" prompt text
                        // instead. The !! holds because the same getter was just checked as
                        // non-empty.
                        val address = if (it.getFormattedAddress().isNullOrEmpty()) resourceRetriever.getString(R.string.client_info_add_address) else it.getFormattedAddress()!!
                        items.add(NavigationCardItem(R.drawable.ic_location, R.string.client_info_address, null, null, address, ADDRESS_INFO_TYPE))

                        // This follows the same fallback as the address, here with the "add bank
                        // details" prompt.
                        val bankDetails = if (it.getFormattedBankDetails().isNullOrEmpty()) resourceRetriever.getString(R.string.client_info_add_bank_details) else it.getFormattedBankDetails()!!
                        items.add(NavigationCardItem(R.drawable.ic_wallet, R.string.client_info_bank_details, null, null, bankDetails, BANK_DETAILS_TYPE))

                        // Items always arrive in fixed order: general info, address, bank details.
                        view.showNavigationCards(items)
                    }
                })
    }

    interface View {
        fun showNavigationCards(items: List<NavigationCardItem>)
    }

    /**
     * These strings are the card-kind tags stored in each NavigationCardItem, one per card built
     * above.
     */
    companion object {
        const val GENERAL_INFO_TYPE = "general_info_type"
        const val ADDRESS_INFO_TYPE = "address_info_type"
        const val BANK_DETAILS_TYPE = "bank_details_type"
    }
}
