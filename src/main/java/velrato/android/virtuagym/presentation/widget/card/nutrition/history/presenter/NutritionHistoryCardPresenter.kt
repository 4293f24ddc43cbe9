/*
 * Holds the collaborators that the nutrition history card reads when it builds its request, the
 * View contract the card implements, and a shared subscription set. The presenter has no logic of
 * its own here. The card assigns view in onContentVisible, and it adds and removes its request
 * subscriptions in subscriptions.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryRetrieveInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class NutritionHistoryCardPresenter @Inject constructor() : Presenter() {
    @Inject
    lateinit var retrieveInteractor: NutritionHistoryRetrieveInteractor

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var foodAppNavigator: FoodAppNavigator
    /**
     * lateinit, so reading it before the card assigns itself in onContentVisible throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * There is one set per presenter instance. The card adds each request's subscription here and
     * removes it again on refresh or detach.
     */
    val subscriptions = CompositeSubscription()

    /**
     * NutritionHistoryCard implements this. Its showLoading and hideLoader hide and show the
     * card's top action.
     */
    interface View {
        fun showItems(items: List<NutritionHistoryItemJsonModel>, animate: Boolean)
        fun showNoInternet()
        fun showDataError()
        fun showLoading()
        fun hideNoInternet()
        fun hideDataError()
        fun showPlaceholder()
        fun hideLoader()
    }
}
