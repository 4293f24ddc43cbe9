/*
 * Shows the result of a heart rate measurement: minimum, average and maximum circles, a graph, an
 * activity thumbnail and texts, with a save button. The screen reads its inputs from intent extras
 * through the getters. The injected presenter is attached once onCreate has set up the views, and
 * from then on it drives the setters and the show and hide methods. Closing goes through the
 * overridden finish, and only finishScreen actually ends the activity. A saved result is handed
 * back by adding activity info to the launching intent and returning that intent with RESULT_OK.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter.HeartRateMeasurementPresenter
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter.ShowLeavingWarningListener
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_heart_rate_measurement.*
import javax.inject.Inject

class HeartRateMeasurementActivity : BaseActivity(), HeartRateMeasurementPresenter.View {

    @Inject
    lateinit var presenter: HeartRateMeasurementPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Measuring is read from the draft flag extra and defaults to false when the extra is absent,
     * which sends finish and finishScreen down their non-draft paths.
     */
    override fun isMeasuring(): Boolean =
        intent.getBooleanExtra(EXTRA_IS_DRAFT, false)

    override fun getElapsedSeconds(): Int =
        intent.getIntExtra(EXTRA_DURATION, 0)

    /**
     * A missing extra yields an empty string rather than null, so callers always get a String.
     */
    override fun getHeartRateJson(): String =
        intent.getStringExtra(EXTRA_HEART_RATE_VALUES) ?: ""

    /**
     * The activity local id and definition remote id are read from the extras keyed by those
     * names.
     */
    override fun getActivityLocalId(): Long =
        intent.getLongExtra(EXTRA_ACTIVITY_LOCAL_ID, 0)

    override fun getActivityDefinitionRemoteId(): Long =
        intent.getLongExtra(EXTRA_ACTIVITY_DEFINITION_REMOTE_ID, 0)

    /**
     * The model extra must be present and hold this type; a missing or different value makes the
     * cast throw.
     */
    override fun getDeviceModel(): ZallaFenDevice.Model =
        intent.getSerializableExtra(EXTRA_DEVICE_MODEL) as ZallaFenDevice.Model

    /**
     * Keys shared by the getters, newIntent and setSavedActivityResult; any caller building this
     * intent must use them.
     */
    companion object {
        const val EXTRA_HEART_RATE_VALUES = "extra_heart_rate_values"
        const val EXTRA_ACTIVITY_LOCAL_ID = "extra_activity_local_id"
        const val EXTRA_ACTIVITY_DEFINITION_REMOTE_ID = "extra_activity_definition_remote_id"
        const val EXTRA_DURATION = "extra_duration"
        const val EXTRA_DEVICE_MODEL = "extra_device_model"
        const val EXTRA_IS_DRAFT = "extra_is_draft"
        const val EXTRA_ACTIVITY_INFO = "extra_activity_info"

        /** The result screen of an activity's saved heart rate measurement. */
        fun newIntent(context: Context, activityLocalId: Long): Intent =
            Intent(context, HeartRateMeasurementActivity::class.java).putExtra(EXTRA_ACTIVITY_LOCAL_ID, activityLocalId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_rate_measurement)
        // Injection has to happen before any use of presenter or imageLoader, since both are
        // lateinit and throw if read earlier.
        Injector.activityComponent(this).inject(this)

        toolbar.setTitle(R.string.heart_rate_measurement_title)
        setSupportActionBar(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        graph.highlightLastEntry = false

        heart_rate_min.setLabelResId(R.string.min)
        heart_rate_avg.setLabelResId(R.string.average)
        heart_rate_max.setLabelResId(R.string.max)

        button_save.setOnClickListener { presenter.saveMeasurement() }

        container.applyTopInsets()

        // Attached last, so every view the presenter may touch is already configured when it
        // starts calling back.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated into the toolbar itself, not into the menu passed in.
        toolbar.inflateMenu(R.menu.menu_heart_rate_measurement)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item is consumed here, so the base class never handles it; the presenter
        // decides which of showResults or hideResults follows.
        if (item.itemId == R.id.menu_item_info) {
            presenter.toggleResultsVisibility()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Subscriptions are dropped when the screen is destroyed, so work still running at that
        // point is cancelled.
        presenter.subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen logs the screen again.
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.HEART_RATE_RESULT)
    }

    override fun setThumbnail(imageUrl: String?) {
        val builder = imageLoader.loadThumbnail(imageUrl, ImageQualityPath.ACTIVITY_THUMB_180_180)
        builder.resizeToDimens(R.dimen.list_item_height_activity_thumb, R.dimen.list_item_height_activity_thumb)
        builder.error(R.drawable.ic_activity_default)
        builder.intoView(thumbnail)
    }

    override fun setAverageHeartRate(averageHeartRate: Int) {
        heart_rate_avg.setHeartRate(averageHeartRate)
    }

    override fun setMinHeartRate(minHeartRate: Int) {
        heart_rate_min.setHeartRate(minHeartRate)
    }

    override fun setMaxHeartRate(maxHeartRate: Int) {
        heart_rate_max.setHeartRate(maxHeartRate)
    }

    override fun setActivityTitle(heartRateZoneString: String?) {
        activity_title.text = heartRateZoneString
    }

    override fun setMinHeartRateValue(minHeartRateValue: Int) {
        // The right axis starts ten below the lowest rate so that point is not drawn on the edge;
        // for example a minimum of 62 gives an axis minimum of 52.
        graph.axisRight.setAxisMinimum(minHeartRateValue.toFloat() - 10)
    }

    override fun setGraphEntries(graphEntries: List<GraphEntry>) {
        graph.setEntries(graphEntries)
    }

    override fun showResults() {
        toolbar.setTitle(R.string.heart_rate_measurement_title)
        heart_rate_info_container.animate().alpha(0f).setDuration(400).start()
    }

    override fun hideResults() {
        toolbar.setTitle(R.string.heart_rate_zones_title)
        heart_rate_info_container.animate().alpha(1f).setDuration(400).start()
    }

    override fun setSavedActivityResult(activityInfo: ActivityInfo?) {
        // The launching intent is reused as result data, so the caller gets its original extras
        // back plus the activity info.
        val data = intent
        data.putExtra(EXTRA_ACTIVITY_INFO, activityInfo)
        setResult(Activity.RESULT_OK, data)
    }

    override fun hideSaveButton() {
        button_save.setGone()
    }

    override fun showBackArrow() {
        displayBackArrow(toolbar)
    }

    override fun showSaveButton() {
        button_save.setVisible()
    }

    override fun showCancelButton() {
        displayCancel(toolbar)
    }

    override fun setSubtitle(formattedDateTime: String?) {
        activity_subtitle.text = formattedDateTime
    }

    override fun setSummary(summary: String?) {
        activity_summary.text = summary
    }

    override fun finish() {
        // Finishing first folds back the results toggle and stays on screen. Only when that toggle
        // is off does it either prompt, for a draft, or really close.
        if (presenter.isShowingResults) {
            presenter.toggleResultsVisibility()
        } else {
            // Leaving a draft measurement asks for confirmation first
            if (presenter.view.isMeasuring()) {
                val dialog = presenter.dialogFactory.createPromptDialog(R.string.warning, R.string.heart_rate_leaving_warning)
                dialog.listener = ShowLeavingWarningListener(presenter)
                dialog.show()
            } else {
                presenter.view.finishScreen()
            }
        }
    }

    override fun finishScreen() {
        // Calls the base finish directly, because calling the overridden finish here would loop
        // back into the toggle and prompt logic.
        super.finish()

        // The slide-out transition is used only when the screen is not showing a draft
        // measurement.
        if (!isMeasuring()) {
            overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
        }
    }

}
