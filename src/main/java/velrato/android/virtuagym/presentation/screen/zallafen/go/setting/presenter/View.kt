/*
 * The display operations a settings screen must provide. The presenter and the sync event handler
 * call these to show profile values, toggle the sync button, present dialogs and reflect
 * notification state.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import android.app.Dialog

import velrato.android.common.data.Gender

import java.util.Calendar

interface View {

    fun showBirthday(text: String)

    fun showSteps(text: String)

    fun showGenderText(text: String)

    /**
     * Takes the raw number, while the other text fields receive strings the presenter has already
     * formatted.
     */
    fun showMaxHeartRate(profileMaxHeartRate: Int)

    fun showHeight(text: String)

    fun showSyncButton()

    fun hideSyncButton()

    /**
     * Accepts any Dialog; the presenter passes its syncing dialog.
     */
    fun showSyncingDialog(dialog: Dialog)

    fun showMaxHeartRateDialog()

    fun showWhatsappNotificationsEnabled()

    fun showGenderDialog(gender: Gender)

    fun setImage(resId: Int)

    fun showDailyTargetDialog(title: String, count: Int)

    fun showBirthdayDialog(date: Calendar)

    /**
     * Tints the heart image with the given colour.
     */
    fun setHeartColor(color: Int)

    fun showWhatsappNotificationsDisabled()

    fun showHeightDialog()

    fun showCallNotificationsEnabled()

    fun showCallNotificationsDisabled()

    fun hideNotificationsSection()
}
