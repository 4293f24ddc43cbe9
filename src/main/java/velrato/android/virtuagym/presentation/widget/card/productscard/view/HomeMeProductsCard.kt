/*
 * Home card that lists the member's credits through HomeMeProductsCardPresenter. The card base
 * calls the hooks below. isContentAvailable gates the card on a stored feature flag,
 * initContentViews injects dependencies, and onContentVisible builds the layout, attaches a
 * listener-less adapter and registers this card as the presenter's view. refreshContent depends on
 * onContentVisible having run first, because that is where presenter.view and adapter are set. The
 * View callbacks switch between the loader, list and error states with animated transitions.
 */
package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.productscard.presenter.HomeMeProductsCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Objects
import javax.inject.Inject
import kotlinx.android.synthetic.main.widget_home_me_products_card.view.*

class HomeMeProductsCard(context: Context, attributeSet: AttributeSet) : BaseCardView(context, attributeSet), HomeMeProductsCardPresenter.View {

    @Inject
    lateinit var presenter: HomeMeProductsCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    override fun isContentAvailable(): Boolean {
        Objects.requireNonNull(clubFeatures)
        // The flag defaults to false, so the card stays hidden until the pref is stored as true.
        return VelratoAppBase.prefs.getBoolean("feature.clients_can_view_credits", false)
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    lateinit var adapter: ClubMemberCreditItemAdapter

    override fun refreshContent() {
        presenter.loadCredits()
    }

    override fun onContentVisible() {
        val view = View.inflate(context, R.layout.widget_home_me_products_card, null)
        setContentView(view)

        // A tap anywhere on the overlay opens the products deep link. Individual rows are not
        // clickable, because the adapter gets no listener.
        overlay_view.setOnClickWithDefaultDelay {
            val uri = Uri.parse("fitnessapp://app.example/fitness/myservices/products")
            presenter.deeplinkHandler.handleDeepLink(uri, null)
        }

        list.layoutManager = LinearLayoutManager(context)
        adapter = ClubMemberCreditItemAdapter(null)
        list.adapter = adapter
        presenter.view = this
    }

    override fun showLoader() {
        // beginDelayedTransition animates the visibility changes made right after it in the same
        // frame.
        TransitionManager.beginDelayedTransition(constraint_layout)

        error.setGone()
        list.setInvisible()
        loader.setVisible()
    }

    override fun hideLoader() {
        TransitionManager.beginDelayedTransition(constraint_layout)

        error.setGone()
        list.setVisible()
        loader.setGone()
    }

    override fun showCredits(items: List<ClubMemberCredit>) {
        TransitionManager.beginDelayedTransition(constraint_layout)

        // An empty result clears the title and removes the list, leaving the card without a
        // heading.
        if (items.isNotEmpty()) {
            setTitle(resources.getString(R.string.products))
            list.setVisible()
        } else {
            setTitle(null)
            list.setGone()
        }

        // The adapter update is queued on the list's message queue, so it runs after the
        // visibility changes above.
        list.post {
            adapter.credits = items
            adapter.notifyDataSetChanged()
        }
    }

    override fun showError() {
        TransitionManager.beginDelayedTransition(constraint_layout)

        // The error replaces the loader, and the list is made invisible rather than removed.
        error.setVisible()
        list.setInvisible()
        loader.setGone()
    }
}
