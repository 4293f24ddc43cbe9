package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import android.app.Dialog

import velrato.android.common.data.Gender

import java.util.Calendar

/**
 * Screen contract the presenter drives for device settings, sync progress and permission results.
 */
interface View {

    fun showLastSync(text: String)

    fun showSteps(text: String)

    fun showGenderText(text: String)

    /**
     * Takes an Int rather than formatted text, unlike the other show methods.
     */
    fun showHeight(profileMaxHeartRate: Int)

    fun showName(text: String)

    fun showSyncButton()

    fun hideSyncButton()

    fun showSyncingDialog(dialog: Dialog)

    fun showSyncStarted()

    fun showSyncComplete()

    fun showGender(gender: Gender)

    fun setImage(resId: Int)

    fun showMessageWithCount(message: String, count: Int)

    fun showDate(date: Calendar)

    /**
     * Takes an Int progress value for the sync.
     */
    fun showProgress(syncStepsProgress: Int)

    fun showDeviceNotFound()

    fun showHeightDialog()

    fun showPermissionGranted()

    fun showPermissionDenied()

    fun showPermissionRequest()
}
