/*
 * Progress tracker detail activity that gets its progress detail presenter, accent colour,
 * become-pro controller and the fitness-specific detail presenter by injection during onCreate; it
 * sets no layout itself.
 */
package velrato.android.virtuagym.presentation.screen.progress.graphdetail.view

import android.os.Bundle
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.progress.detail.presenter.ProgressTrackerDetailPresenter
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.presenter.FitnessProgressTrackerDetailPresenter
import javax.inject.Inject

class FitnessProgressTrackerDetailActivity : BaseActivity() {
    @Inject lateinit var presenter: ProgressTrackerDetailPresenter
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var becomeProController: BecomeProController
    @Inject lateinit var fitnessProgressTrackerDetailPresenter: FitnessProgressTrackerDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate; the four lateinit fields throw on access until this line has
        // run.
        Injector.activityComponent(this).inject(this)
    }
}
