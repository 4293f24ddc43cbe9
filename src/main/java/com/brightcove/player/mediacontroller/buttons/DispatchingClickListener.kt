/*
 * Turns one View.OnClickListener type into the click handler for many unrelated screens, dialogs,
 * widgets and list rows. Each secondary constructor stores an action code together with the object
 * it was given, and onClick switches on that code. Each branch casts the stored target back to its
 * type and runs that target's click behaviour, mostly through its presenter, navigator, listener
 * or dialog members. The code and the target must stay paired, because each branch's cast only
 * succeeds for the type its matching constructor supplied. A new case needs both a constructor
 * with a new code and a branch for it.
 */
package com.brightcove.player.mediacontroller.buttons

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientBottomBar
import velrato.android.coaching.presentation.widget.bottombar.CoachSelectedClientImage
import velrato.android.common.data.validation.EmailValidator
import velrato.android.common.domain.sync.task.fooddefinition.SwitchAction
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter
import velrato.android.common.presentation.progress.overview.metrics.view.ProgressMetricsFragment
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentAdapter
import velrato.android.common.presentation.screen.grantaccess.presenter.GrantAccessSettingsPresenter
import velrato.android.common.presentation.screen.grantaccess.view.GrantAccessSettingsActivity
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.common.presentation.widget.dialog.base.SingleButtonDialog
import velrato.android.common.presentation.widget.dialog.confirmationpro.ConfirmationProDialog
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption
import velrato.android.common.presentation.widget.userProfile.EditNameDialog
import velrato.android.common.presentation.widget.userProfile.EditUserEmailDialog
import velrato.android.common.presentation.widget.userProfile.EditUsernameDialog
import velrato.android.features.achievements.presentation.AchievementBus
import velrato.android.features.achievements.presentation.view.AchievementViewHolder
import velrato.android.features.habits.presentation.dialog.HabitCompletedDialog
import velrato.android.features.habits.presentation.dialog.HabitIntroductionDialog
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderViewHolder
import velrato.android.virtuagym.pro.lasalle45.R
import app.dialog.name.NameEditResponseHandler

/**
 * The primary constructor is private, so action can only be one of the codes 3 to 29 set by the
 * secondary constructors below, and target is the object whose type that code expects.
 */
