/*
 * Presenter of the coach contact card. The card sets view and calls start, which subscribes to the
 * coach profile stream of CoachDetailsBus through an ActionDispatcher and logs its errors. Taps on
 * contact rows are matched by their type string and start an email or open a web page.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.presenter

import app.ixretix.ActionDispatcher
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * The contact rows (email, website) of the coach profile on the bus; a tap starts the matching action.
 */
class CoachContactInfoPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showCard()
        fun hideCard()
        fun setCardTitle(title: String)
        fun setContactItems(items: List<NavigationCardItem>)
    }

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var coachDetailsBus: CoachDetailsBus

    lateinit var view: View
    /**
     * Null until a profile is assigned; taps before that do nothing.
     */
    var coachProfile: CoachProfile? = null
    /**
     * start only adds to this set and never clears it.
     */
    val subscriptions = CompositeSubscription()

    /** Subscribes at once (the bus's subscribe waits for the main looper): the screen's onResume emits right after. */
    fun start() {
        subscriptions.add(CoachDetailsBus.sCoachProfile.subscribe(ActionDispatcher(this), OnErrorLogException()))
    }

    fun onItemClicked(item: NavigationCardItem) {
        val profile = coachProfile ?: return
        // Any other type, or a profile without the matching email or website, does nothing.
        when (item.type) {
            "type_email" -> profile.email?.let { externalActionHandler.sendEmail(it) }
            "type_website" -> profile.website?.let { externalActionHandler.openWebUrl(it) }
        }
    }
}
