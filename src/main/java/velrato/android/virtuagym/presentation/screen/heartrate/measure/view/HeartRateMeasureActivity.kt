/*
 * Drives the heart-rate measuring screen as the View half of HeartRateMeasurePresenter. onCreate
 * injects dependencies, builds the toolbar and a two-page pager, attaches itself to the presenter
 * and wires the click listeners, after which the presenter pushes text, button states, zone pulses
 * and legend visibility back through the View methods. Keep-screen-on follows pause and resume,
 * and the presenter is unsubscribed on destroy. Leaving goes through the overridden finish, which
 * defers to the presenter, while closeScreen is the path that really ends the activity. Results
 * from the recording and activity-picker screens arrive in onActivityResult.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import app.heartrate.HeartRateClickListener
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.features.heartrate.presentation.widget.HeartRatePulseView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter.HeartRateMeasurePresenter
import velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter.LeavingWarningListener
import velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter.StopAndFinishDisconnectListener
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.HeartRateViewPagerAdapter
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.view.HeartRateGraphPageFragment
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.pulse.view.HeartRatePulsePageFragment
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateZoneInfoView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_heart_rate_measure.*
import javax.inject.Inject

class HeartRateMeasureActivity : BaseActivity(), HeartRateMeasurePresenter.View {

    @Inject
    lateinit var presenter: HeartRateMeasurePresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    companion object {
        /**
         * Intent extra key holding the local activity id; getActivityId reads it with 0 as the
         * fallback when absent.
         */
        const val EXTRA_ID = "extra_activity_local_id"
        /**
         * Request codes compared in onActivityResult; any other code is passed on to the
         * superclass.
         */
        const val CHOOSE_ACTIVITY_RESULT = 31
        const val REQUEST_CODE_RECORD_HR = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_rate_measure)
        // Injection must run before attachView below and before any use of presenter or
        // imageLoader, since both are lateinit and would throw if read first.
        Injector.activityComponent(this).inject(this)
        // Cleared before setSupportActionBar so no title shows over the transparent toolbar;
        // supportActionBar is non-null after that call, which the !! below relies on.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        displayCancel(toolbar)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // The pager gets two pages in fixed order, pulse first and graph second; the indicator is
        // bound only after the adapter is set so it sees both pages.
        val pagerAdapter = HeartRateViewPagerAdapter(supportFragmentManager)
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(HeartRatePulsePageFragment())
        fragments.add(HeartRateGraphPageFragment())
        pagerAdapter.updateFragments(fragments)
        pager.adapter = pagerAdapter
        indicator.setViewPager(pager)
        indicator.setStrokeColor(resources.getColor(R.color.fg_text_primary))
        indicator.setFillColor(resources.getColor(R.color.fg_text_primary))

        button_container.applyTopInsets()

        // Attaching only after the views exist lets the presenter call back into the View methods
        // at once.
        presenter.attachView(this)

        // Each clickable view gets its own HeartRateClickListener built from this activity and a
        // distinct index, 0 to 3.
        activity_container.setOnClickListener(HeartRateClickListener(this, 0))
        button_start_pause.setOnClickListener(HeartRateClickListener(this, 1))
        button_resume.setOnClickListener(HeartRateClickListener(this, 2))
        button_end.setOnClickListener(HeartRateClickListener(this, 3))
    }

    override fun showDate(formattedDate: String?) {
        // The string is handed to the image loader as the thumbnail source and resized to a square
        // of list_item_height_activity_thumb on each side; if loading fails, ic_activity_default
        // is shown instead.
        imageLoader.loadThumbnail(formattedDate, ImageQualityPath.ACTIVITY_THUMB_180_180)
            .resizeToDimens(R.dimen.list_item_height_activity_thumb, R.dimen.list_item_height_activity_thumb)
            .error(R.drawable.ic_activity_default)
            .intoView(thumbnail)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        toolbar.inflateMenu(R.menu.menu_heart_rate_measure)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing on destroy stops the presenter from driving this View once it is gone.
        presenter.unSubscribe()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_info -> {
                presenter.toggleLegend()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pausing calls allowScreenOff, which clears keep-screen-on so the display can sleep while the
     * screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        presenter.view.allowScreenOff()
    }

    /**
     * Resuming calls keepScreenOn, which turns keep-screen-on back on.
     */
    override fun onResume() {
        super.onResume()
        presenter.view.keepScreenOn()
        presenter.trackScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the recording screen forwards its result code and data unchanged to this
        // screen's caller, then closes through closeScreen so the leave checks in finish are
        // skipped.
        if (requestCode == REQUEST_CODE_RECORD_HR) {
            setResult(resultCode, data)
            presenter.view.closeScreen()
        } else if (requestCode == CHOOSE_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val browserResult = data.getSerializableExtra(
                    "extra_activity_browser_result"
                ) as ActivityBrowserResult
                // Only the first selected remote id is used; a null selection, null list or empty
                // list leaves the activity name as it was.
                val activityDefinitionRemoteId =
                    browserResult.selection?.activityDefinitionRemoteIds?.firstOrNull()
                if (activityDefinitionRemoteId != null) {
                    presenter.adjustActivityName(activityDefinitionRemoteId)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back and close both end here, in three stages: an open legend is hidden first and the screen
     * stays; if the presenter's squasher still holds data, a prompt decides what happens next;
     * only with nothing recorded is the device measurement stopped, with StopAndFinishDisconnectListener
     * passed in as the follow-up.
     */
    override fun finish() {
        if (presenter.legendVisible) {
            presenter.toggleLegend()
        } else if (!presenter.heartRateSquasher.isEmpty()) {
            // Ask for confirmation before leaving an ongoing measurement
            val dialog = presenter.dialogFactory.createPromptDialog(
                R.string.warning,
                R.string.heart_rate_leaving_warning)
            dialog.listener = LeavingWarningListener(presenter)
            dialog.show()
        } else {
            presenter.stopDeviceMeasuring(StopAndFinishDisconnectListener(presenter))
        }
    }

    override fun closeScreen() {
        // Calls the base finish directly, bypassing the overridden finish so the legend and leave
        // checks do not run again.
        super.finish()
    }

    override fun showPauseButton() {
        // Start and pause share one button that only changes its text; in each of these button
        // methods one container is shown and the other gone.
        button_start_pause.setText(R.string.pause)
        button_single_button_container.setVisible()
        button_double_button_container.setGone()

    }

    override fun allowScreenOff() {
        // setKeepScreenOn on a view keeps the display awake only while that view, here the
        // toolbar, is attached and visible.
        toolbar.setKeepScreenOn(false)
    }

    override fun disableActivityPicker() {
        // Making the container unclickable and hiding the chevron removes both the tap and the
        // visual cue for changing the activity.
        activity_container.isClickable = false
        chevron.setGone()
    }

    override fun getActivityId(): Long {
        // Returns 0 when the caller passed no id.
        return intent.getLongExtra(EXTRA_ID, 0L)
    }

    override fun keepScreenOn() {
        toolbar.setKeepScreenOn(true)
    }

    override fun showCalories(calories: Int) {
        calories_text.text = calories.toString()
    }

    override fun updateStartButtonOutline() {
        button_start_pause.scheduleOutlineUpdate()
    }

    override fun showActivityName(name: String?) {
        // A null name leaves the previous title in place; duration and elapsed time below behave
        // the same way.
        if (name != null) {
            activity_title.text = name
        }
    }

    override fun showDuration(formattedDuration: String?) {
        if (formattedDuration != null) {
            activity_subtitle.text = formattedDuration
        }
    }

    override fun showResumeAndEndButtons() {
        button_double_button_container.setVisible()
        button_single_button_container.setGone()
    }

    override fun stopTimerBlinking() {
        // With no animation set on the timer this does nothing.
        timer.animation?.cancel()
    }

    override fun updateStartButtonTint() {
        button_start_pause.scheduleTintUpdate()
    }

    override fun showElapsedTime(elapsedTime: String?) {
        if (elapsedTime != null) {
            timer.text = elapsedTime
        }
    }

    override fun showMeasuringInfo() {
        // Clickability is turned off first because a view faded to zero alpha still receives taps;
        // the picker then fades out over 100 ms while the measuring info fades in.
        activity_container.isClickable = false
        activity_container.animate().alpha(0f).setDuration(100).start()
        measuring_info_container.animate().alpha(1f).setDuration(100).start()
    }

    /**
     * The timer fades from transparent to opaque once per second and repeats until stopTimerBlinking
     * cancels it.
     */
    override fun startTimerBlinking() {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        timer.startAnimation(animation)
    }

    override fun showStartButton() {
        button_start_pause.setText(R.string.start)
        button_single_button_container.setVisible()
        button_double_button_container.setGone()
    }

    override fun showZone(heartRateZone: HeartRateZone?) {
        val infoView = heart_rate_info_container
        val lifecycleScope = lifecycle.coroutineScope
        // Walks every child of the legend's container, each cast to a ZoneView; the container is
        // looked up again on each pass.
        for (i in 0 until infoView.findViewById<LinearLayout>(R.id.container).childCount) {
            val zoneView = infoView.findViewById<LinearLayout>(R.id.container).getChildAt(i) as HeartRateZoneInfoView.ZoneView
            // Only the row whose zone equals the given one starts a circle pulse, with this
            // activity's lifecycle scope passed in; every other row is stopped. For example, if
            // the fourth row holds the given zone, row four pulses and all other rows stop; a null
            // zone stops every row.
            if (heartRateZone != null && zoneView.zone == heartRateZone) {
                zoneView.zone = heartRateZone
                zoneView.findViewById<HeartRatePulseView>(R.id.pulse).startPulse(HeartRatePulseView.PulseShape.CIRCLE, lifecycleScope)
            } else {
                zoneView.findViewById<HeartRatePulseView>(R.id.pulse).stopPulse()
            }
        }
    }

    override fun showLegend() {
        // The legend fades to full alpha over 400 ms while the toolbar shows the zones title;
        // hideLegend reverses both.
        toolbar.setTitle(R.string.heart_rate_zones_title)
        heart_rate_info_container
            .animate()
            .alpha(1f)
            .setDuration(400L)
            .start()
    }

    override fun hideLegend() {
        // A null title clears the text set by showLegend.
        toolbar.title = null
        heart_rate_info_container
            .animate()
            .alpha(0f)
            .setDuration(400L)
            .start()
    }
}
