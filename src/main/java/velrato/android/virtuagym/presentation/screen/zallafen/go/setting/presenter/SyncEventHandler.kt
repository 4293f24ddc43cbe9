/*
 * One handler type serves three events, chosen by what: 0 means the sync finished, 1 means a
 * progress update carrying items left, and any other value carries a permission result. It works
 * directly on the presenter's syncing dialog and view.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import android.widget.TextView

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Locale

import rx.functions.Action1

class SyncEventHandler(private val presenter: CalmeNixSettingsPresenter, private val what: Int) : Action1<Any?> {

    override fun call(data: Any?) {
        when (what) {
            0 -> {
                presenter.syncingDialog.dismiss()
                val timestamp = Timestamp.now()
                // Records the completion time in milliseconds under the device's preference
                // prefix.
                VelratoAppBase.prefs.putLong("device.neo_health_go.last_sync", timestamp.millis)
                // now that the data's synced, show the user that data
                presenter.navigator.navigateToProgressDetail("steps")
            }
            1 -> {
                // For a progress event, data must be an Int; any other type makes the cast throw.
                val itemsLeft = data as Int
                val dialog = presenter.syncingDialog
                // The first count seen becomes the total. If the first update reports 30 items
                // left, the text reads "<syncing> 0/30", and a later update with 12 left reads
                // "18/30".
                if (dialog.firstUpdate) {
                    dialog.syncTotal = itemsLeft
                    dialog.firstUpdate = false
                }
                dialog.message = String.format(
                    Locale.ENGLISH,
                    "%s %d/%d",
                    dialog.context.getString(R.string.sync_status_syncing),
                    dialog.syncTotal - itemsLeft,
                    dialog.syncTotal
                )
                dialog.findViewById<TextView>(androidx.mediarouter.R.id.message).text = dialog.message
            }
            else -> {
                // For any other value of what, data must be a PermissionResult, or the cast
                // throws.
                val permissionGranted = data as PermissionResult
                // Only a grant enables the call reminder. A denial changes the view alone.
                if (permissionGranted.isGranted()) {
                    presenter.calmeNixReminderInteractor.enableCallReminder()
                    presenter.view.showCallNotificationsEnabled()
                } else {
                    presenter.view.showCallNotificationsDisabled()
                }
            }
        }
    }
}
