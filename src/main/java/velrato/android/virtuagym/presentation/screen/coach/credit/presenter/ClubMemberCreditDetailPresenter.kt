/*
 * Drives the screen that shows one club member's credit balance, lets a permitted coach stage an
 * addition or subtraction, and saves it. attachView must run first: it stores the view, reads the
 * credit from the activity, picks the editor layout and starts loading the past year of history.
 * The pending amount and the optional selected date are shared state. updateCreditDisplay renders
 * the balance they would produce, and saveCreditModifications sends them through the edit
 * interactor's requester, closing the screen on success. Both network calls run in presenterScope
 * coroutines and report failures to the view instead of throwing.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.presenter

import velrato.android.coaching.domain.api.credit.requester.ClubMemberCreditApiRequester
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.coach.credit.model.ClubMemberCreditEditInteractor
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject

public class ClubMemberCreditDetailPresenter
@Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var memberPermissionsRepository: MemberPermissionsRepository

    @Inject
    lateinit var editInteractor: ClubMemberCreditEditInteractor

    @Inject
    lateinit var clubCreditRequester: ClubMemberCreditApiRequester

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View
    lateinit var credit: ClubMemberCredit
    // Signed change staged against credit.balance: positive adds credits, negative subtracts them,
    // and zero means nothing to save.
    var pendingAmount = 0
    // Null until a date is picked; once set it seeds the date picker and is sent with added
    // credits.
    var selectedDate: Calendar? = null

    // Must be called before any other method, since view and credit are lateinit and are read
    // everywhere else.
    fun attachView(view: View) {
        this.view = view

        // The cast throws ClassCastException for any other implementation of View; the credit is
        // read from the activity.
        val activity = view as ClubMemberCreditDetailActivity
        credit = activity.clubMemberCredit
        activity.setToolbarTitle(credit.name ?: "")

        // Unlimited credits are read-only, so they get no editor and no balance rendering, only
        // the unlimited card.
        if (credit.isUnlimited) {
            activity.showBackArrow()
            activity.hideCreditEditor()
            activity.showUnlimitedCard()
        } else {
            // Without ADD_OR_SUBTRACT_CREDITS the limited balance is shown read-only, with a back
            // arrow instead of a cancel button.
            if (memberPermissionsRepository.hasPermission(MemberPermissionsOption.ADD_OR_SUBTRACT_CREDITS)) {
                activity.showCancelButton()
                activity.showCreditEditor()
                activity.showAmountButtons()
            } else {
                activity.showBackArrow()
                activity.hideCreditEditor()
                activity.hideAmountButtons()
            }
            activity.showLimitedCard()
            updateCreditDisplay()
        }

        // Load the credit history of the past year
        presenterScope.launch {
            try {
                // History loads for both limited and unlimited credits and covers 365 days back
                // from now.
                val since = Timestamp.daysFromNow(-365)
                val creditHistoryItems = clubCreditRequester.getHistory(credit.clubId, credit.memberId, credit.type, since)
                // An empty result gets its own empty-history state instead of an empty list.
                when (creditHistoryItems.isEmpty()) {
                    true -> view.showEmptyHistory()
                    else -> view.showCreditHistory(creditHistoryItems)
                }
            } catch (throwable: Throwable) {
                // A throwable with no message reaches the view as an empty string.
                view.showError(throwable.message ?: "")
            }
        }
    }

    fun showDatePicker() {
        // Falls back to the current time when no date has been picked; both branches are non-null,
        // so the !! cannot fail.
        val calendar = if (selectedDate == null) Timestamp.now().toCalendar() else selectedDate
        view.showDatePicker(calendar!!)
    }

    fun saveCreditModifications() {
        presenterScope.launch {
            try {
                view.showProgress()
                val timestamp = if (selectedDate == null) null else Timestamp.fromMillis(selectedDate!!.timeInMillis)

                // Only added credits carry the selected date
                val response = if (pendingAmount > 0) {
                    editInteractor.clubCreditRequester.putCredit(credit, pendingAmount, view.note, timestamp)
                } else {
                    editInteractor.clubCreditRequester.putCredit(credit, pendingAmount, view.note, null)
                }
                // Progress is hidden before branching so that both outcomes leave it off; the
                // catch block repeats this for thrown errors.
                view.hideProgress()
                // Only a successful response closes the screen; otherwise pendingAmount is left as
                // it was, so the user can save again.
                if (response.isSuccessful) {
                    view.finish()
                } else {
                    view.showSaveError()
                }
            } catch (throwable: Throwable) {
                view.hideProgress()
                view.showSaveError()
            }
        }
    }

    // Derives every editor widget from pendingAmount alone, so call it after each change to that
    // value.
    fun updateCreditDisplay() {
        view.clearErrors()

        // Example: a balance of 10 with pendingAmount -3 shows 7 and a subtract amount of 3; with
        // +4 it shows 14 and an add amount of 4.
        val balance = credit.balance + pendingAmount
        view.showBalance(balance)

        when {
            pendingAmount > 0 -> {
                view.showCreditEditor()
                view.showAddAmount(pendingAmount)
                view.showSaveButton()
                view.showAddedCreditsInfo()
                view.hideEmptyState()
                view.showRemoveButton()
            }

            // The amount is shown as a magnitude through Math.abs, and the sign is expressed by
            // calling showSubtractAmount.
            pendingAmount < 0 -> {
                view.showCreditEditor()
                view.showSubtractAmount(Math.abs(pendingAmount))
                view.hideCreditButtons()
                view.showSubtractInfo()
                view.hideEmptyState()
                view.showDoneState()
            }

            else -> {
                view.hideCreditEditor()
                view.showNoChange()
                view.hideCreditButtons()
                view.showAddedCreditsInfo()
                view.showNoChangeMessage()
                view.showDoneState()
            }
        }
    }

    // attachView casts its argument to ClubMemberCreditDetailActivity, so that activity is the
    // implementation this presenter can work with.
    interface View {
        val dateFormat: DateFormat
        /**
         * Read when saving starts, so the note sent is whatever the view holds at that moment.
         */
        val note: String
        val clubMemberCredit: ClubMemberCredit
        fun setToolbarTitle(title: String)
        fun hideAmountButtons()
        fun showAmountButtons()
        fun showLimitedCard()
        fun showUnlimitedCard()
        fun showDatePicker(calendar: Calendar)
        fun clearErrors()
        fun showBalance(balance: Int)
        fun showCreditHistory(history: List<ClubMemberCreditHistoryItem>)
        fun showEmptyHistory()
        /**
         * Receives the message text from the history failure path in attachView.
         */
        fun showError(resId: String)
        fun showSaveError()
        fun showSaveButton()
        fun showAddAmount(amount: Int)
        fun showSubtractAmount(amount: Int)
        fun showNoChange()
        fun showAddedCreditsInfo()
        fun showNoChangeMessage()
        fun showRemoveButton()
        fun showSubtractInfo()
        fun hideCreditButtons()
        fun showNote(note: String?)
        fun showCreditEditor()
        fun hideCreditEditor()
        fun showProgress()
        fun hideProgress()
        fun showDoneState()
        fun hideEmptyState()
        fun showBackArrow()
        fun showCancelButton()
        fun finish()
    }

}
