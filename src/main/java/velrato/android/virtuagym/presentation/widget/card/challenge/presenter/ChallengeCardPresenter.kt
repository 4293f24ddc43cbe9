/*
 * Drives the challenge card. attachView sets the view and its title, and loadChallenges fetches on
 * the io scheduler and delivers on the main thread. A result goes to ChallengeCardCallback, while
 * any error shows the no-network state. Taps on the card's parts go straight to the navigator.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.presenter

import challenge.card.callback.ChallengeCardCallback
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.challenge.model.ChallengeCardModel
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class ChallengeCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showChallenges(challenges: List<Challenge>)
        fun setCardTitle(title: String)
        fun refresh()
        fun showEmptyState()
        fun showNoNetwork()
        fun showCard()
    }

    @Inject lateinit var model: ChallengeCardModel
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures

    /**
     * Must be attached before a load completes, because the result and error paths read it.
     */
    lateinit var view: View

    fun attachView(view: View) {
        this.view = view
        view.setCardTitle(resourceRetriever.getString(R.string.challenges))
    }

    fun loadChallenges(index: Int) {
        // Asks for index + 2 challenges; a retry passes 0 and so asks for 2.
        model.getChallenges(index + 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChallengeCardCallback(this, 0), Action1 { showError() })
    }

    fun showChallenges(challenges: List<Challenge>) {
        view.showCard()
        // The card is shown in both cases; an empty list gets the empty state instead of an empty
        // row.
        if (challenges.isEmpty()) view.showEmptyState() else view.showChallenges(challenges)
    }

    fun showError() = view.showNoNetwork()

    /**
     * The view decides how to refresh.
     */
    fun onCardVisible() = view.refresh()

    fun onShowAllClicked() = navigator.openChallengeOverview(null)

    fun onChallengeClicked(challenge: Challenge) = navigator.openChallengeDetail(challenge)

    fun onPromotionClicked() = navigator.openChallengeOverview(null)

    fun onRetryClicked() = loadChallenges(0)
}
