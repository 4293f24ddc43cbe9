/*
 * Card that lists a coach's products, one fixed-height row each, and lets the presenter collapse
 * or expand the list. The presenter computes heights from productItemHeight and calls setProducts
 * and the show, hide, title and top-action setters. On a card tap it runs onShowAllClicked, which
 * drives animateListHeight.
 */
package velrato.android.virtuagym.presentation.widget.card.solranix.products.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.card.CardClickListener
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter.CoachProductsCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * A coach's products and prices on the coach detail screen.
 */
class CoachProductsCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), CoachProductsCardPresenter.View {

    @Inject lateinit var presenter: CoachProductsCardPresenter

    /**
     * Read from resources on each access and returned in pixels. setProducts gives every row this
     * height, so the product count times this height equals the list's full height.
     */
    override val productItemHeight: Float
        get() = resources.getDimension(R.dimen.coach_product_item_height)

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_coach_products_card, null))
        presenter.view = this
    }

    /** The screen resumes it (its pause unsubscribes): the profile it loads next reaches the card. */
    override fun refreshContent() = presenter.start()

    override fun showCard() {
        visibility = View.VISIBLE
    }

    override fun hideCard() {
        visibility = View.GONE
    }

    override fun setCardTitle(title: String) = setTitle(title)

    override fun setProducts(products: List<CoachProfileProduct>) {
        val container = findViewById<LinearLayout>(R.id.products_container)
        container.removeAllViews()
        products.forEach { product ->
            container.addView(TextView(context).apply {
                // A priced product reads as the name, two spaces, the currency, a space and the
                // price; for example, name Session, currency EUR and price 25.0 give "Session  EUR
                // 25.0". A missing currency leaves an empty slot, and a missing price leaves just
                // the name.
                text = product.name + (product.price?.let { "  " + (product.currency ?: "") + " " + it } ?: "")
                height = productItemHeight.toInt()
            })
        }
    }

    override fun setTopActionTitleAndListener(title: String) = setTopAction(title, CardClickListener(this))

    override fun hideTopActionTitle() = hideTopAction()

    override fun setCardClickablity(clickable: Boolean) {
        // Only a clickable card runs onShowAllClicked; otherwise the listener is cleared.
        if (clickable) setCardClickListener { presenter.onShowAllClicked() } else clearCardClickListener()
    }

    override fun animateListHeight(height: Int, duration: Long) {
        val container = findViewById<LinearLayout>(R.id.products_container)
        // Animates from the container's current height to the target over the given duration, and
        // each frame is passed to AnimatorUpdateDispatcher with this card.
        ValueAnimator.ofInt(container.height, height).apply {
            this.duration = duration
            addUpdateListener(AnimatorUpdateDispatcher(this@CoachProductsCard))
            start()
        }
    }
}
