/*
 * Displays a card of navigation entries for editing a coach's selected client, and shows it only
 * when the member holds the create-member permission. Each method overrides a BaseCardView hook.
 * Dependencies are injected in initContentViews. The list and adapter are built in
 * onContentVisible. refreshContent asks the presenter to load the selected client, and the
 * presenter sends rows back through showNavigationCards. A tapped row opens one of three edit
 * activities, started from the activity held by the presenter's navigator.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.account.presenter.ClientInfoCardPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientAddressActivity
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBankActivity
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBasicInfoActivity
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.NavigationCardAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_client_info_card.view.*

import javax.inject.Inject

class ClientInfoCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), ClientInfoCardPresenter.View {

    /**
     * Injected in initContentViews; the hosting fragment also clears this presenter's
     * subscriptions directly when it pauses.
     */
    @Inject lateinit var presenter: ClientInfoCardPresenter
    @Inject lateinit var memberPermissionsRepository: MemberPermissionsRepository

    private lateinit var adapter: NavigationCardAdapter

    /**
     * Reads a lateinit injected field, so initContentViews must have run before this is called, or
     * the access throws.
     */
    override fun isContentAvailable(): Boolean {
        return memberPermissionsRepository.hasPermission(MemberPermissionsOption.CREATE_MEMBER)
    }

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.loadSelectedCoachClient()
    }

    /**
     * Sets up the list and adapter first and assigns presenter.view last, so any callback that
     * arrives through the view finds the adapter already built.
     */
    override fun onContentVisible() {
        val view = View.inflate(context, R.layout.view_client_info_card, null)
        setContentView(view)

        list.layoutManager = LinearLayoutManager(context)

        val padding = resources.getDimensionPixelSize(R.dimen.navigation_item_spacing)
        list.addItemDecoration(VerticalSpaceItemDecoration(padding))
        adapter = NavigationCardAdapter(object : NavigationCardAdapter.Listener {
            override fun onItemClicked(item: NavigationCardItem) {
                // An item type that matches none of the three strings is ignored. Each branch
                // starts its edit activity with a bare Intent carrying no extras.
                when (item.type) {
                    "bank_details_type" -> {
                        val navigator = presenter.navigator
                        navigator.activity.startActivity(Intent(navigator.activity, EditClientBankActivity::class.java))
                    }
                    "general_info_type" -> {
                        val navigator = presenter.navigator
                        navigator.activity.startActivity(Intent(navigator.activity, EditClientBasicInfoActivity::class.java))
                    }
                    "address_info_type" -> {
                        val navigator = presenter.navigator
                        navigator.activity.startActivity(Intent(navigator.activity, EditClientAddressActivity::class.java))
                    }
                }
            }
        })
        list.adapter = adapter
        presenter.view = this
    }

    /**
     * Replaces every row and redraws the whole list. The adapter is lateinit, so onContentVisible
     * must have run before the presenter calls this.
     */
    override fun showNavigationCards(items: List<NavigationCardItem>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
