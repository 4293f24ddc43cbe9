/*
 * Routes clicks on settings rows by mode. Modes 0 to 4 open the daily target, gender, height,
 * birthday and max heart rate dialogs through the presenter's view, and 5 starts a sync. Mode 6
 * flips the call notification switch, and any other value flips the WhatsApp switch.
 */
package app.calmenix

import android.view.View
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.CalmeNixSettingsActivity
import velrato.android.virtuagym.pro.lasalle45.R

class CalmeNixClickListener(
    private val activity: CalmeNixSettingsActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The dialog gets the localized label and the current target from the presenter's
                // model, so it opens prefilled.
                activity.presenter.view.showDailyTargetDialog(activity.presenter.resourceRetriever.getString(R.string.device_setting_daily_target_label), activity.presenter.model.dailyTarget)
            }
            1 -> {
                activity.presenter.view.showGenderDialog(activity.presenter.model.gender)
            }
            2 -> {
                activity.presenter.view.showHeightDialog()
            }
            3 -> {
                // The stored birthday is shown as a calendar in the picker.
                activity.presenter.view.showBirthdayDialog(activity.presenter.userDetails.timestamp.toCalendar())
            }
            4 -> {
                activity.presenter.view.showMaxHeartRateDialog()
            }
            5 -> {
                activity.presenter.onSyncButtonClicked()
            }
            6 -> {
                // Flipping isChecked lets any checked-change listener on the switch run the same
                // path as a direct toggle. For example, a click while the switch is off turns it
                // on.
                activity.findViewById<BrandAwareSwitch>(R.id.device_setting_call_notifications_switch).isChecked = !activity.findViewById<BrandAwareSwitch>(R.id.device_setting_call_notifications_switch).isChecked
            }
            else -> {
                activity.findViewById<BrandAwareSwitch>(R.id.device_setting_whatsapp_notifications_switch).isChecked = !activity.findViewById<BrandAwareSwitch>(R.id.device_setting_whatsapp_notifications_switch).isChecked
            }
        }
    }
}
