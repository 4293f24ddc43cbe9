/*
 * Serves as the passive view of ExploreSearchPresenter: onCreate links the two, subscribes the
 * presenter's observer to the search interactor's result LiveData and forwards every search bar
 * edit to the presenter. The presenter answers through the show methods, which swap the whole
 * items list and redraw it while toggling the loader and the clear-recent button. Every row uses
 * the platform's two-line list layout, and only result rows react to taps.
 */
package velrato.android.virtuagym.presentation.screen.search.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_explore_search.*
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListHeaderItem
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem
import velrato.android.virtuagym.presentation.screen.search.presenter.ExploreSearchPresenter
import velrato.android.virtuagym.presentation.screen.search.presenter.ExploreSearchResultObserver
import velrato.android.virtuagym.presentation.screen.search.presenter.PresenterLifecycleOwner
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Searches workouts, activities, classes, challenges and videos from the Explore tab; without a
 * query it shows the recent searches.
 */
class ExploreSearchActivity : FitnessBaseActivity(), ExploreSearchPresenter.View {

    @Inject lateinit var presenter: ExploreSearchPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var becomeProController: BecomeProController

    /**
     * The adapter's only data; showRecentItems replaces it as a whole, and it is never edited in
     * place.
     */
    private var items: List<ListItem> = listOf()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int) = items[position].viewType

        // The view type is not used here, so every row gets a fresh holder around
        // simple_list_item_2.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val title = holder.itemView.findViewById<TextView>(android.R.id.text1)
            val subtitle = holder.itemView.findViewById<TextView>(android.R.id.text2)
            // Headers and results fill the same two text views and differ only in click handling.
            when (val item = items[position]) {
                is ExploreSearchListHeaderItem -> {
                    title.text = item.title
                    subtitle.text = item.subtitle
                    // Clearing is needed because holders are recycled: a header reusing a result's
                    // view would otherwise keep that result's click.
                    holder.itemView.setOnClickListener(null)
                }
                is ExploreSearchListResultItem -> {
                    title.text = item.title
                    subtitle.text = item.subtitle
                    holder.itemView.setOnClickListener { presenter.onSearchResultItemClicked(item) }
                }
            }
        }

        override fun getItemCount() = items.size
    }

    override val searchHint: String
        get() = getString(R.string.search)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_search)
        Injector.activityComponent(this).inject(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Set before the first presenter call at the end of onCreate, since the presenter answers
        // through this view.
        presenter.view = this
        // The observer's lifecycle comes from a PresenterLifecycleOwner wrapping the presenter,
        // not from this activity.
        presenter.searchInteractor.resultLiveData.observe(PresenterLifecycleOwner(presenter), ExploreSearchResultObserver(presenter))
        search_bar.setListener(object : FixedSearchBar.Listener {
            override fun onSearchTextChanged(searchText: String?) = presenter.onSearchTextChanged(searchText)
        })
        clear_recent_button.setOnClickListener { presenter.onCleanRecentClicked() }
        presenter.onSearchTextChanged(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 31 reach the presenter.
        if (requestCode == 31) presenter.onActivityDetailResult(resultCode, data)
    }

    /**
     * With null text the list is emptied; with any other text only the clear button changes.
     */
    override fun showRecentSearches(text: String?) {
        clear_recent_button.setVisible()
        if (text == null) showRecentItems(listOf())
    }

    /**
     * Common end point of both result paths: it hides the loader, swaps the list and redraws all
     * of it.
     */
    override fun showRecentItems(items: List<ListItem>) {
        loader.setGone()
        this.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        loader.setVisible()
    }

    /**
     * Hides the clear button first, since these items are search results, then reuses
     * showRecentItems.
     */
    override fun showSearchResults(items: List<ListItem>) {
        clear_recent_button.setGone()
        showRecentItems(items)
    }

    override fun showBecomePro(messageType: BecomeProController.BecomeProMessageType) {
        becomeProController.showClubUserBecomeProDialog(messageType, object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                // Runs when the dialog's listener gets onProRequired; the message type's
                // translation goes to the pro screen.
                navigator.navigateToPro(messageType.translation)
            }
        })
    }

    override fun refresh() {
        // Redraws the current items without replacing them.
        adapter.notifyDataSetChanged()
    }

    override fun showError(errorMessage: String) {
        loader.setGone()
        // The current list stays on screen; only the loader goes, and a long toast shows the
        // message.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }
}
