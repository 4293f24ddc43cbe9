/*
 * Handles clicks on Onyx settings rows, where caseId is fixed for each listener and picks the
 * action: cases 0, 1 and 3 open pickers seeded from the presenter's settings, case 2 opens the
 * height picker, and any other id leads to connecting.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.os.Build
import android.view.View
import velrato.android.common.presentation.widget.dialog.location.RequestLocationEnabledDialog

class ZallaFenOnyxSettingsClickListener(val activity: ZallaFenOnyxSettingsActivity, val caseId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Cases 0, 1 and 3 do nothing while model.settings is null.
        when (caseId) {
            0 -> {
                val presenter = activity.presenter
                presenter.model.settings?.let { presenter.view.showGenderPicker(it.gender) }
            }
            1 -> {
                val presenter = activity.presenter
                presenter.model.settings?.let { presenter.view.showBirthdayPicker(it.birthday) }
            }
            2 -> activity.presenter.view.showHeightPicker()
            3 -> {
                val presenter = activity.presenter
                presenter.model.settings?.let { presenter.view.showActivityLevelPicker(it.activityLevel) }
            }
            else -> {
                // From API 23 (M) on, the dialog shows only if location is off and
                // checkLocationEnabled() returns true; below API 23 this check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.bluetoothDeviceScanner.isLocationEnabled() && activity.zallaFenOnyx.checkLocationEnabled()) {
                    RequestLocationEnabledDialog(activity).show()
                } else {
                    val presenter = activity.presenter
                    val settings = presenter.model.settings
                    // With null settings the click does nothing.
                    if (settings != null) {
                        // only continue once the required settings have been filled in
                        val userId = settings.userId
                        // A null, zero or negative userId counts as missing, so userId 0 shows the
                        // incomplete-settings message.
                        val hasUserId = userId != null && userId > 0
                        val hasHeight = settings.height.value > 0
                        val hasBirthday = settings.birthday != null
                        if (hasUserId && hasHeight && hasBirthday) {
                            presenter.navigator.openZallaFenOnyxConnect()
                        } else {
                            presenter.view.showIncompleteSettingsMessage()
                        }
                    }
                }
            }
        }
    }
}
