package velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter

import app.ixretix.ActionDispatcher
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * Shows the products of the coach profile on the bus; more than five start collapsed.
 */
class CoachProductsCardPresenter @Inject constructor() : Presenter() {

    interface View {
        val productItemHeight: Float
        fun showCard()
        fun hideCard()
        fun setCardTitle(title: String)
        fun setProducts(products: List<CoachProfileProduct>)
        fun setTopActionTitleAndListener(title: String)
        fun hideTopActionTitle()
        fun setCardClickablity(clickable: Boolean)
        fun animateListHeight(height: Int, duration: Long)
    }

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var coachDetailsBus: CoachDetailsBus

    lateinit var view: View
    var coachProfile: CoachProfile? = null
    var products: List<CoachProfileProduct>? = null
    var isExpanded = false
    // The screen unsubscribes in onPause and starts again in onResume, so a spent composite is replaced.
    var subscriptions = CompositeSubscription()
        get() {
            if (field.isUnsubscribed) field = CompositeSubscription()
            return field
        }

    /** Subscribes at once (the bus's subscribe waits for the main looper): the screen's onResume emits right after. */
    fun start() {
        subscriptions.add(CoachDetailsBus.sCoachProfile.subscribe(ActionDispatcher(this), OnErrorLogException()))
    }

    fun getCollapsedHeight(): Int = (view.productItemHeight * 5).toInt()

    /**
     * "Show more" expands the list to all products; tapping again collapses it to five.
     */
    fun onShowAllClicked() {
        val all = (view.productItemHeight * (products?.size ?: 0)).toInt()
        view.animateListHeight(if (isExpanded) all else getCollapsedHeight(), 300)
        isExpanded = !isExpanded
    }
}