class DispatchingClickListener private constructor(val action: Int, val target: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Each branch starts with a bare cast whose only effect is to smart-cast target for the
        // rest of that branch.
        when (action) {
            3 -> {
                target as CoachSelectedClientBottomBar
                // Passes true to openClientSelection, the same call that the image variant under
                // action 4 makes.
                target.presenter.navigator.openClientSelection(true)
            }
            4 -> {
                target as CoachSelectedClientImage
                target.presenter.navigator.openClientSelection(true)
            }
            // This cast is unchecked because of type erasure, and the function receives the
            // clicked view rather than the target.
            5 -> (target as (View) -> Unit).invoke(view)
            6 -> {
                target as ProgressTrackerDetailActivity

                // The list is reset to its first row before the content type spinner is opened by
                // a synthetic click.
                target.findViewById<RecyclerView>(R.id.list).scrollToPosition(0)
                target.findViewById<AppCompatSpinner>(R.id.content_type_selector).performClick()
            }
            7 -> {
                target as ProgressDetailListItemDelegateAdapter.ViewHolder
                val checkbox = target.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox)
                // Negating the current state means repeated clicks alternate between checked and
                // unchecked.
                checkbox.isChecked = !checkbox.isChecked
            }
            8 -> {
                target as ProgressMetricsFragment

                // Fake clicking on the spinner to open it.
                (target.view?.findViewById<View>(R.id.content_type_selector) as AppCompatSpinner).performClick()
            }
            9 -> {
                target as ProgressMetricsSelectorActivity

                // The screen's one click: its search button.
                target.showSearchBar()
            }
            10 -> {
                target as FilterEquipmentAdapter.ViewHolder
                // The holder carries both the listener and its bound item, so the click reports
                // whichever item was last bound to this row.
                target.listener.onItemClicked(target.item)
            }
            11 -> {
                target as GrantAccessSettingsActivity
                val presenter: GrantAccessSettingsPresenter = target.presenter
                // The switch's checked state picks the dialog: checked leads to the revoke
                // confirmation and unchecked to the grant confirmation, and the switch itself is
                // not changed here.
                val grantAccessSwitchState = target.findViewById<BrandAwareSwitch>(R.id.grant_access_switch).isChecked
                if (grantAccessSwitchState) {
                    presenter.view.showRevokeConfirmation()
                } else {
                    presenter.view.showGrantConfirmation()
                }
            }
            12 -> {
                target as ProgressCard
                target.presenter.progressNavigator.navigateToProgressOverview()
            }
            13 -> {
                target as SingleButtonDialog
                // The dialog passes itself to its own button callback.
                target.onButtonClicked(target)
            }
            14 -> {
                target as ConfirmationProDialog

                // The listener is told first, with the underlying dialog, and only then is the
                // dialog dismissed.
                target.confirmationListener.onOkClicked(target.dialog)
                target.dismiss()
            }
            15 -> {
                target as BottomSheetFilterOptionFragment
                target.dismiss()
            }
            16 -> {
                target as FixedSearchBar
                target.findViewById<EditText>(R.id.search).setText("")
                // Because the text is cleared first, onSearchCleared runs with the field already
                // empty.
                target.onSearchCleared()
            }
            17 -> {
                target as SecondsCounter

                target.stopCounter()
            }
            18 -> {
                target as BrandAwareToggleOption
                // onToggle is nullable, so a click before a callback is assigned does nothing.
                target.onToggle?.invoke()
            }
            19 -> {
                target as EditNameDialog
                // A new loading dialog is created and stored on the dialog before the request,
                // replacing any earlier one, so later code that holds target can reach it.
                target.loadingDialog = target.dialogFactory.createLoadingDialog(target.resources.getString(R.string.please_wait))
                target.loadingDialog.show()

                // Both names are read as raw text with no trimming or validation, so empty strings
                // are passed on unchanged.
                val firstName = target.dialogView.findViewById<EditText>(R.id.input_firstname).text.toString()
                val lastName = target.dialogView.findViewById<EditText>(R.id.input_lastname).text.toString()

                // Success goes to NameEditResponseHandler with the submitted names, and any error
                // goes to a ResultDispatcher built on the same dialog.
                target.updateName(firstName, lastName).subscribe(
                    NameEditResponseHandler(target, firstName, lastName),
                    { ResultDispatcher(target).call(it) }
                )
            }
            20 -> {
                target as EditUserEmailDialog

                val email = target.dialogView.findViewById<EditText>(R.id.input_email).text.toString()

                // isNotEmpty short-circuits, so EmailValidator is consulted only for non-empty
                // input.
                val isEmailValid = email.isNotEmpty() && EmailValidator.isValid(email)

                val user = target.userMapper.getCurrentUser()
                // An unchanged address closes the dialog before validation or any request, so
                // typing the current email back in simply dismisses it.
                if (user.email == email) {
                    target.dialogView.dismiss()
                } else if (isEmailValid) {
                    // hasNetwork ends up true only when isConnected returns false and the network
                    // message has been shown, and the update below runs only when it is false,
                    // which means only when connected.
                    val hasNetwork: Boolean = if (target.networkDetector.isConnected()) {
                        false
                    } else {
                        val networkMessageDialog = target.dialogFactory
                            .createMessageDialog(target.resources.getString(R.string.error_action_requires_network))
                        networkMessageDialog.show()
                        true
                    }

                    if (!hasNetwork) {
                        target.loadingDialog = target.dialogFactory.createLoadingDialog(target.resources.getString(R.string.please_wait))
                        target.loadingDialog.show()

                        // SwitchAction receives the dialog and the new email for the success path,
                        // and errors go to ResultDispatcher.
                        target.updateEmail(email).subscribe(SwitchAction(target, email)) { ResultDispatcher(target).call(it) }
                    }
                } else {
                    // An empty or invalid address only sets an inline error on the field and
                    // leaves the dialog open.
                    target.dialogView.findViewById<EditText>(R.id.input_email).error =
                        target.getString(R.string.email_invalid)
                }
            }
            21 -> {
                target as EditUsernameDialog
                target.loadingDialog = target.dialogFactory.createLoadingDialog(target.resources.getString(R.string.please_wait))
                target.loadingDialog.show()

                // The username goes to the request with no local validation or network check, and
                // the loading dialog is already showing before the text is read.
                val username = target.dialogView.findViewById<EditText>(R.id.input_username).text.toString()

                target.updateUsername(username).subscribe(SwitchAction(target, username)) { ResultDispatcher(target).call(it) }
            }
            22 -> {
                target as AchievementViewHolder
                // Reading the bus fails when it has not been injected yet.
                target.achievementBus
                // The achievement is pushed to the observable reached through the AchievementBus
                // class rather than through the injected instance, so every subscriber to that
                // observable receives it.
                AchievementBus.achievementItemClickedObservable.onNext(target.achievement)
            }
            23 -> {
                target as HabitCompletedDialog
                // Unlike action 14, this branch does not dismiss the dialog.
                target.okClickedListener.onOkClicked(target.dialog)
            }
            24 -> {
                target as HabitIntroductionDialog
                target.okClickedListener.onOkClicked(target.dialog)
            }
            25 -> {
                target as HabitPlanOverviewWidget
                target.presenter.navigator.openHabitSelection()
            }
            26 -> {
                target as HabitsWeekOverviewWidget

                // Opens the habits overview when there are habits, otherwise the habit selection.
                val presenter: HabitsWeekOverviewWidgetPresenter = target.presenter
                // An empty habits list leads to habit selection, while a list with, for example,
                // two habits starts the overview activity.
                if (presenter.habits.isNotEmpty()) {
                    val navigator: NavigatorHabits = presenter.navigator
                    val activity: Activity = navigator.activity
                    val intent = Intent(activity, HabitsOverviewActivity::class.java)
                    val transition = ActivityTransition.PUSH_IN_FROM_RIGHT
                    // The overview starts for a result with request code 34, and the
                    // push-in-from-right transition is applied right after, since
                    // overridePendingTransition must follow the start call to affect it.
                    navigator.activity.startActivityForResult(intent, 34)
                    navigator.activity.overridePendingTransition(transition.enterAnim, transition.exitAnim)
                } else {
                    val navigator: NavigatorHabits = presenter.navigator
                    navigator.openHabitSelection()
                }
            }
            27 -> {
                target as HabitWeekWidgetView

                // listener is nullable, so the click is ignored when none is set, and the habit
                // comes from the widget bound to this view.
                target.listener?.onHabitClicked(target.widget.habit)
            }
            28 -> {
                target as VideoWorkoutCollectionWidget

                // The clicked view is not used; the click is only forwarded as a show-all
                // notification.
                target.notifyShowAllClicked()
            }
            else -> {
                // Only action 29 reaches this branch, because the private constructor limits codes
                // to 3 through 29 and 3 through 28 are matched above.
                target as PlanHeaderViewHolder
                target.toggleSelection()
            }
        }
    }

    /**
     * Each constructor fixes the code that onClick uses to pick its branch, and the codes run
     * consecutively from 3 to 29.
     */
    constructor(coachSelectedClientBottomBar: CoachSelectedClientBottomBar) :
            this(3, coachSelectedClientBottomBar)

    constructor(coachSelectedClientImage: CoachSelectedClientImage) :
            this(4, coachSelectedClientImage)

    /**
     * This form wraps any click function under code 5, so callers can use the class for plain
     * callbacks.
     */
    constructor(listener: (view: View) -> Unit) : this(5, listener)

    constructor(activity: ProgressTrackerDetailActivity) : this(6, activity)

    constructor(holder: ProgressDetailListItemDelegateAdapter.ViewHolder) : this(7, holder)

    constructor(fragment: ProgressMetricsFragment) : this(8, fragment)

    constructor(activity: ProgressMetricsSelectorActivity) : this(9, activity)

    constructor(holder: FilterEquipmentAdapter.ViewHolder) : this(10, holder)

    constructor(activity: GrantAccessSettingsActivity) : this(11, activity)

    constructor(progressCard: ProgressCard) : this(12, progressCard)

    constructor(singleButtonDialog: SingleButtonDialog) : this(13, singleButtonDialog)

    constructor(confirmationProDialog: ConfirmationProDialog) : this(14, confirmationProDialog)

    constructor(bottomSheetFilterOptionFragment: BottomSheetFilterOptionFragment) :
            this(15, bottomSheetFilterOptionFragment)

    constructor(fixedSearchBar: FixedSearchBar) : this(16, fixedSearchBar)

    constructor(secondsCounter: SecondsCounter) : this(17, secondsCounter)

    constructor(brandAwareToggleOption: BrandAwareToggleOption) : this(18, brandAwareToggleOption)

    constructor(editNameDialog: EditNameDialog) : this(19, editNameDialog)

    constructor(editUserEmailDialog: EditUserEmailDialog) : this(20, editUserEmailDialog)

    constructor(editUsernameDialog: EditUsernameDialog) : this(21, editUsernameDialog)

    constructor(achievementViewHolder: AchievementViewHolder) : this(22, achievementViewHolder)

    constructor(habitCompletedDialog: HabitCompletedDialog) : this(23, habitCompletedDialog)

    constructor(habitIntroductionDialog: HabitIntroductionDialog) : this(24, habitIntroductionDialog)
    constructor(habitPlanOverviewWidget: HabitPlanOverviewWidget) : this(25, habitPlanOverviewWidget)
    constructor(habitsWeekOverviewWidget: HabitsWeekOverviewWidget) : this(26, habitsWeekOverviewWidget)
    constructor(habitWeekWidgetView: HabitWeekWidgetView) : this(27, habitWeekWidgetView)
    constructor(videoWorkoutCollectionWidget: VideoWorkoutCollectionWidget) :
            this(28, videoWorkoutCollectionWidget)

    /**
     * Code 29 has no explicit branch and is handled by the else case in onClick.
     */
    constructor(planHeaderViewHolder: PlanHeaderViewHolder) : this(29, planHeaderViewHolder)
}
