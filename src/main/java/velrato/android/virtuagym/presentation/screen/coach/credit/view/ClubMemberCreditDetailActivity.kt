/*
 * An Android screen for viewing and editing a club member's credit balance, with the credit
 * history shown in a scrolling list below a header card. The activity is a passive view: after
 * injection it attaches itself to the presenter, which then drives every visible change through
 * the View methods here. The credit itself comes from the launching intent. Two pieces of state
 * link the callbacks: menuSaveVisible decides whether the save item appears each time the menu is
 * prepared, and loadingDialog blocks a second save while one is in progress. Saving and date
 * selection go back to the presenter.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.player.mediacontroller.buttons.FocusChangeDispatcher
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarSetup
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.presenter.ClubMemberCreditDetailPresenter
import kotlinx.android.synthetic.main.activity_club_member_credit_detail.*
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject

/**
 * The presenter decides what is shown. This class only maps each View call onto widget visibility,
 * text, colour and list padding.
 */
class ClubMemberCreditDetailActivity : FitnessBaseActivity(), ClubMemberCreditDetailPresenter.View {

    companion object
    @Inject
    lateinit var presenter: ClubMemberCreditDetailPresenter
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var accent: AccentColor
    @Inject
    lateinit var keyboardController: SoftKeyboardController
    @Inject
    lateinit var dimensionConverter: DimensionConverter
    @Inject
    lateinit var context: Context

    /**
     * Read by onPrepareOptionsMenu. Change it only together with invalidateOptionsMenu, or the
     * menu keeps its old state.
     */
    private var menuSaveVisible = false
    /**
     * Kept after hideProgress dismisses it, so callers check isShowing rather than null.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Top padding values in dp. setListTopPadding converts each one to pixels, so the list starts
     * below whichever header variant is currently shown.
     */
    val notesPadding = 246f
    val downIndicatorPadding = 342f
    val validUntilPadding = 404f
    val unlimitedPadding = 296f

    /**
     * Created with the activity, so it already exists when onCreate binds it and when the
     * presenter later sends history.
     */
    private var historyAdapter: ClubMemberCreditHistoryItemAdapter = ClubMemberCreditHistoryItemAdapter()

    /**
     * Built on each read from the user's system date settings, so a settings change is picked up
     * the next time it is used.
     */
    override val dateFormat: DateFormat
        get() {
            return android.text.format.DateFormat.getDateFormat(this)
        }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun hideAmountButtons() {
        increase_button.setInvisible()
        decrease_button.setInvisible()
    }

    override fun showAmountButtons() {
        increase_button.setVisible()
        decrease_button.setVisible()
    }

    /**
     * Unlike showUnlimitedCard, this leaves the list padding unchanged.
     */
    override fun showLimitedCard() {
        card_content_limited.setVisible()
        card_content_unlimited.setGone()
    }

    override fun showUnlimitedCard() {
        card_content_unlimited.setVisible()
        card_content_limited.setGone()
        setListTopPadding(unlimitedPadding)
    }

    /**
     * The picker's range runs from the given calendar's time up to now. For example, a calendar
     * set one month back allows any day from then until today.
     */
    override fun showDatePicker(calendar: Calendar) {
        val startTimestamp = Timestamp.Factory.fromMillis(calendar.timeInMillis)
        val endTimestamp = Timestamp.Factory.now()
        val monthCalendarSetup = MonthCalendarSetup(startTimestamp, endTimestamp, null)

        // The callback stores the chosen date on the presenter first, then shows it formatted in
        // the valid_until field through showNote.
        val dialog = MonthCalendarBottomSheetFragment.newInstanceAsDatePicker(monthCalendarSetup) { timeStamp ->
            val newCalendar = timeStamp.toCalendar()
            presenter.selectedDate = newCalendar
            val view = presenter.view
            view.showNote(view.dateFormat?.format(newCalendar.time))
        }
        dialog.showFragmentWithHaptic(root)
    }

    override fun clearErrors() {
        // Only hides the soft keyboard, using the layout's window token; no error text is touched
        // here.
        keyboardController.hideKeyboard(constraint_layout.windowToken)
    }

    /**
     * Scrolling back to the first item keeps the header translation from the scroll listener
     * matching the new padding; otherwise a stale offset would remain.
     */
    private fun setListTopPadding(padding: Float) {
        list.setPadding(0, dimensionConverter.dpToPx(padding), 0, 0)
        root.invalidate()
        list.scrollToPosition(0)
    }

    /**
     * Shown as a plain number, so a balance of -3 appears as "-3".
     */
    override fun showBalance(balance: Int) {
        amount.text = balance.toString()
    }

    /**
     * The whole list is rebound after the item list is replaced. The message and loader are hidden
     * so only the list shows.
     */
    override fun showCreditHistory(history: List<ClubMemberCreditHistoryItem>) {
        historyAdapter.items = history
        historyAdapter.notifyDataSetChanged()
        message.setGone()
        list.setVisible()
        loader.setGone()
    }

    /**
     * The list is made invisible rather than gone, so it keeps its layout space while the message
     * covers it.
     */
    override fun showEmptyHistory() {
        message.text = getString(R.string.club_member_credit_history_none)
        message.setVisible()
        list.setInvisible()
        loader.setGone()
    }

