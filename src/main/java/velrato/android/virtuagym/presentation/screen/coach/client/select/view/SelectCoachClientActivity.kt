/*
 * Screen where a coach picks clients from a paged, searchable list, with the picked clients
 * mirrored in a horizontal strip. It implements the presenter's View. The small listener classes
 * receive this activity and act through its presenter. onCreate wires the two adapters,
 * pagination, search and the continue button before attaching itself to the presenter and starting
 * the first load. That order matters because the presenter calls back into these views. The
 * strip's contents live in selectedClientAdapter.items. returnSelectedClients ends the screen by
 * putting the chosen users in the result intent.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter
import velrato.android.virtuagym.presentation.screen.coach.client.select.presenter.SelectCoachClientPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedClientListItemAnimator
import velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist.SelectedCoachClientAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_select_client.*
import java.io.Serializable
import javax.inject.Inject

class SelectCoachClientActivity : BaseActivity(), SelectCoachClientPresenter.View {

    /**
     * All three adapters and the handler are assigned in onCreate and must not be touched by any
     * View callback before it.
     */
    private lateinit var clientAdapter: CoachClientListAdapter
    private lateinit var selectedClientAdapter: SelectedCoachClientAdapter
    private lateinit var paginationHandler: RecyclerViewPaginationHandler

    /**
     * Keeps the last snackbar so isSnackbarShown can suppress a second message while one is still
     * visible.
     */
    private var snackbar: Snackbar? = null
    /**
     * Last requested strip state. setSelectedClientListVisible compares against it and animates
     * only on a real change.
     */
    private var selectedListVisible = false
    /**
     * Read in onPrepareOptionsMenu. showSearchOption and hideSearchOption flip it and invalidate
     * the menu so it is applied.
     */
    private var searchOptionVisible = true

    /**
     * Assigned at the inject call in onCreate. The listener classes read this field directly from
     * the activity.
     */
    @Inject
    internal lateinit var presenter: SelectCoachClientPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_client)
        // Injection follows setContentView and must precede the first presenter use later in
        // onCreate.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        supportActionBar?.title = resources.getString(R.string.select_clients)

        client_list.bindElevationOnScroll(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, layout_holder)

        search_bar.setOnQueryTextChangedListener(SearchQueryListener(this))

        // Initialize selected list
        selected_clients_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectedClientAdapter = SelectedCoachClientAdapter(SelectedCoachClientClickListener(this))
        selected_clients_list.itemAnimator = SelectedClientListItemAnimator()
        selected_clients_list.adapter = selectedClientAdapter

        // Initialize client list
        client_list.layoutManager = LinearLayoutManager(this)
        client_list.addOnScrollListener(ClientListScrollListener(this))

        // Pages are tracked on client_list with a cap of PAGINATION_MAX_PAGES, which is 20.
        paginationHandler = RecyclerViewPaginationHandler(
            client_list,
            client_list.layoutManager as LinearLayoutManager,
            PAGINATION_MAX_PAGES
        )
        paginationHandler.nextPageListener = ClientPageRequestListener(this)
        // The listener is set first so that page requests from the handler reach
        // ClientPageRequestListener.
        paginationHandler.handlePagination()
        clientAdapter = CoachClientListAdapter(true, CoachClientItemClickListener(this))
        client_list.adapter = clientAdapter

        fab_continue.setOnClickListener(MultiViewClickListener(this))
        fab_continue.applyNavigationInsets()

        // The view is attached before loadClientList so the presenter's results have a screen to
        // reach.
        presenter.view = this
        presenter.loadClientList()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_search)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                search_bar.show(true)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes the presenter's subscriptions on destroy, so loads started here stop delivering
        // to a destroyed screen.
        presenter.subscriptions.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Applies searchOptionVisible to the search item each time the menu is re-prepared after
        // invalidateOptionsMenu.
        menu?.findItem(R.id.search)?.setVisible(searchOptionVisible)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this screen logs it again.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.COACH_SELECT_CLIENTS)
    }

    override fun returnSelectedClients(users: List<UserWeight>) {
        // Reuses the launching intent as the result under KEY_SELECTED_CLIENTS. The cast throws
        // ClassCastException if the runtime list is not Serializable.
        intent.putExtra(KEY_SELECTED_CLIENTS, users as Serializable)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun scrollToEnd() {
        // Scrolls the strip toward its end, used right after a client is appended there.
        selected_clients_list.smoothScrollToPosition(selectedClientAdapter.itemCount)
    }

    override fun showClients(clients: List<CoachClientListItem>) {
        // A new full list, for example after a search, replaces all earlier pages, so pagination
        // state starts over.
        paginationHandler.reset()
        // clients gets a mutable copy that appendClients later extends, while submitList receives
        // the original list.
        clientAdapter.clients = clients.toMutableList()
        clientAdapter.submitList(clients)
        clientAdapter.notifyDataSetChanged()
    }

    override fun showSearchOption() {
        searchOptionVisible = true
        invalidateOptionsMenu()
    }

    override fun showNoSearchResults() {
        val message = resources.getString(R.string.no_content_coach_clients)
        showNoContent(R.drawable.ic_no_search_results, message)
        no_content.tintImage()
    }

    override fun showMaxClientsSelected(max: Int) {
        // While a snackbar is on screen, repeated hits on the limit show nothing new. The max
        // value fills the placeholder in the string.
        if (!isSnackbarShown()) {
            val message =
                String.format(resources.getString(R.string.action_max_clients_selected), max)
            showSnackbar(message)
        }
    }

    override fun removeSelectedClient(item: CoachClientListItem) {
        // Scans the strip by clientId and keeps the last matching index. If there is no match, it
        // stays -1 and nothing is removed.
        var deletedItemIndex = -1
        selectedClientAdapter.items.forEachIndexed { i, selectedItem ->
            if (selectedItem.clientId == item.clientId) {
                deletedItemIndex = i
            }
        }

        if (deletedItemIndex >= 0) {
            selectedClientAdapter.items.removeAt(deletedItemIndex)
            selectedClientAdapter.notifyItemRemoved(deletedItemIndex)
        }
    }

    override fun refreshClientItem(position: Int) {
        clientAdapter.notifyItemChanged(position)
    }

    override fun addSelectedClient(item: CoachClientListItem) {
        selectedClientAdapter.items.add(item)
        // The item was appended, so its index is size - 1. For example, a third client is inserted
        // at index 2.
        selectedClientAdapter.notifyItemInserted(selectedClientAdapter.items.size - 1)
    }

    override fun setSelectedClientListVisible(checked: Boolean) {
        // Equal states return without restarting an animation that may already be running.
        if (checked != selectedListVisible) {
            selectedListVisible = checked
            // Figure out the max height of the animation
            val maxHeight = resources.getDimension(R.dimen.selected_client_list_height).toInt()
            // If it's checked, animate it to the maxHeight. If not, set it to 0
            val animator = ValueAnimator.ofInt(
                if (selectedListVisible) 0 else maxHeight,
                if (selectedListVisible) maxHeight else 0
            )
            animator.duration = 200
            // Each animation frame is passed to AnimatorUpdateDispatcher, which was built with
            // this activity.
            animator.addUpdateListener(AnimatorUpdateDispatcher(this))
            animator.start()
        }
    }

    override fun appendClients(clients: List<CoachClientListItem>) {
        // The count is taken before adding, so the inserted range starts at the old end. With 20
        // rows and 10 new ones, positions 20 to 29 are notified.
        val itemCount = clientAdapter.itemCount
        val size = clients.size
        clientAdapter.clients.addAll(clients)
        clientAdapter.notifyItemRangeInserted(itemCount, size)
    }

    /**
     * Shared by the no-search-results and no-clients messages, which differ only in icon and text.
     */
    private fun showNoContent(drawableResId: Int, message: String) {
        no_content.setContentText(drawableResId, message)
        no_content.visibility = View.VISIBLE
    }

    override fun showSelectedClientList() {
        selected_clients_list.setVisible()
    }

    override fun hideSelectedClientList() {
        selected_clients_list.setGone()
    }

    override fun hideSearchOption() {
        searchOptionVisible = false
        invalidateOptionsMenu()
    }

    override fun showClientRequiredMessage() {
        if (!isSnackbarShown()) {
            showSnackbar(resources.getString(R.string.action_requires_client))
        }
    }

    override fun showContinueButton() {
        fab_continue.show()
    }

    override fun hideNoContent() {
        no_content.visibility = View.GONE
    }

    override fun hideContinueButton() {
        fab_continue.setGone()
    }

    override fun hideClientList() {
        client_list.setGone()
    }

    override fun showNoClientsMale() {
        showNoContent(
            R.drawable.ic_gender_profiles_male,
            resources.getString(R.string.no_active_clients_add_clients_first)
        )
    }

    override fun showNoClientsFemale() {
        showNoContent(
            R.drawable.ic_gender_profiles_female,
            resources.getString(R.string.no_active_clients_add_clients_first)
        )
    }

    override fun showClientList() {
        client_list.setVisible()
    }

    private fun isSnackbarShown(): Boolean {
        // True only when a snackbar was created and is still showing.
        return snackbar != null && snackbar!!.isShown
    }

    private fun showSnackbar(message: String) {
        // Each call replaces the stored snackbar, which is what isSnackbarShown then checks.
        snackbar = Snackbar.make(layout_holder, message, Snackbar.LENGTH_SHORT)

        val layoutParams = snackbar!!.view.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so the sides and top get 12 px. The bottom comes from a
        // dimension named for clearing the FAB.
        layoutParams.setMargins(
            12,
            12,
            12,
            resources.getDimension(R.dimen.snackbar_margin_above_fab).toInt()
        )
        snackbar!!.view.layoutParams = layoutParams
        snackbar!!.view.background = getDrawable(R.drawable.bg_snackbar)
        ViewCompat.setElevation(snackbar!!.view, 6f)
        snackbar!!.show()
    }

    companion object {
        /**
         * Extra key under which the chosen users are returned to the caller.
         */
        const val KEY_SELECTED_CLIENTS = "extra_selected_users"
        private const val PAGINATION_MAX_PAGES = 20
    }
}
