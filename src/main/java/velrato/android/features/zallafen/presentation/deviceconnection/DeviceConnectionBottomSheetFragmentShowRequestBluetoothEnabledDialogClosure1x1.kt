package velrato.android.features.zallafen.presentation.deviceconnection

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.bluetooth.RequestBluetoothEnabledDialog

/**
 * Marks the Bluetooth setting as changed before the settings screen opens, so scanning restarts
 * on return.
 */
internal class DeviceConnectionBottomSheetFragmentShowRequestBluetoothEnabledDialogClosure1x1(
    private val fragment: DeviceConnectionBottomSheetFragment
) : RequestBluetoothEnabledDialog.Listener() {
    override fun onOkClicked(dialog: Dialog?) {
        fragment.bluetoothSettingChanged = true
        super.onOkClicked(dialog)
    }
}
