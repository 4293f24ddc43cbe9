/*
 * Hosts a two-page pager, with metrics first and body composition second, and keeps the presenter
 * in step with the page on screen. onCreate builds the tabs, wires a page listener and hands the
 * presenter this activity as its view. Each page change updates the presenter's flag, toggles the
 * edit menu item and logs the screen. The edit item's visibility lives in editMenuVisible and is
 * applied in onPrepareOptionsMenu after invalidateOptionsMenu. Choosing edit opens the metrics
 * selector screen.
 */
package velrato.android.virtuagym.presentation.screen.progress.overview.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import com.brightcove.player.mediacontroller.buttons.IntentHelper

import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity
import velrato.android.common.presentation.widget.tab.Tab
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.progress.overview.presenter.ProgressOverviewPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_progress_metric_overview.*

class ProgressOverviewActivity : BaseActivity(), ProgressOverviewPresenter.View {

    @Inject
    lateinit var presenter: ProgressOverviewPresenter

    private lateinit var tabAdapter: TabPagerAdapter
    private val tabs = ArrayList<Tab>()
    // Read by onPrepareOptionsMenu; it starts true so the edit item shows on the metrics tab.
    private var editMenuVisible = true

    override fun isBodyCompositionOnStart() =
            intent.getBooleanExtra(EXTRA_SHOW_BODY_COMPOSTION_ON_START, false)

    override fun hideEditOption() {
        editMenuVisible = false
        invalidateOptionsMenu()
    }

    override fun selectBodyCompositionTab() {
        // Page index 1 is the body composition tab, the second one added in onCreate. Posting
        // defers the change until the view's message queue runs it, after onCreate. The page
        // change then fires onPageSelected, which hides the edit item and logs the screen.
        pager.post { pager.currentItem = 1 }
    }

    override fun showEditOption() {
        editMenuVisible = true
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress_metric_overview)

        Injector
                .activityComponent(this)
                .inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.title = getString(R.string.progress)
        toolbar.setStatusBarPadding()
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, overview_layout)

        val metricsTabLabel = resources.getString(R.string.metrics)
        tabs.add(Tab(metricsTabLabel, ProgressMetricsFragment()))

        val body_composition_tab_label = resources.getString(R.string.body_composition_tab)
        tabs.add(Tab(body_composition_tab_label, BodyCompositionFragment()))

        tabAdapter = TabPagerAdapter(supportFragmentManager)
        tabAdapter.setTabs(tabs)

        // Attach ViewPager to Adapter
        pager.isSaveEnabled = false
        pager.adapter = tabAdapter
        // With two tabs, a limit of 2 keeps both fragments in memory, so neither is rebuilt when
        // switching.
        pager.offscreenPageLimit = 2
        pager.pageMargin = resources.getDimension(R.dimen.keyline1).toInt()
        pager.setPageMarginDrawable(R.color.bg_screen_secondary)

        tab_layout.setupWithViewPager(pager)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Position 1 matches the tab order built above; reordering the tabs would break
                // this mapping.
                presenter.bodyCompositionSelected = (position == 1)
                when (position) {
                    // presenter.view is set only after this listener is added, but the listener
                    // first runs on a later page change, by which time view is set.
                    1 -> presenter.view.hideEditOption()
                    else -> presenter.view.showEditOption()
                }
                presenter.trackScreen()
            }

            override fun onPageScrollStateChanged(state: Int) = Unit

        })

        presenter.view = this
        // Set before onResume, so the first trackScreen logs the tab the screen opens on.
        presenter.bodyCompositionSelected = isBodyCompositionOnStart()

        if (presenter.bodyCompositionSelected) {
            presenter.view.selectBodyCompositionTab()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_progress_overview)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_edit -> {
            with(presenter) {
                val activity = navigator.activity
                navigator.startActivityWithTransition(
                        IntentHelper.createIntent(activity, "context", activity, ProgressMetricsSelectorActivity::class.java),
                        ActivityTransition.PUSH_IN_FROM_RIGHT
                )
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Runs after each invalidateOptionsMenu from hideEditOption or showEditOption and applies
        // the current flag.
        menu?.findItem(R.id.menu_edit)?.isVisible = editMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Logs the current tab each time the screen comes back to the foreground.
        presenter.trackScreen()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {
        const val EXTRA_SHOW_BODY_COMPOSTION_ON_START = "extra_show_body_composition_on_start"
    }

}