    /**
     * The argument is shown directly as the message text.
     */
    override fun showError(resId: String) {
        message.text = resId
        message.setVisible()
        list.setInvisible()
        loader.setGone()
    }

    override fun showSaveError() {
        dialogFactory.createMessageDialogFromResource(R.string.general_save_error).show()
    }

    override fun showSaveButton() {
        indicator_up.setVisible()
    }

    /**
     * Green-style increase colour and a formatted resource string. For example, an amount of 5 is
     * inserted into club_member_credit_increase.
     */
    override fun showAddAmount(amount: Int) {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.credit_modification_increase))
        amount_info.text = getString(R.string.club_member_credit_increase, amount)
    }

    override fun showSubtractAmount(amount: Int) {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.credit_modification_decrease))
        amount_info.text = getString(R.string.club_member_credit_decrease, amount)
    }

    /**
     * Falls back to the secondary text colour and a fixed label when the pending change is zero.
     */
    override fun showNoChange() {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.fg_text_secondary))
        amount_info.text = getString(R.string.club_member_credit_current)
    }

    override fun showAddedCreditsInfo() {
        indicator_down.setInvisible()
    }

    override fun showNoChangeMessage() {
        notes_container.setGone()
        setListTopPadding(notesPadding)
    }

    override fun showRemoveButton() {
        valid_until_container.setVisible()
        setListTopPadding(validUntilPadding)
    }

    override fun showSubtractInfo() {
        indicator_down.setVisible()
        setListTopPadding(downIndicatorPadding)
    }

    override fun hideCreditButtons() {
        indicator_up.setInvisible()
    }

    override fun showNote(note: String?) {
        valid_until.setText(note)
    }

    /**
     * invalidateOptionsMenu triggers onPrepareOptionsMenu, which shows the save item from
     * menuSaveVisible.
     */
    override fun showCreditEditor() {
        menuSaveVisible = true
        invalidateOptionsMenu()
    }

    override fun hideCreditEditor() {
        menuSaveVisible = false
        invalidateOptionsMenu()
    }

    /**
     * Each call dismisses any earlier dialog, then creates a new one and stores its reference,
     * which hideProgress dismisses.
     */
    override fun showProgress() {
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this, R.string.club_member_credit_loading)
        loadingDialog?.accentColor = accent.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    /**
     * The reference is kept, so onOptionsItemSelected still sees the dialog and reads isShowing as
     * false.
     */
    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun showDoneState() {
        valid_until_container.setGone()
    }

    override fun hideEmptyState() {
        notes_container.setVisible()
    }

    /**
     * Returns an empty string when the field holds no text, never null.
     */
    override val note: String
        get() = notes.text?.toString() ?: ""
    /**
     * The launching intent must carry a ClubMemberCredit under this key. A missing extra makes the
     * non-null cast throw. It is read from the intent on every access.
     */
    override val clubMemberCredit: ClubMemberCredit
        get() = this.intent.getSerializableExtra("extra_club_member_credit") as ClubMemberCredit

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including a return from another screen, so the screen is logged
        // each time it becomes visible.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CLIENT_CREDIT_DETAIL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before any synthetic view reference below, since those views only exist after
        // inflation.
        setContentView(R.layout.activity_club_member_credit_detail)

        // Injection must happen before presenter, context or converters are used further down.
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        toolbar.setStatusBarPadding()
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root)

        decrease_button.setOnClickListener(CreditDetailClickListener(this, 1))
        increase_button.setOnClickListener(CreditDetailClickListener(this, 0))

        // Tints the underline background of both input fields with the disabled text colour.
        ViewCompat.setBackgroundTintList(notes, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fg_text_disabled)))
        ViewCompat.setBackgroundTintList(valid_until, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fg_text_disabled)))

        valid_until.setOnClickListener(CreditDetailClickListener(this, 2))
        valid_until.onFocusChangeListener = FocusChangeDispatcher(this)

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = historyAdapter

        // Moves the top part along with the first history item while the list scrolls.
        list.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first attached child's top drives the header. At rest it equals paddingTop,
                // giving translation 0. After scrolling up 100 px it is paddingTop minus 100, so
                // the header moves up 100 px too.
                val amountViewTranslation = recyclerView.getChildAt(0).y
                top_part.translationY = amountViewTranslation - list.paddingTop
            }
        })
        list.applyStartInsets()

        // Attached last, so every view, listener and the adapter are ready before the presenter
        // starts calling back.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ignores save taps while the loading dialog is visible, so a second save request is not
        // sent during one in progress.
        if (item.itemId == R.id.menu_save && loadingDialog?.isShowing != true) {
            presenter.saveCreditModifications()
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hidden until showCreditEditor sets the flag and invalidates the menu.
        menu.findItem(R.id.menu_save).isVisible = menuSaveVisible
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The presenter picks either this or showCancelButton for the toolbar's navigation control.
     */
    override fun showBackArrow() {
        displayBackArrow(toolbar)
    }

    override fun showCancelButton() {
        displayCancel(toolbar)
    }

}
