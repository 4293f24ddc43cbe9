/*
 * Fetches the current club through singleIoMain and pushes its data into the fitness-app card: the
 * icon URL, the primary brand colour, and the club name as both title and description. loadData
 * stores the card as the view before subscribing. Each subscription is added to subscriptions,
 * which the card clears when it unsubscribes.
 */
package velrato.android.virtuagym.presentation.widget.card.fitnessapp.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.view.FitnessAppCard
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class FitnessAppCardPresenter @Inject constructor() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var clubRepository: ClubRepository
    @Inject lateinit var primaryColor: PrimaryColor

    /**
     * Set only in loadData, and read by the subscription callback, so loadData is the sole entry
     * point.
     */
    private lateinit var view: View
    /**
     * Public so the card can clear it; each loadData call adds one more subscription here.
     */
    val subscriptions = CompositeSubscription()

    interface View {
        fun setIcon(iconUrl: String)
        fun setIconBackgroundColor(color: Int)
        fun setCardTitle(title: String)
        fun setDescriptionText(description: String)
    }

    fun loadData(card: FitnessAppCard) {
        view = card

        // A null club leaves the card's views untouched.
        subscriptions.add(clubRepository.getCurrentClub().singleIoMain().subscribeOnSuccess { club ->
            if (club != null) {
                // Prefers the club's icon (logoBg, the API's "icon"), then its logo; with neither,
                // an empty URL is passed on to setIcon.
                val iconUrl = club.logoBg ?: club.logo ?: ""

                view.setIcon(iconUrl)
                view.setIconBackgroundColor(primaryColor.currentColor())
                view.setCardTitle(club.name)
                // Both calls receive the club name; the card builds different text from it.
                view.setDescriptionText(club.name)
            }
        })
    }
}
