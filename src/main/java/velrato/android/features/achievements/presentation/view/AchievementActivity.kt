/*
 * Hosts the achievements grid. onCreate injects dependencies, styles the toolbar and system bars,
 * and sets up a three-column grid with the adapter. It then attaches the presenter, which pushes
 * the list and an optional dialog back through the View methods. onResume and onPause bracket the
 * presenter's click subscriptions.
 */
package velrato.android.features.achievements.presentation.view

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.module.ActivityModule
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.injection.component.DaggerAchievementsActivityComponent
import velrato.android.features.achievements.presentation.presenter.AchievementPresenter
import velrato.android.features.achievements.presentation.widget.AchievementDialog
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_achievements.*
import javax.inject.Inject

class AchievementActivity : BaseActivity(), AchievementPresenter.View {
    @Inject
    lateinit var presenter: AchievementPresenter

    private lateinit var adapter: AchievementAdapter

    /**
     * This is read from the launching intent on each access. It is 0 when the extra is absent,
     * which the presenter treats as no dialog to open.
     */
    val achievementId
        get() = intent.getLongExtra(EXTRA_ACHIEVEMENT_ID, 0)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievements)

        // Injection must precede any use of the lateinit presenter below, and the component is
        // built on the shared application component.
        DaggerAchievementsActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .applicationComponent(CommonInjector.applicationComponent)
            .build().inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        grid.bindElevationOnScroll(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        grid.layoutManager = GridLayoutManager(this, 3)
        grid.itemAnimator = DefaultItemAnimator()

        adapter = AchievementAdapter()
        grid.adapter = adapter
        grid.applyStatusInsets()

        // This runs last because the presenter calls setupToolbar, which needs the action bar set
        // above, and showAchievements, which needs the adapter.
        presenter.attachView(this)
    }

    public override fun onPause() {
        super.onPause()
        // Drops the click subscription added in onViewResumed, so clicks are not dispatched while
        // paused and repeated resumes don't stack subscribers.
        presenter.subscriptions.clear()
    }

    public override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun showAchievements(items: List<Achievement>) {
        // The whole list is replaced and every row rebound, and the adapter's stable ids let the
        // grid match old and new rows by achievement id.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showAchievementDialog(achievement: Achievement) {
        AchievementDialog(this, achievement).show()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    fun setupToolbar() {
        // This throws if no support action bar is set, so it relies on setSupportActionBar in
        // onCreate having run.
        supportActionBar!!.title = getString(R.string.achievements_title)
    }

    companion object {
        const val EXTRA_ACHIEVEMENT_ID = "extra_achievement_id"
    }
}
