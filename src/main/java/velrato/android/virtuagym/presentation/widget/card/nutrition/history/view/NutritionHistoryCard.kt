/*
 * A card widget that shows a row of daily nutrition history columns. It loads the data through the
 * presenter's interactor and passes results and errors to handler objects built around the
 * presenter. refreshContent releases any earlier request, issues a new retrieveHistory call
 * wrapped with singleIoMain, and registers the subscription in the presenter's shared
 * CompositeSubscription, keeping a closure that removes it. Detaching from the window releases
 * that subscription and marks the card to refresh on its next attach. onContentVisible inflates
 * the layout that the View methods use and assigns the presenter's view.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailUpdateAction
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import handlers.NutritionHistoryErrorAction
import kotlinx.android.synthetic.main.widget_nutrition_history_card.view.*
import app.listeners.card.CardClickListener
import java.util.Calendar
import javax.inject.Inject

class NutritionHistoryCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), NutritionHistoryCardPresenter.View {

    @Inject
    lateinit var presenter: NutritionHistoryCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    private var releaseRequest: (() -> Unit)? = null

    private var refreshOnAttach = false

    /**
     * && binds tighter than ||, so this checks two separate cases. A coaching user needs
     * hasCoachClient to be true. A user without coaching features needs the club's food tracker to
     * be enabled.
     */
    override fun isContentAvailable(): Boolean {
        return userDetails.hasCoachingFeatures() && userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures() && clubFeatures.isFoodTrackerEnabled
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        // The previous request's subscription is removed from the set first, which in RxJava 1
        // unsubscribes it, so a stale retrieval cannot fill the container after a newer one.
        releaseRequest?.invoke()
        releaseRequest = null
        val retrieveInteractor = presenter.retrieveInteractor
        // History from the interactor's start timestamp up to now
        val single = if (retrieveInteractor.userDetails.hasCoachingFeatures()) {
            // Coaching users request history for the selected coach client's member id within
            // their club.
            retrieveInteractor.requester.retrieveHistory(
                retrieveInteractor.getStartTimestamp(),
                Timestamp.fromMillis(Calendar.getInstance().timeInMillis),
                retrieveInteractor.userDetails.clubId,
                retrieveInteractor.userDetails.selectedCoachClientMemberId.toInt()
            ).singleIoMain()
        } else {
            // Without coaching features, both the club id and the member id are passed as 0.
            retrieveInteractor.requester.retrieveHistory(
                retrieveInteractor.getStartTimestamp(),
                Timestamp.fromMillis(Calendar.getInstance().timeInMillis),
                0,
                0
            ).singleIoMain()
        }
        // Success and error go to separate action objects built from the presenter, not to this
        // card directly.
        val subscription = single.subscribe(ChallengeDetailUpdateAction(presenter, false), NutritionHistoryErrorAction(presenter))
        presenter.subscriptions.add(subscription)
        // The closure captures this one subscription, so a later release removes only it and
        // leaves other entries in the shared set alone.
        releaseRequest = { presenter.subscriptions.remove(subscription) }
    }

    override fun onDetachedFromWindow() {
        // releaseRequest is not cleared when a request completes. So any refresh since the last
        // release, finished or not, sets refreshOnAttach, while a card that never refreshed will
        // not reload on attach.
        releaseRequest?.let {
            it()
            releaseRequest = null
            refreshOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (refreshOnAttach) {
            // The flag is cleared before refreshing so that it is consumed once per attach.
            refreshOnAttach = false
            refreshContent()
        }
    }

    override fun onContentVisible() {
        val view = View.inflate(context, R.layout.widget_nutrition_history_card, null)
        setContentView(view)
        setTitle(resources.getString(R.string.nutrition_history_card_title))
        setTopAction(resources.getString(R.string.nutrition_plan_card_log_food), CardClickListener(this))
        presenter.view = this
        // Only coaching users hide the top action at start. hideLoader shows it again.
        if (presenter.userDetails.hasCoachingFeatures()) {
            showLoading()
        }
    }

    override fun showLoading() {
        hideTopAction()
    }

    override fun showItems(items: List<NutritionHistoryItemJsonModel>, shouldAnimate: Boolean) {
        container.removeAllViews()
        // weightSum equals the item count and each item view has weight 1. With 7 items, each
        // column takes one seventh of the width.
        container.weightSum = items.size.toFloat()
        items.forEach { container.addView(NutritionHistoryItemView(container.context, it, shouldAnimate)) }
    }

    /** Placeholder columns are shown in place of data: no error text. */
    override fun showPlaceholder() {
        hideDataError()
        hideNoInternet()
    }

    /** Counterpart of showLoading. */
    override fun hideLoader() = showTopAction()

    override fun showDataError() {
        data_error_text.visibility = VISIBLE
    }

    override fun showNoInternet() {
        no_internet_text.visibility = VISIBLE
    }

    override fun hideDataError() {
        data_error_text.visibility = GONE
    }

    override fun hideNoInternet() {
        no_internet_text.visibility = GONE
    }
}
