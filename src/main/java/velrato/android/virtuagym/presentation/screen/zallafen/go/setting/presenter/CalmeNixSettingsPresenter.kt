/*
 * Drives the device settings screen. It fills the view's text fields from the model and user
 * details, and shows the sync button only when the profile is complete enough. A click launches
 * the model's sync in a coroutine on the presenter's scope and shows a syncing dialog. stopSync
 * cancels that job, brings the button back and dismisses the dialog. view must be assigned before
 * any method runs, and stopSync relies on syncingDialog having been created by
 * onSyncButtonClicked.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import android.app.Activity
import android.content.pm.PackageManager

import app.listeners.cancel.CancelDispatcher

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus
import velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder.CalmeNixReminderInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.zallafen.JStyleSyncingDialog
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.model.CalmeNixSettingsModel
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class CalmeNixSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var calmeNix: CalmeNix
    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var model: CalmeNixSettingsModel
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var serviceBus: CalmeNixServiceBus
    @Inject
    lateinit var calmeNixReminderInteractor: CalmeNixReminderInteractor
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var permissionRequester: PermissionRequester
    @Inject
    lateinit var accentColor: AccentColor
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var packageManager: PackageManager
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Kept so stopSync can cancel a sync that is still running. It stays null until the first
     * click.
     */
    private var syncJob: Job? = null

    /**
     * Also read and updated by the sync event handlers while a sync runs.
     */
    lateinit var syncingDialog: JStyleSyncingDialog
    lateinit var view: View
    val subscriptions = CompositeSubscription()

    fun onSyncButtonClicked() {
        // Hiding the button first stops further taps from launching a second sync while this one
        // runs.
        view.hideSyncButton()
        syncJob = scope.launch {
            model.syncSettingsToDevice()
        }
        syncingDialog = createSyncingDialog()
        view.showSyncingDialog(syncingDialog)
    }

    fun updateBirthdayText() {
        // The age is appended in brackets, for example "<date> (34)".
        val birthdayDate = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._1_01_1970_HYPHENATED, model.userDetails.timestamp)
        view.showBirthday(birthdayDate + " (" + model.age + ")")
    }

    fun updateStepsText() {
        val dailyTarget = model.dailyTarget
        // A target of zero or less shows "-" instead of a step count.
        val dailyTargetDisplay = if (dailyTarget > 0)
            resourceRetriever.getFormattedString(R.string.steps, dailyTarget)
        else
            "-"
        view.showSteps(dailyTargetDisplay)
    }

    fun updateGenderText() {
        view.showGenderText(resourceRetriever.getString(model.gender.nameResId))
    }

    fun updateHeightText() {
        view.showHeight(userDetails.formattedHeight)
    }

    fun updateMaxHeartRateText() {
        view.showMaxHeartRate(userDetails.profileMaxHeartRate)
    }

    fun updateSyncButton() {
        val hasDailyTarget = model.dailyTarget > 0
        val hasAge = model.age > 0
        val hasHeight = model.userDetails.heightInCm > 0
        // All three values must be positive. An age of 0 hides the button even when a target and a
        // height are set.
        if (hasDailyTarget && hasAge && hasHeight) {
            view.showSyncButton()
        } else {
            view.hideSyncButton()
        }
    }

    fun stopSync() {
        // Safe-call, so it does nothing when no sync has been launched yet.
        syncJob?.cancel()
        view.showSyncButton()
        syncingDialog.dismiss()
    }

    fun createSyncingDialog(): JStyleSyncingDialog {
        // The dialog opens with the "connecting" text, and progress updates replace it later.
        val dialog = JStyleSyncingDialog(activity, activity.getString(R.string.connecting))
        dialog.setOnCancelListener(CancelDispatcher(this))
        return dialog
    }

}
