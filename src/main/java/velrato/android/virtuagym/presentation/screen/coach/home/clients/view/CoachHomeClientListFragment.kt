/*
 * Drives a coach's client list screen: a fragment that lays out a search bar, a swipe-to-refresh
 * paginated list, floating add buttons and freemium banners, then hands itself to an injected
 * presenter as that presenter's view. Data and control flow from the presenter back through the
 * View callbacks, which show or hide parts of the layout and feed items into the adapter. The
 * listActive flag records whether this page is the current bottom navigation page. Action bar
 * title and add-menu updates are applied only while listActive is true. Injection in onCreate must
 * happen before onViewCreated wires the presenter, and onResume reloads data while onPause and
 * onDestroy clear the presenter's subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.R as AppCompatR
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter
import velrato.android.virtuagym.presentation.screen.coach.home.clients.presenter.CoachHomeClientListPresenter
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog
import velrato.android.virtuagym.pro.lasalle45.R

import coach.clients.CoachClientListClickListener
import screen.callbacks.MainScreenCallbacks

import javax.inject.Inject
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible

/**
 * Acts both as the presenter's View and as a bottom navigation page, so it receives calls from the
 * presenter and from the navigation host.
 */
class CoachHomeClientListFragment : Fragment(), CoachHomeClientListPresenter.View, BottomNavigationItem.BottomNavItemView {
    /**
     * True after onHidden and refreshView, false after onLoadData; isScreenVisible returns it, and
     * setTotalClients, showAddMenuItem and hideAddMenuItem check it.
     */
    private var listActive: Boolean = true
    private lateinit var clientAdapter: CoachClientListAdapter
    private lateinit var paginationHandler: RecyclerViewPaginationHandler
    @Inject lateinit var presenter: CoachHomeClientListPresenter
    /**
     * Read only in onPrepareOptionsMenu, so a change takes effect once the options menu is
     * invalidated, as showAddMenuItem and hideAddMenuItem do.
     */
    var addMenuItemVisible = true
    /**
     * Null until the first showMaxClients call inflates the notice stub; later calls reuse this
     * view.
     */
    private var maxAmountOfClientsNotice: TextView? = null
    /**
     * Null until the first showFreeLimitBanner call inflates the upgrade stub; hideFreeLimitBanner
     * does nothing while it is still null.
     */
    private var freemiumUpgradeButton: View? = null
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var upgradeMembershipDialog: UpgradeMembershipDialog
    @Inject lateinit var accentColor: AccentColor
    /**
     * Holds only the most recent dialog from showProgress, so hideProgress dismisses that one
     * alone.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills every @Inject field, so presenter, dialogFactory, upgradeMembershipDialog and
        // accentColor may be used only after this line.
        Injector.fragmentComponent(this).inject(this)
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coach_client_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // The menu is inflated into the toolbar found in the fragment's own layout, so this needs
        // the view to exist; requireView throws if it does not.
        val menuView: BrandAwareToolbar = this.requireView().findViewById(R.id.toolbar)
        menuView.inflateMenu(R.menu.menu_coach_client_list)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_add -> {
                // Goes through presenter.view, which onViewCreated points at this fragment, so
                // tapping the add item shows the permission warning dialog.
                presenter.view.showAddClientPermissionWarning()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun isScreenVisible(): Boolean {
        return listActive
    }

    override fun onHidden() {
        listActive = true
        // Scrolls the list back to its first row; requireView throws if the layout is not created.
        this.requireView().findViewById<RecyclerView>(R.id.coach_client_list).scrollToPosition(ZERO_VALUE)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.menu_item_add)
        // findItem returns null when the add item is absent from this menu, so the flag is applied
        // only when the item exists.
        if (item != null) {
            item.isVisible = addMenuItemVisible
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun closeFabMenu() {
        val fabMenuCollapsed: FloatingActionMenu? = view?.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed)
        fabMenuCollapsed?.close(false)
    }

    override fun showProgress() {
        // Builds a new non-cancelable dialog on every call, tinted with the accent color current
        // at that moment.
        loadingDialog = activity?.let { LoadingDialog(it, R.string.please_wait) }
        loadingDialog!!.accentColor = accentColor.currentColor()
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.show()
    }

    override fun showUnsubscribeError() {
        dialogFactory.createMessageDialogFromResource(R.string.signuplogin_error_network_message).show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun refreshView() {
        listActive = true
        // refreshView can be called before onCreate has injected the presenter, and the lateinit
        // check avoids touching it in that case.
        if (::presenter.isInitialized) {
            presenter.loadTotalClientsAmount()
            presenter.trackScreenView()
        }
    }

    override fun hideExtendedAddButton() {
        // The nullable lookup makes this a no-op when there is no view or the layout has no
        // extended button.
        if (view?.findViewById<BrandAwareRaisedButton>(R.id.fab_extended) != null) {
            this.requireView().findViewById<View>(R.id.fab_extended).setGone()
        }
    }

    override fun hideClientList() {
        this.requireView().findViewById<View>(R.id.coach_client_list).setGone()
    }

    override fun showClientList() {
        this.requireView().findViewById<View>(R.id.coach_client_list).setVisible()
    }

    override fun hideEmptyState() {
        this.requireView().findViewById<View>(R.id.no_content).setGone()
    }

    override fun showEmptyStateMale() {
        val msg =  resources.getString(R.string.coach_no_clients)
        showNoContent(R.drawable.ic_gender_profiles_male, msg)
    }

    override fun showEmptyStateFemale() {
        val msg =  resources.getString(R.string.coach_no_clients)
        showNoContent(R.drawable.ic_gender_profiles_female, msg)
    }

    override fun showAddClientDialog() {
        // The options come from a string array resource, and the same listener object handles
        // whichever option is picked.
        val items = resources.getStringArray(R.array.add_client_options).toList()
        val clickListener = FeedbackDialogClickListener(this)
        dialogFactory.createOptionsDialog(items, clickListener, null).show()
    }

    override fun hideRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.apply {
            isRefreshing = false
        }
    }

    override fun hideSearchBar() {
        val searchBar: View = requireView().findViewById(AppCompatR.id.search_bar)
        searchBar.setGone()
    }

    override fun showDiamondLimitReached() {
        dialogFactory.createMessageDialogFromResource(R.string.warning_limit_clients_reached).show()
    }

    override fun onResume() {
        super.onResume()
        // On every resume, clears any refresh spinner first, then reloads the list and records a
        // screen view.
        presenter.let {
            it.view.hideRefreshing()
            it.loadClientsList()
            it.trackScreenView()
        }
        // Removes this preference key each time the screen resumes.
        VelratoAppBase.prefs.remove("selected_coach_client.")
    }

    override fun onPause() {
        super.onPause()
        // Clearing on pause stops pending presenter work while the screen is hidden; onResume
        // starts a fresh load.
        presenter.subscriptions.clear()
    }

    override fun onDestroy() {
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    /**
     * The title is set by setupActionBar and setTotalClients instead, so this override does
     * nothing.
     */
    override fun setActionbarTitle(title: String) {
    }

