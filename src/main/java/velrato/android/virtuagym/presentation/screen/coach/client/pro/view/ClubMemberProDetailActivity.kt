/*
 * Shows a club member's pro status and its start and end dates, sends user input to an injected
 * presenter, and renders whatever the presenter calls back through its View interface. onCreate
 * sets the layout, injects dependencies, wires the date fields and clear button to
 * ClubMemberProClickListener instances, and only then asks the presenter to load data. Dates
 * picked in the month-calendar bottom sheets go back to the presenter through setStartDate or
 * setEndDate, and the save menu item calls saveUpdatedProStatus. Most callbacks only change the
 * clickability, alpha, scale or visibility of the pro badge views and the date containers.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import velrato.android.common.data.Language
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarSetup
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.client.pro.presenter.ClubMemberProDetailPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_coach_client_pro.*
import training.details.ActivityCheckedChangeListener
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

@SuppressLint("RestrictedApi")
class ClubMemberProDetailActivity : FitnessBaseActivity(), ClubMemberProDetailPresenter.View {

    @Inject
    lateinit var presenter: ClubMemberProDetailPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var accent: AccentColor

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Stays null until the first showProgress call, which creates a new dialog each time, so
     * hideProgress dismisses only the most recent one.
     */
    var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_client_pro)
        // Injection must come before any use of presenter, accent or the other lateinit fields
        // below, or reading them throws UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        toolbar.title = getString(R.string.pro_account)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // Both date fields start tinted with the disabled text color, and the clear button below
        // is filtered with the same color.
        ViewCompat.setBackgroundTintList(start_date, ColorStateList.valueOf(getDisabledColor()))
        start_date.setOnClickListener(ClubMemberProClickListener(this, ClubMemberProClickListener.START_DATE))
        // The focus listener takes plain indexes, 0 here and 1 for the end field, not the click
        // listener's constants.
        start_date.onFocusChangeListener = ClubMemberProFocusListener(this, 0)

        ViewCompat.setBackgroundTintList(end_date, ColorStateList.valueOf(getDisabledColor()))
        end_date.setOnClickListener(ClubMemberProClickListener(this, ClubMemberProClickListener.END_DATE))
        end_date.onFocusChangeListener = ClubMemberProFocusListener(this, 1)

        clear_button.setColorFilter(getDisabledColor(), PorterDuff.Mode.SRC_ATOP)
        clear_button.setOnClickListener(ClubMemberProClickListener(this, ClubMemberProClickListener.CLEAR_BUTTON))

        // Loading starts last, so every listener above is already attached before the presenter
        // can call back.
        presenter.loadProData(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The save menu is inflated into the toolbar itself, not into the menu passed in.
        toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            presenter.saveUpdatedProStatus()
        }
        // Returns false even after handling save, so the event is not reported as consumed.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CLIENT_PRO_DETAIL)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Clearing the presenter's subscriptions on destroy drops pending work, so no results reach
        // the view once it is gone.
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    fun getDisabledColor(): Int {
        return ContextCompat.getColor(this, R.color.fg_text_disabled)
    }

    /**
     * Makes both date fields unclickable and fades their containers from fully opaque to
     * transparent over 200 ms. hideSaveButton runs the same steps in reverse.
     */
    override fun showSaveButton() {
        start_date.isClickable = false
        end_date.isClickable = false

        start_date_container.alpha = 1f
        start_date_container.animate()
            .alpha(0f)
            .setDuration(200)
            .start()
        end_date_container.alpha = 1f
        end_date_container.animate()
            .alpha(0f)
            .setDuration(200)
            .start()

    }

    /**
     * Restores both date fields at once, with no animation.
     */
    override fun showStartDate() {
        start_date.isClickable = true
        end_date.isClickable = true

        start_date_container.alpha = 1f
        end_date_container.alpha = 1f

    }

    override fun hideSaveButton() {
        start_date.isClickable = true
        end_date.isClickable = true

        start_date_container.alpha = 0f
        start_date_container.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
        end_date_container.alpha = 0f
        end_date_container.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    /**
     * Hides the badge views by alpha only, so they keep their place in the layout.
     */
    override fun hideProFields() {
        pro_wreath.alpha = 0f
        pro_label.alpha = 0f
        stars.alpha = 0f
    }

    override fun showNoProState() {
        // The checked-change listener is removed before isChecked is set, so this programmatic
        // change does not fire it. setupListeners then attaches a new one.
        pro_switch.setOnCheckedChangeListener(null)
        pro_switch.isChecked = false
        setupListeners()
    }

    override fun showProState() {
        pro_switch.setOnCheckedChangeListener(null)
        pro_switch.isChecked = true
        setupListeners()
    }

    /**
     * Instant counterpart of showSaveButton: no fade, and the fields become unclickable.
     */
    override fun hideProPicker() {
        start_date.isClickable = false
        end_date.isClickable = false

        start_date_container.alpha = 0f
        end_date_container.alpha = 0f
    }

    override fun setProPicture(pictureUrl: String) {
        imageLoader.loadThumbnail(pictureUrl, ImageQualityPath.CLUB_MEMBER_THUMB_220_220).intoView(image)
    }

    /**
     * Plays the badge entrance. The wreath grows from 80% to full size while the stars fade in,
     * both over 200 ms. The label starts 200 ms later from zero size with an overshoot of tension
     * 3, so it finishes at about 400 ms.
     */
    override fun showProDatePicker() {
        pro_label.alpha = 0f
        pro_label.scaleX = 0f
        pro_label.scaleY = 0f
        pro_label.animate()
            .alpha(1f)
            .scaleY(1f)
            .scaleX(1f)
            .setStartDelay(200)
            .setInterpolator(OvershootInterpolator(3f))
            .setDuration(200)
            .start()
        pro_wreath.alpha = 0f
        pro_wreath.scaleX = 0.8f
        pro_wreath.scaleY = 0.8f
        pro_wreath.animate()
            .alpha(1f)
            .scaleY(1f)
            .scaleX(1f)
            .setDuration(200)
            .start()
        stars.alpha = 0f
        stars.animate()
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    /**
     * Fades all three badge views out without resetting their start values. The label's start
     * delay and interpolator are set back explicitly because a view's animator keeps the delay and
     * overshoot from showProDatePicker.
     */
    override fun showProError() {
        pro_wreath.animate()
            .alpha(0f)
            .scaleY(1f)
            .scaleX(1f)
            .setDuration(200)
            .start()
        stars.animate()
            .alpha(0f)
            .setDuration(200)
            .start()
        pro_label.animate()
            .alpha(0f)
            .scaleY(0f)
            .scaleX(0f)
            .setStartDelay(0)
            .setInterpolator(LinearInterpolator())
            .setDuration(200)
            .start()
    }

    /**
     * Instant counterpart of showProDatePicker, with no animation.
     */
    override fun showPro() {
        pro_wreath.alpha = 1f
        pro_label.alpha = 1f
        stars.alpha = 1f
    }

    /**
     * Only the clear button changes. GONE here removes it from the layout, unlike the alpha-only
     * hiding used elsewhere.
     */
    override fun showEndDate() {
        clear_button.visibility = View.VISIBLE
    }

    override fun hideEndDate() {
        clear_button.visibility = View.GONE
    }

    /**
     * Called from both state methods, so each call replaces the container's click listener and the
     * switch's checked listener with new instances. A tap on the container toggles the switch,
     * which then fires the checked listener.
     */
    fun setupListeners() {
        pro_switch_container.setOnClickListener(ClubMemberProClickListener(this, ClubMemberProClickListener.PRO_SWITCH))
        pro_switch.setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
    }

    /**
     * Yields 0 when the intent has no such extra.
     */
    override fun getClientId() = intent.getLongExtra("extra_local_member_id", 0L)

    override fun showProgress() {
        // The dialog cannot be cancelled, so it stays until hideProgress dismisses it. The accent
        // color is applied before it is shown.
        loadingDialog = LoadingDialog(this, R.string.club_member_pro_loading)
        loadingDialog?.accentColor = accent.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    /**
     * A successful save simply closes the screen.
     */
    override fun showSaveSuccess() {
        finish()
    }

    override fun showSaveError() {
        dialogFactory.createMessageDialogFromResource(R.string.general_save_error).show()
    }

    /**
     * Passes null as the third setup argument, where the start picker passes its maxDate. The
     * chosen day is turned back into a Calendar and sent to presenter.setEndDate.
     */
    override fun showEndDateDialog(realDate: Calendar, minDate: Timestamp) {
        val selectedDate = Timestamp.fromMillis(realDate.timeInMillis)
        val monthCalendarSetup = MonthCalendarSetup(selectedDate,minDate , null)
        val bottomSheetFragment = MonthCalendarBottomSheetFragment.newInstanceAsDatePicker(monthCalendarSetup) {
            presenter.setEndDate(it.toCalendar())
        }
        bottomSheetFragment.showFragmentWithHaptic(screen_container)
    }

    /**
     * Same flow as the end-date picker, bounded by minDate and the optional maxDate. The result
     * goes to presenter.setStartDate.
     */
    override fun showStartOnDateDialog(selectedDate: Calendar, minDate: Timestamp, maxDate: Timestamp?) {
        val selectedTimestamp = Timestamp.fromMillis(selectedDate.timeInMillis)
        val monthCalendarSetup = MonthCalendarSetup(selectedTimestamp, minDate, maxDate)
        val bottomSheetFragment = MonthCalendarBottomSheetFragment.newInstanceAsDatePicker(monthCalendarSetup) {
            presenter.setStartDate(it.toCalendar())
        }
        bottomSheetFragment.showFragmentWithHaptic(screen_container)
    }

    override fun setStartDateText(date: Date?) {
        // Hint animation is turned off while the text is set, so the floating hint moves into
        // place without animating, then turned back on for later edits. A null date clears the
        // field; any other date is formatted as a short date in Language's default locale.
        start_date_container.isHintAnimationEnabled = false
        if (date != null) start_date.setText(DateFormat.getDateInstance(DateFormat.SHORT, Language.getDefaultLocale()).format(date)) else start_date.setText(null)
        start_date_container.isHintAnimationEnabled = true
    }

    override fun setEndDateText(date: Date?) {
        // Same steps as setStartDateText, but on end_date_layout rather than end_date_container.
        end_date_layout.isHintAnimationEnabled = false
        if (date != null) end_date.setText(DateFormat.getDateInstance(DateFormat.SHORT, Language.getDefaultLocale()).format(date)) else end_date.setText(null)
        end_date_layout.isHintAnimationEnabled = true
    }

    companion object
}
