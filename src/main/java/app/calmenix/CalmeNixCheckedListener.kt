/*
 * Reacts to the two reminder switches on the settings screen: mode 0 drives the call reminder and
 * every other mode drives the WhatsApp reminder. Turning a switch on asks the presenter's reminder
 * interactor to enable that reminder. If that fails, it requests permissions or opens notification
 * access settings. Turning a switch off recomputes reminders and stores false for that
 * notification.
 */
package app.calmenix

import android.content.Intent
import android.widget.CompoundButton
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.CalmeNixSettingsCallback
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.CalmeNixSettingsActivity

class CalmeNixCheckedListener(
    private val activity: CalmeNixSettingsActivity,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the WhatsApp branch sets this, and only when that reminder was enabled; while it
        // stays false, the view is told to show WhatsApp notifications as disabled.
        var enabled = false
        when (mode) {
            0 -> {
                if (isChecked) {
                    // On success nothing more happens here. On false, contacts and phone-state
                    // permissions are requested with a callback built from the presenter and 2,
                    // and no preference is written.
                    if (!activity.presenter.calmeNixReminderInteractor.enableCallReminder()) {
                        val callback = CalmeNixSettingsCallback(activity.presenter, 2)
                        val permissions = arrayOf("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE")
                        activity.presenter.permissionRequester.requestPermissions(permissions, callback)
                    }
                } else {
                    // Turning off recomputes reminders first, then records the call notification
                    // as off in the shared preferences.
                    activity.presenter.calmeNixReminderInteractor.updateReminders()
                    VelratoAppBase.prefs.putBoolean("device.neo_health_goenable.call.notification", false)
                }
            }
            else -> {
                if (isChecked) {
                    val interactor = activity.presenter.calmeNixReminderInteractor
                    if (interactor.enableWhatsappReminder()) {
                        interactor.updateReminders()
                        enabled = true
                        VelratoAppBase.prefs.putBoolean("device.neo_health_goenable.whatsapp.notification", true)
                    } else {
                        // Let the user grant notification access first
                        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                        // Android requires this flag when an activity is started from a context
                        // that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        interactor.context.startActivity(intent)
                    }
                    // The WhatsApp switch is also turned back off after sending the user to
                    // notification access settings, since enabled is still false there.
                    if (!enabled) {
                        activity.presenter.view.showWhatsappNotificationsDisabled()
                    }
                } else {
                    activity.presenter.calmeNixReminderInteractor.updateReminders()
                    VelratoAppBase.prefs.putBoolean("device.neo_health_goenable.whatsapp.notification", false)
                }
            }
        }
    }
}
