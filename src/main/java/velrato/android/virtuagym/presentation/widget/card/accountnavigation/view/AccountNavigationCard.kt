/*
 * Shows a card with a list of account navigation items and forwards taps to
 * AccountNavigationCardPresenter, which calls back through the View methods implemented here.
 * initContentViews injects the presenter and dialogs. onContentVisible builds the list and sets
 * presenter.view. refreshContent then picks the items from a stored feature flag and the club's
 * features. refreshContent relies on presenter.view and the adapter, so onContentVisible must have
 * run before it.
 */
package velrato.android.virtuagym.presentation.widget.card.accountnavigation.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackOptionsPresenter
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.presenter.AccountNavigationCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class AccountNavigationCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), AccountNavigationCardPresenter.View {

    lateinit var adapter: NavigationCardAdapter

    @Inject
    lateinit var presenter: AccountNavigationCardPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var feedbackDialogPresenter: FeedbackOptionsPresenter

    var loadingDialog: LoadingDialog? = null

    override fun isContentAvailable() = true

    /**
     * Clears the presenter's shared subscription set rather than one held by the card.
     */
    override fun unsubscribeFromAll() = presenter.subscriptions.clear()

    override fun onContentVisible() {
        val contentView = inflate(context, R.layout.view_account_navigation_card, null)
        setContentView(contentView)

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        // The spacing dimension is truncated to whole pixels for the decoration.
        val offset = resources.getDimension(R.dimen.navigation_item_spacing).toInt()
        findViewById<RecyclerView>(R.id.list).addItemDecoration(VerticalSpaceItemDecoration(offset))

        // Clicks go straight to the presenter, which decides how to handle each item type.
        adapter = NavigationCardAdapter(object : NavigationCardAdapter.Listener {
            override fun onItemClicked(item: NavigationCardItem) {
                presenter.onItemClicked(item)
            }
        })

        findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Registering here makes the card the target of every presenter callback, including
        // showItems in refreshContent.
        presenter.view = this
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        val items = mutableListOf<NavigationCardItem>()
        // A missing flag counts as false, so the profile item shows only when the coach finder
        // flag is stored as true.
        if (VelratoAppBase.prefs.getBoolean("feature.enable_coach_finder", false)) {
            items.add(NavigationCardItem(R.drawable.ic_suitcase, R.string.professional_profile, R.string.professional_profile_subtitle, type = "profile_type"))
        }

        // Membership and FAQ items appear only together; otherwise only the feedback item appears.
        // For example, with the flag on and a GOLD membership the list is profile, the tier_gold
        // item and FAQ. With the flag off and memberships disabled, the list is just feedback.
        if (presenter.clubFeatures.isCoachMembershipEnabled()) {
            val membershipTypeNameResId = when (presenter.coachMembershipInteractor.getMembershipType()) {
                // A free membership shows an upgrade prompt instead of a tier name.
                CoachMembership.Type.FREE -> R.string.upgrade_to_premium
                CoachMembership.Type.SILVER -> R.string.tier_silver
                CoachMembership.Type.GOLD -> R.string.tier_gold
                CoachMembership.Type.DIAMOND -> R.string.tier_diamond
            }
            items.add(NavigationCardItem(R.drawable.ic_spaceship_icon, membershipTypeNameResId, R.string.manage_membership, type = "membership_type"))
            items.add(NavigationCardItem(R.drawable.ic_chat, R.string.faq, R.string.faq_subtitle, type = "faq_type"))
        } else {
            items.add(NavigationCardItem(
                iconResId = R.drawable.ic_send,
                titleResId = R.string.menu_give_feedback,
                subtitleResId = R.string.give_feedback_subtitle,
                customTitle = null,
                type = "feedback_type"))
        }

        // Goes through the presenter's view, which is this card after onContentVisible.
        presenter.view.showItems(items)
    }

    override fun showItems(items: List<NavigationCardItem>) {
        // Replaces the whole list and redraws every row.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showFeedbackOptions() {
        // The option labels are read from a string array through the feedback presenter's
        // activity, and clicks are handled by that same presenter.
        val optionsList = feedbackDialogPresenter.activity.resources.getStringArray(R.array.feedback_options).toList()
        val feedbackDialogClickListener = FeedbackDialogClickListener(feedbackDialogPresenter)
        feedbackDialogPresenter.dialogFactory.createOptionsDialog(optionsList, feedbackDialogClickListener, null).show()
    }

    override fun showNetworkError() {
        val message = resources.getString(R.string.error_action_requires_network)
        dialogFactory.createMessageDialog(message).show()
    }

    override fun hideLoading() {
        // Does nothing if no loading dialog has been created.
        loadingDialog?.dismiss()
    }

    override fun showLoading() {
        val message = resources.getString(R.string.loading_profile)
        // Each call replaces the stored reference, so hideLoading dismisses only the most recently
        // created dialog.
        loadingDialog = dialogFactory.createLoadingDialog(message)
        loadingDialog?.show()
    }
}
