/*
 * Hosts the plan screen, whose content comes from three views in the layout: a habit plan card, a
 * workout discovery section and a nutrition plan card. onCreate sets up the toolbar and system
 * bars, and onResume logs the screen and refreshes each section.
 */
package velrato.android.virtuagym.presentation.screen.myplan.view

import android.os.Bundle
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_plan.*

/**
 * Screen for my plan
 */
class MyPlanActivity : BaseActivity() {

    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    companion object {}

    override fun finish() {
        super.finish()
        // Called after finish so this slide-out pair replaces the default exit animation.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_plan)
        // Injection must happen here, before onResume reads the lateinit analytics field.
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        supportActionBar!!.setTitle(R.string.my_plan)
        // Pads the toolbar by the status bar height so it is not drawn beneath the status bar.
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
    }

    override fun onPause() {
        super.onPause()
        // Workouts are refreshed when the screen is paused, not when it resumes.
        discover_workouts.refreshWorkouts()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.MY_PLAN)
        // Rerun on every resume, so each section is updated when the user returns to this screen.
        habit_plan_card.show()
        discover_workouts.show()
        nutrition_plan_card.updateContentVisibility()
    }
}
