/*
 * Hosts the coach club switcher: a toolbar and a club list that the presenter fills, where tapping
 * a club starts a switch. onCreate injects dependencies, wires the list and the adapter listener,
 * and only then sets presenter.view; onResume reloads the list each time. A tap checks
 * connectivity and the presenter's isSwitching flag, shows a loading dialog, then runs the switch
 * via singleIoMain, routing success and failure through CoachClubSwitcherAction. The switch
 * subscription is kept apart from the presenter's group, so it survives pauses and is cancelled
 * only on destroy.
 */
package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view

import android.app.Activity
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherAdapter
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.presenter.CoachClubSwitcherAction
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.presenter.CoachClubSwitcherPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.Subscription
import rx.functions.Action1

class CoachClubSwitcherActivity : BaseActivity(), CoachClubSwitcherPresenter.View {
    @Inject lateinit var presenter: CoachClubSwitcherPresenter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var adapter: ClubSwitcherAdapter
    /**
     * A new dialog is created on each showSwitching; it is null until the first switch, so
     * hideLoading does nothing before then.
     */
    private var loadingDialog: LoadingDialog? = null
    private var switchSubscription: Subscription? = null

    override fun finishWithResult() {
        // Callers get RESULT_OK only through this success path; any other exit keeps the platform
        // default result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showItems(items: List<ClubSwitcherItem>) {
        // Replaces the whole list and redraws every row, with no diffing.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including after a successful switch, so leaving always slides out
        // to the right.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showNetworkError() {
        val errorMessage = resources.getString(R.string.error_action_requires_network)
        dialogFactory.createMessageDialog(errorMessage).show()
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.activity_coach_club_switcher)
        // Injection comes after setContentView and before any injected field is used below.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.club_mine_list_title)
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))

        (findViewById<RecyclerView>(R.id.list)).bindElevationOnScroll(findViewById<BrandAwareToolbar>(R.id.toolbar))

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, findViewById<ConstraintLayout>(R.id.root_view))

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        adapter.listener = object : ClubSwitcherAdapter.Listener {
            override fun onClubSelected(item: ClubSwitcherItem) {
                if (presenter.networkDetector.isConnected()) {
                    // Repeat taps during a running switch are dropped; after success the screen
                    // finishes instead of resetting the flag.
                    if (!presenter.isSwitching) {
                        presenter.isSwitching = true
                        presenter.view.showSwitching()
                        val switchClubSubscription = presenter.switchClubCoach.switchClubAndSync(item.id)
                                .singleIoMain()
                                .subscribe(CoachClubSwitcherAction(presenter, COMPLETED),
                                        Action1<Throwable> { CoachClubSwitcherAction(presenter, ERROR).call(it) })
                        // Kept here, not in presenter.subscriptions, so clearing on pause does not
                        // cancel a switch in progress.
                        switchSubscription = switchClubSubscription
                    }
                } else {
                    presenter.view.showNetworkError()
                }
            }
        }
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        findViewById<RecyclerView>(R.id.list).applyStatusInsets()

        // Assigned last; the loadItems call in onResume runs after this and depends on it.
        presenter.view = this
    }

    override fun onPause() {
        super.onPause()
        // An in-flight switch is held separately and kept until destroy, so its callbacks still
        // run after a pause.
        presenter.subscriptions.clear()
    }

    override fun onDestroy() {
        // Cancels an unfinished switch so its callbacks do not reach a destroyed activity.
        switchSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadItems()
    }

    override fun showSwitching() {
        val clubSwitchingMessage = getString(R.string.switching_club)
        loadingDialog = dialogFactory.createLoadingDialog(clubSwitchingMessage)
        loadingDialog!!.show()
    }

    override fun showSwitchError() {
        val errorMessage = resources.getString(R.string.error_switching_club)
        dialogFactory.createMessageDialog(errorMessage).show()
    }

    companion object {
        /**
         * These values, 0 and 1, must match CoachClubSwitcherAction.COMPLETED and ERROR, because
         * the action picks its branch by comparing them.
         */
        private const val COMPLETED = 0
        private const val ERROR = 1
    }
}
