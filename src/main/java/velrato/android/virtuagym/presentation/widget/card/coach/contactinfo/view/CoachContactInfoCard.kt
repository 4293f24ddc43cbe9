/*
 * Card listing a coach's contact rows through NavigationCardAdapter, with taps sent to the
 * presenter. onContentVisible inflates the layout, builds the adapter and attaches it with a
 * vertical layout manager, then hands the card to the presenter and starts it. After that the
 * presenter drives visibility, title and rows. refreshContent does nothing; rows arrive only when
 * setContactItems is called.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.NavigationCardAdapter
import velrato.android.virtuagym.presentation.widget.card.coach.contactinfo.presenter.CoachContactInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * How to reach a coach, on the coach detail screen.
 */
class CoachContactInfoCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), CoachContactInfoPresenter.View {

    @Inject lateinit var presenter: CoachContactInfoPresenter
    @Inject lateinit var dialogFactory: DialogFactory

    /**
     * Created in onContentVisible; calling setContactItems before that would throw.
     */
    private lateinit var adapter: NavigationCardAdapter

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = true

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.view_account_navigation_card, null))
        adapter = NavigationCardAdapter(object : NavigationCardAdapter.Listener {
            override fun onItemClicked(item: NavigationCardItem) = presenter.onItemClicked(item)
        })
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Set before start, because emissions reach the card through the presenter.
        presenter.view = this
        presenter.start()
    }

    override fun refreshContent() {}

    override fun showCard() {
        visibility = View.VISIBLE
    }

    override fun hideCard() {
        visibility = View.GONE
    }

    override fun setCardTitle(title: String) = setTitle(title)

    override fun setContactItems(items: List<NavigationCardItem>) {
        // Assigning items does not notify the adapter, so the redraw is requested here.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
