package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.presenter.ClubSwitcherPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_club_switcher.*

class ClubSwitcherActivity : BaseActivity(), ClubSwitcherPresenter.View {

    @Inject lateinit var presenter: ClubSwitcherPresenter
    @Inject lateinit var adapter: ClubSwitcherAdapter

    override fun showClubs(items: List<ClubSwitcherItem>) {
        // The whole list is replaced and every row rebound, with no diffing of old and new items.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun finish() {
        super.finish()
        // These animations are set right after super.finish() so the closing transition uses them
        // instead of the default one.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_switcher)
        // Injection follows setContentView and must happen before anything below touches presenter
        // or adapter.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.club_mine_list_title)
        displayBackArrow(toolbar)

        list.bindElevationOnScroll(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        list.layoutManager = LinearLayoutManager(this)
        // The listener is set before the adapter is attached, so a tap on any bound row goes to
        // presenter.switchClub.
        adapter.listener = object : ClubSwitcherAdapter.Listener {
            override fun onClubSelected(item: ClubSwitcherItem) {
                presenter.switchClub(item)
            }
        }
        list.adapter = adapter
        fab.setOnClickListener(MultiViewClickListener(this))

        fab.applyNavigationInsets()

        // This must be set before the branch below, which calls the add-button methods through
        // presenter.view.
        presenter.view = this

        // The club features decide the floating button: it is shown when adding a club is allowed,
        // and set gone otherwise.
        if (presenter.clubFeatures.canAddClub()) {
            presenter.view.showAddButton()
        } else {
            presenter.view.hideAddButton()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing cancels the club query and any club switch still loading, so a switch
        // interrupted by pausing never reaches its success callback.
        presenter.subscription.clear()
    }

    override fun onResume() {
        super.onResume()

        // A fresh query is added on every resume, so the list reloads from the club table each
        // time the screen returns, and errors are only logged.
        presenter.subscription.add(presenter.retrieveInteractor.retrieveClubs()
            .subscribe(
                ResultDispatcher(presenter),
                OnErrorLogException()
            )
        )
        // Because this runs on every resume, coming back to the screen logs the screen again.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CLUB_SWITCHER)
    }

    override fun showAddButton() {
        fab.show()
    }

    override fun hideAddButton() {
        fab.setGone()
    }
}
