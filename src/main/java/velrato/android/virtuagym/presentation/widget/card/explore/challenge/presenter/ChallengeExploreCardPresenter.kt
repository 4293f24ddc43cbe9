/*
 * Fetches the running challenges inside presenterScope and hands the whole list to the attached
 * view. The view must be assigned before loadData, because it is read once the fetch returns.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.challenge.presenter

import kotlinx.coroutines.launch
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.ChallengeExploreItemInteractor
import javax.inject.Inject

/**
 * Loads the running challenges for the explore card.
 */
class ChallengeExploreCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showChallenges(items: List<ChallengeItem>)
    }

    @Inject lateinit var interactor: ChallengeExploreItemInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    fun loadData() {
        // An empty list is passed on as well, and the view turns it into its empty state.
        presenterScope.launch { view.showChallenges(interactor.getChallenges()) }
    }
}
