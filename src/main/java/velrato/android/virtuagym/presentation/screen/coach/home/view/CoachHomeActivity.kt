/*
 * Runs the coach home screen: a ViewPager that cannot be swiped, whose pages are the fragments
 * held by BottomNavigationItem objects and which is driven by an AHBottomNavigation bar. onCreate
 * injects dependencies, styles the bar, builds the pager adapter and drops leftover fragments
 * before attaching itself as the presenter's view. onResume queues a sync and rebuilds the tab
 * list on the presenter's tabsInteractor whenever the stored user id differs from
 * presenter.selectedItemId. Tab taps and finish calls go through the presenter's view callbacks,
 * which move the pager and the bar together, and activity results are routed to the library or
 * client list fragments.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import android.os.Parcelable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.home.account.view.CoachHomeAccountFragment
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment
import velrato.android.virtuagym.presentation.screen.coach.home.library.view.CoachHomeLibraryFragment
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_coach_home.*
import kotlinx.coroutines.launch

/**
 * Serves as the presenter's view and as the bar's tab listener, so the presenter calls back into
 * these overrides and the bar calls onTabSelected.
 */
class CoachHomeActivity : FitnessBaseActivity(), CoachHomeNavigationPresenter.View, AHBottomNavigation.OnTabSelectedListener {

    companion object;

