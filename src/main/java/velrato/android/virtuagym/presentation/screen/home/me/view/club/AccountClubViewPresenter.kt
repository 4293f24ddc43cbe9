/*
 * Holds the injected collaborators and the subscription set that AccountClubView reads directly;
 * the presenter has no logic of its own. The card assigns itself to `view` before loading, and
 * reading `view` before that throws because it is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.club

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class AccountClubViewPresenter @Inject constructor() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    lateinit var view: AccountClubView

    /**
     * One composite per presenter instance, shared by every refresh of the card that owns it.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Contract the card implements; the load callback drives the card only through these calls.
     */
    interface AccountClubView {
        fun setIcon(url: String)
        fun setIconBackgroundColor(color: Int)
        fun setName(name: String)
        fun setOpeningHours(openingHoursText: String)
        fun showSwitchAction()
        fun hideSwitchAction()
        fun enableDetails()
        fun disableDetails()
        fun hide()
    }
}