    override fun setInAnimation(inAnimation: Int) {
    }

    override fun setOutAnimation(outAnimation: Int) {
    }

    override fun showExtendedAddButton() {
        if (view?.findViewById<BrandAwareRaisedButton>(R.id.fab_extended) != null) {
            this.requireView().findViewById<View>(R.id.fab_extended).setVisible()
        }
    }

    override fun showSearchEmptyState() {
        val msg =  resources.getString(R.string.no_content_coach_clients)
        showNoContent(R.drawable.ic_no_search_results, msg)
        // Only the search empty state tints its image; the gender empty states leave it untinted.
        val noContentView: NoContentView? = view?.findViewById(R.id.no_content)
        noContentView?.tintImage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).setupAsFixedTextSearchbar()
        // Zero start and end margins on the inner background let the search field span the full
        // width.
        val searchBarLayoutParams: ConstraintLayout.LayoutParams =
                this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).findViewById<ConstraintLayout>(R.id.search_background).layoutParams as ConstraintLayout.LayoutParams
        searchBarLayoutParams.marginStart =
                0.dpToPxInt(this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).context)
        searchBarLayoutParams.marginEnd =
                0.dpToPxInt(this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).context)
        this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).apply {
            // Removes top and bottom padding and keeps the existing left and right padding, then
            // fixes the row at 48 dp.
            findViewById<ConstraintLayout>(R.id.search_bar_root).setPadding(
                    findViewById<ConstraintLayout>(R.id.search_bar_root).paddingLeft,
                    0,
                    findViewById<ConstraintLayout>(R.id.search_bar_root).paddingRight,
                    0
            )
            findViewById<ConstraintLayout>(R.id.search_bar_root).layoutParams.height = 48.dpToPxInt(context)
            isFixed = true
        }
        this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).setHint(R.string.search)
        this.requireView().findViewById<FixedSearchBar>(AppCompatR.id.search_bar).setListener(CoachHomeClientListFragmentInitSearchBarClosure(this))

        setupActionBar()

        // Pull-to-refresh is delegated to a MainScreenCallbacks instance holding this fragment.
        this.requireView().findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(MainScreenCallbacks(this))

        // The layout manager has to be set before the pagination handler is built, because that
        // constructor casts it to LinearLayoutManager and a null value would throw.
        this.requireView().findViewById<RecyclerView>(R.id.coach_client_list).layoutManager = LinearLayoutManager(activity)
        this.requireView().findViewById<RecyclerView>(R.id.coach_client_list).itemAnimator = DefaultItemAnimator()

        paginationHandler = RecyclerViewPaginationHandler(
                this.requireView().findViewById(R.id.coach_client_list),
                this.requireView().findViewById<RecyclerView>(R.id.coach_client_list).layoutManager as LinearLayoutManager,
                10
        )
        // Requests for the next page go to a closure holding this fragment.
        paginationHandler.nextPageListener = CoachHomeClientListFragmentInitRecyclerViewClosure(this)
        val paginationScrollListener = RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(paginationHandler)
        // setOnScrollListener keeps a single scroll listener, so this replaces any listener set on
        // the list earlier.
        paginationHandler.recyclerView.setOnScrollListener(paginationScrollListener)

        clientAdapter = CoachClientListAdapter(false, CoachHomeClientListFragmentInitRecyclerViewClosure2(this))
        this.requireView().findViewById<RecyclerView>(R.id.coach_client_list).adapter = clientAdapter

        // The second argument selects which click action the listener performs
        this.requireView().findViewById<BrandAwareRaisedButton>(R.id.fab_extended).setIconResource(R.drawable.fab_add)
        this.requireView().findViewById<BrandAwareRaisedButton>(R.id.fab_extended).setOnClickListener(CoachClientListClickListener(this, 0))
        this.requireView().findViewById<FloatingActionButton>(R.id.fab_item_add).setOnClickListener(CoachClientListClickListener(this, 1))
        this.requireView().findViewById<FloatingActionButton>(R.id.fab_item_add_from_contacts).setOnClickListener(CoachClientListClickListener(this, 2))

        // Assigned last, after all widgets and listeners exist; onResume, which runs after this,
        // already relies on presenter.view being this fragment.
        presenter.view = this
    }

    /**
     * Makes the layout's toolbar the activity's support action bar, sets the default title and
     * raises the toolbar's elevation as the list scrolls. It runs from onViewCreated and again
     * from each setTotalClients call.
     */
    private fun setupActionBar() {
        if (activity != null) {
            (activity as AppCompatActivity?)?.apply {
                setSupportActionBar(this@CoachHomeClientListFragment.view?.findViewById<Toolbar>(R.id.toolbar))
                supportActionBar?.setTitle(R.string.clients)
                (this@CoachHomeClientListFragment.requireView().findViewById<RecyclerView>(R.id.coach_client_list)).bindElevationOnScroll(this@CoachHomeClientListFragment.requireView().findViewById<View>(R.id.toolbar))
            }
        }
    }

    /**
     * Only while the activity is present and this page is active. For totalClients 12 the title
     * becomes the clients string followed by " (12)"; for 0 the plain string is used.
     */
    override fun setTotalClients(totalClients: Int) {
        if (activity != null && listActive) {
            setupActionBar()
            var title = resources.getString(R.string.clients)
            if (totalClients > ZERO_VALUE) {
                title += " ($totalClients)"
            }
            (activity as AppCompatActivity).supportActionBar!!.title = title
        }
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates and lays out the banner and
     * later calls only show the cached view again.
     */
    override fun showFreeLimitBanner() {
        if (freemiumUpgradeButton == null) {
            freemiumUpgradeButton = this.requireView().findViewById<ViewStub>(R.id.upgrade_button_stub).inflate()
            freemiumUpgradeButton?.let {
                it.setVisible()
                // Full width, pinned to the parent's bottom, with a keyline1 margin on every side.
                var layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                var padding = resources.getDimension(R.dimen.keyline1).toInt()
                layoutParams.setMargins(padding, padding, padding, padding)
                freemiumUpgradeButton?.layoutParams = layoutParams

                // Raises the FAB menu above the banner before the banner's click listener is set.
                setFabBottomPadding(R.dimen.fab_above_freemium_button)
                freemiumUpgradeButton?.setOnClickListener(CoachClientListClickListener(this, 3))
            }
        } else {
            setFabBottomPadding(R.dimen.fab_above_freemium_button)
            freemiumUpgradeButton!!.setVisible()
        }
    }

    /**
     * Left, top and right padding use keyline1 and the bottom uses the given dimension;
     * bringToFront keeps the menu drawn above the banner.
     */
    private fun setFabBottomPadding(dimenId: Int) {
        val padding = resources.getDimension(dimenId).toInt()
        val paddingHorizontal = resources.getDimension(R.dimen.keyline1).toInt()
        var fabMenu = this.requireView().findViewById<BrandAwareFabMenu>(R.id.fab_collapsed)
        fabMenu.setPadding(paddingHorizontal, paddingHorizontal, paddingHorizontal, padding)
        fabMenu.bringToFront()
    }

    /**
     * Puts the FAB bottom padding back to keyline1 before hiding the banner.
     */
    override fun hideFreeLimitBanner() {
        freemiumUpgradeButton?.let {
            setFabBottomPadding(R.dimen.keyline1)
            it.setGone()
        }
    }

    override fun showUpgradeDialog() {
        activity?.supportFragmentManager?.apply {
            upgradeMembershipDialog.show(this, "")
        }
    }

    /**
     * The stub is inflated only on the first call and the view is cast to TextView; every call
     * rewrites the text with the given limit.
     */
    override fun showMaxClients(maxClients: Int) {
        if (maxAmountOfClientsNotice == null) {
            val noticeView = this.requireView().findViewById<ViewStub>(R.id.notice_stub).inflate()
            noticeView.setVisible()
            maxAmountOfClientsNotice = noticeView as TextView
        } else {
            maxAmountOfClientsNotice!!.setVisible()
        }
        maxAmountOfClientsNotice!!.text = resources.getString(R.string.freemium_warning_max_clients_for_coaching, maxClients)
    }

    /**
     * itemCount is read before adding the items. With 10 rows and 5 new items, rows 10 through 14
     * are reported as inserted.
     */
    override fun appendClients(coachClientListItems: List<CoachClientListItem>) {
        val firstItem = clientAdapter.itemCount
        val appendCount = coachClientListItems.size
        clientAdapter.clients.addAll(coachClientListItems)
        clientAdapter.notifyItemRangeInserted(firstItem, appendCount)
    }

    override fun hideFabMenu() {
        val fabMenuCollapsed: BrandAwareFabMenu? = view?.findViewById(R.id.fab_collapsed)
        fabMenuCollapsed?.let {
            it.setGone()
        }
    }

    override fun showSearchBar() {
        val searchBar: View = requireView().findViewById(AppCompatR.id.search_bar)
        searchBar.setVisible()
    }

    /**
     * Closes any open FAB menu without animation before this page loses focus.
     */
    override fun onLoadData() {
        if (::presenter.isInitialized) {
            presenter.view.closeFabMenu()
        }
        // Marks the page as inactive, so setTotalClients, showAddMenuItem and hideAddMenuItem stop
        // touching the shared action bar and menu.
        listActive = false
    }

    /**
     * Hides the max-clients notice if it was inflated; otherwise it does nothing.
     */
    override fun showMembershipUpgrade() {
        maxAmountOfClientsNotice?.let {
            it.setGone()
        }
    }

    override fun showAddClientPermissionWarning() {
        dialogFactory.createMessageDialogFromResource(R.string.permission_warning_add_client).show()
    }

    /**
     * Joins the limit message built from clientCount with a question naming the client. Confirming
     * passes that client to presenter.onUnsubscribeClientClicked before closing the dialog;
     * cancelling only closes it.
     */
    override fun updateClientItem(coachClient: CoachClient, clientCount: Int) {
        val maxClients = clientCount.toString()
        val title = resources.getString(R.string.freemium_warning_max_clients, maxClients)
        val clientName = coachClient.fullName
        val message  = title + " " + resources.getString(R.string.want_to_unsubscribe, clientName)
        val dialog = dialogFactory.createPromptDialogWithMessage(null, message, R.string.unsubscribe)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                presenter.onUnsubscribeClientClicked(coachClient)
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }

        }
        dialog.show()
    }

    /**
     * invalidateOptionsMenu leads to onPrepareOptionsMenu, which applies the flag set here.
     */
    override fun showAddMenuItem() {
        if (activity != null && listActive) {
            addMenuItemVisible = true
            (activity as AppCompatActivity).invalidateOptionsMenu()
        }
    }

    /**
     * Collapses with animation, unlike closeFabMenu, which closes without animation.
     */
    fun collapseFabMenu() {
        view?.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed)?.collapse(true)
    }

    override fun showMenuOptions() {
        val fabMenuCollapsed: BrandAwareFabMenu? = view?.findViewById(R.id.fab_collapsed)
        fabMenuCollapsed?.let {
            it.setVisible()
        }
    }

    /**
     * Resets pagination for the fresh list, replaces the adapter's backing list, submits it, then
     * forces a full rebind.
     */
    override fun showClients(coachClientListItems: List<CoachClientListItem>) {
        this.paginationHandler.reset()
        clientAdapter.clients = coachClientListItems.toMutableList()
        clientAdapter.submitList(coachClientListItems)
        clientAdapter.notifyDataSetChanged()
    }

    override fun isRefreshing(): Boolean {
        return view?.findViewById<View>(AppCompatR.id.search_bar) != null
    }

    override fun hideAddMenuItem() {
        if (activity != null && listActive) {
            // Same path as showAddMenuItem: the flag is read in onPrepareOptionsMenu after
            // invalidation.
            addMenuItemVisible = false
            (activity as AppCompatActivity).invalidateOptionsMenu()
        }
    }

    /**
     * Both lookups use the nullable view, so this does nothing once the fragment has no layout.
     */
    private fun showNoContent(drawableId: Int, text: String) {
        val noContentView: NoContentView? = view?.findViewById(R.id.no_content)
        noContentView?.setContentText(drawableId, text)
        val noContent: RelativeLayout? = view?.findViewById<NoContentView>(R.id.no_content)
        noContent?.visibility = View.VISIBLE
    }


    companion object {
        /**
         * Used as the scroll target in onHidden and as the count threshold in setTotalClients.
         */
        const val ZERO_VALUE = 0
    }
}