    @Inject lateinit var presenter: CoachHomeNavigationPresenter

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    lateinit var homeAdapter: HomeAdapter
    /**
     * The adapter's page count and page lookup both read this list, so the pager shows no pages
     * until setNavigationItems assigns it.
     */
    var bottomNavigationItems = listOf<BottomNavigationItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_home)

        Injector.activityComponent(this).inject(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white, root_view)
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white))

        setupPager()

        bottom_navigation_holder.applyTopInsets()

        bottom_navigation.setForceTint(true)
        bottom_navigation.setBehaviorTranslationEnabled(false)
        bottom_navigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW)
        bottom_navigation.defaultBackgroundColor = 0
        bottom_navigation.setAccentColor(primaryColor.currentColor())
        bottom_navigation.setOnTabSelectedListener(this)

        // Clears fragments that the FragmentManager restored from an earlier instance, so that
        // HomeAdapter.getItem, which returns fm.fragments by index first, does not hand back stale
        // pages.
        removeAllFragments()

        // Set last, after injection; onResume and onTabSelected reach every view callback through
        // presenter.view.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()

        // Queued on every resume, not only when the tabs are rebuilt.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FROM_BACKGROUND_SYNC.type)

        val currentUserId = VelratoAppBase.prefs.userId
        // The tabs are rebuilt whenever the logged in user changed
        if (presenter.selectedItemId != currentUserId) {
            val interactor = presenter.tabsInteractor
            // Cleared in place, and items below is the same list object, so
            // presenter.navigationItems and bottomNavigationItems end up sharing this one list.
            interactor.items.clear()

            val items: MutableList<BottomNavigationItem> = interactor.items
            // Each item is created only once and cached on the interactor, so later rebuilds reuse
            // the same fragment instances.
            if (interactor.clientListNavItem == null) {
                interactor.clientListNavItem = BottomNavigationItem(CoachHomeClientListFragment(), interactor.context.getString(R.string.bottom_nav_clients), ContextCompat.getDrawable(interactor.context, R.drawable.ic_home), interactor.activity.resources.getString(R.string.bottom_nav_clients), R.anim.bottom_bar_fade_in, R.anim.bottom_bar_fade_out)
            }
            items.add(interactor.clientListNavItem!!)

            // The schedule tab is optional, so the bar holds either three or four tabs and the
            // indexes of library and account shift by one.
            if (interactor.clubFeatures.isScheduleEnabled()) {
                if (interactor.scheduleNavItem == null) {
                    val clubWebSchedule = ClubWebSchedule()
                    clubWebSchedule.showAddButton = false
                    clubWebSchedule.shouldReloadOnResume = true
                    interactor.scheduleNavItem = BottomNavigationItem(clubWebSchedule, interactor.context.getString(R.string.bottom_nav_schedule), ContextCompat.getDrawable(interactor.context, R.drawable.ic_calendar), interactor.activity.resources.getString(R.string.bottom_nav_schedule), R.anim.bottom_bar_fade_in, R.anim.bottom_bar_fade_out)
                }
                items.add(interactor.scheduleNavItem!!)
            }

            if (interactor.libraryNavItem == null) {
                interactor.libraryNavItem = BottomNavigationItem(CoachHomeLibraryFragment(), interactor.context.getString(R.string.library), ContextCompat.getDrawable(interactor.context, R.drawable.ic_library), interactor.activity.resources.getString(R.string.library), R.anim.bottom_bar_fade_in, R.anim.bottom_bar_fade_out)
            }
            items.add(interactor.libraryNavItem!!)

            if (interactor.accountNavItem == null) {
                interactor.accountNavItem = BottomNavigationItem(CoachHomeAccountFragment(), interactor.context.getString(R.string.bottom_nav_account), ContextCompat.getDrawable(interactor.context, R.drawable.ic_person), interactor.activity.resources.getString(R.string.bottom_nav_account), R.anim.bottom_bar_fade_in, R.anim.bottom_bar_fade_out)
            }
            items.add(interactor.accountNavItem!!)

            presenter.navigationItems = items
            // setNavigationItems swaps the bar items, and showPurchaseDialog then removes every
            // fragment and installs a new adapter so that the pages match the new list.
            presenter.view.setNavigationItems(items)
            presenter.view.showPurchaseDialog()

            // While selectedItemId is still negative, tab 0 is selected; otherwise clearNavigation
            // selects the last tab, which is account.
            if (presenter.selectedItemId < 0) {
                presenter.view.showProgress()
            } else {
                presenter.view.clearNavigation()
            }

            presenter.selectedItemId = currentUserId
        }

        // Launched on every resume, whether or not the tabs were rebuilt.
        presenter.presenterScope.launch(block = CoachHomeNavigationPresenterOnViewResumedClosure(presenter))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only OK results that carry an intent reach the library fragments, and every item that is
        // not a CoachHomeLibraryFragment is skipped.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            for (item in bottomNavigationItems) {
                val coachHomeLibraryFragment = item.fragment as? CoachHomeLibraryFragment ?: continue

                when (requestCode) {
                    31 -> coachHomeLibraryFragment.presenter.onActivityBrowserResult(requestCode, intent)
                    36 -> {
                        val libraryPresenter = coachHomeLibraryFragment.presenter
                        // The number of users in the returned config sets the plural form and the
                        // count of the assigned message.
                        val config = intent.getSerializableExtra("extra_flow_data") as VideoWorkoutDetailActivity.Config
                        libraryPresenter.view.showActivitiesAssignedMessage(
                            R.plurals.video_workout_assigned_successfully,
                            config.selectedUsers.size
                        )
                    }
                }
            }
        }
        val uri = intent?.data
        // Request code 13 is handled whatever the result code, as long as the intent carries a
        // data uri, and it goes to the cached client list fragment.
        if (requestCode == 13 && uri != null) {
            val clientListFragment = presenter.tabsInteractor.clientListNavItem?.fragment as CoachHomeClientListFragment?
            if (clientListFragment != null) {
                clientListFragment.presenter.onContactPicked(uri)
            }
        }
    }

    override fun showTabs() {
        if (bottomNavigationItems.isEmpty()) {
            return
        }

        // Assumes the first tab holds the client list fragment, as it does in onResume's rebuild.
        val fragment = bottomNavigationItems.get(0).fragment as CoachHomeClientListFragment?
        if (fragment != null) {
            fragment.collapseFabMenu()
        }
    }

    /**
     * Replaces plain finishing with these steps: an expanded-looking FAB first collapses its menu,
     * otherwise a tab other than 0 falls back to tab 0, and only on tab 0 does the screen close.
     * For example, from the library tab one call moves to clients and a second call closes.
     */
    override fun finish() {
        if (presenter.view.isInForeground()) {
            presenter.view.showTabs()
        } else {
            if (presenter.view.isNavigationVisible()) {
                presenter.view.closeScreen()
            } else {
                presenter.view.refreshNavigation()
            }
        }
    }

    override fun closeScreen() {
        // Calls the base finish directly, bypassing the override above.
        super.finish()
    }

    override fun showError() {
        Toast.makeText(this, R.string.signuplogin_error_network_message, Toast.LENGTH_LONG).show()
    }

    override fun showProgress() {
        pager.setCurrentItem(0, false)
        bottom_navigation.setCurrentItem(0, false)
    }

    override fun refreshNavigation() {
        bottom_navigation.setCurrentItem(0, true)
    }

    override fun setNavigationItems(items: List<BottomNavigationItem>) {
        bottom_navigation.removeAllItems()
        bottomNavigationItems = items
        bottom_navigation.addItems(items)
    }

    override fun showPurchaseDialog() {
        removeAllFragments()
        setupPager()
    }

    override fun isInForeground(): Boolean {
        if (bottomNavigationItems.isEmpty()) {
            return false
        }
        // True only when the client list's collapsed FAB is visible and its color animation has
        // completed.
        val fragment = bottomNavigationItems.get(0).fragment as CoachHomeClientListFragment?
        return fragment != null
                && fragment.view?.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed)?.visibility == View.VISIBLE
                && fragment.view?.findViewById<BrandAwareFabMenu>(R.id.fab_collapsed)?.isColorAnimationDone == true
    }

    override fun clearNavigation() {
        // With four tabs the index is 3, the account tab; with no items it would be -1.
        val index: Int = bottom_navigation.itemsCount - 1
        pager.setCurrentItem(index, false)
        bottom_navigation.setCurrentItem(index, false)
    }

    override fun isNavigationVisible(): Boolean {
        return bottom_navigation.currentItem == 0
    }

    override fun selectTab(index: Int) {
        pager.setCurrentItem(index, false)
        bottom_navigation.setCurrentItem(index, false)
    }

    fun removeAllFragments() {
        for (f in supportFragmentManager.fragments) {
            // commitNow removes each fragment at once, so an adapter built right after sees an
            // empty FragmentManager.
            supportFragmentManager.beginTransaction().remove(f).commitNow()
        }
    }

    fun setupPager() {
        homeAdapter = HomeAdapter(supportFragmentManager)
        pager.adapter = homeAdapter
        // A limit of 5 keeps all of the three or four tabs alive, and disabled paging means only
        // the bar changes pages.
        pager.offscreenPageLimit = 5
        pager.pagingEnabled = false
    }

    override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        // Checks that injection has already assigned the presenter before it is used; either way
        // the tap is accepted by returning true.
        if (::presenter.isInitialized) {
            var menuSize = bottom_navigation.itemsCount - 1
            // Clamps the tapped position to the last bar index; for example, position 5 with four
            // tabs becomes 3.
            var desiredPosition = Math.min(position, menuSize)
            presenter.view.selectTab(desiredPosition)

            // Updates the first item's view and binds the selected item when it was not selected yet
            if (!presenter.navigationItems.isEmpty()) {
                menuSize = presenter.navigationItems.size - 1

                // Whenever the list is not empty this is 0, so the first item is always the one
                // that is collapsed.
                val collapsePosition = Math.min(0, menuSize)
                desiredPosition = Math.min(desiredPosition, menuSize)

                val collapseItem = presenter.navigationItems[collapsePosition]
                val expandItem = presenter.navigationItems[desiredPosition]
                // Tapping the current tab again hides the first item's view, while a new tab sets
                // the first item's out animation, loads its data and binds the chosen item.
                if (wasSelected) {
                    collapseItem.navItemView?.onHidden()
                } else {
                    collapseItem.navItemView?.setOutAnimation(collapseItem.outAnimation)
                    collapseItem.navItemView?.onLoadData()
                    expandItem.bindView()
                }
            }

            return true
        }
        return true
    }

    inner class HomeAdapter(val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return bottomNavigationItems.size
        }

        /**
         * Left empty, so saved pager state is never restored, which matches the fragment removal
         * in onCreate.
         */
        override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {
            // Skips restoring the adapter state
        }

        override fun getItem(position: Int): Fragment {
            val existingFragments = fm.fragments
            // A fragment already held by the FragmentManager at the same index wins over the
            // item's own fragment.
            if (!existingFragments.isEmpty() && position < existingFragments.size) {
                val fragmentToReturn = existingFragments[position]
                if (fragmentToReturn != null) {
                    return fragmentToReturn
                }
            }
            // Clamped to the last item, so a position past the list end maps to its final entry.
            val navigationPosition = Math.min(bottomNavigationItems.size - 1, position)
            return bottomNavigationItems[navigationPosition].fragment!!
        }
    }
}
