/*
 * Shows the instructions screen for one activity definition passed in the intent. onCreate
 * inflates the layout, injects the presenter and sets up the toolbar and the instruction list. It
 * then hands the definition to the video view and loads its instructions into the adapter.
 * onResume logs the screen and attaches a video listener that ignores pro messages. onPause
 * releases the video.
 */
package velrato.android.virtuagym.presentation.screen.activity.instructions.view

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.ui.activity.presentation.screen.activity.instructions.presenter.ActivityInstructionsPresenter
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

class ActivityInstructionsActivity : BaseActivity(), ActivityInstructionsPresenter.View {

    companion object { }

    @Inject lateinit var presenter: ActivityInstructionsPresenter

    lateinit var adapter: ActivityInstructionAdapter
    /**
     * Read lazily on first use in onCreate; a missing extra or one of another type makes the cast
     * throw there.
     */
    val activityDefinition: ActivityDefinition by lazy {
        intent.getSerializableExtra("extra_activity_definition") as ActivityDefinition
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_instructions)
        // Fills presenter, which onResume reads, so this must run before the first onResume.
        Injector.activityComponent(this).inject(this)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        val appBarLayout: ConstraintLayout = findViewById(R.id.screen_container)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, appBarLayout)
        setSupportActionBar(findViewById(R.id.toolbar))
        displayBackArrow(findViewById(R.id.toolbar))
        findViewById<BrandAwareToolbar>(R.id.toolbar).setTitle(R.string.dialog_activity_info_instructions_header)
        (findViewById<BrandAwareToolbar>(R.id.toolbar)).setStatusBarPadding()

        // Built directly rather than injected; it must exist before setInstructions runs at the
        // end of onCreate.
        adapter = ActivityInstructionAdapter()
        findViewById<RecyclerView>(R.id.instructions_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.instructions_list).adapter = adapter
        findViewById<RecyclerView>(R.id.instructions_list).applyStatusInsets()

        // ActivityInfo is built with a null first argument, so the video view gets only the
        // definition.
        showVideo(ActivityInfo(null, activityDefinition))

        setInstructions(activityDefinition.instructions)
    }

    fun showVideo(activityInfo: ActivityInfo) {
        findViewById<ActivityVideoView>(R.id.video).setActivityInfo(activityInfo, true)
    }

    /**
     * Replaces the adapter's whole list and redraws every row, with no item diffing.
     */
    fun setInstructions(instructions: List<ActivityInstruction>) {
        adapter.items = instructions
        adapter.notifyDataSetChanged()
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so the custom animation applies to this closing
        // transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the screen logs it again.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.ACTIVITY_INSTRUCTIONS)
        // The listener is set on each resume, after onPause has released the video.
        findViewById<ActivityVideoView>(R.id.video).setListener(object : IActivityVideoView.Listener {
            override fun onBecomeProMessage(messageType: BecomeProController.BecomeProMessageType) {}
        })
    }

    override fun onPause() {
        super.onPause()
        findViewById<ActivityVideoView>(R.id.video).release()
    }
}
