/*
 * Runnable that runs one of two follow-up steps on a BLE scanner dialog, chosen by the action id
 * given at construction.
 */
package velrato.android.virtuagym.presentation.widget.dialog.bleScanner

import android.widget.ProgressBar
import velrato.android.common.extensions.setGone
import velrato.android.virtuagym.pro.lasalle45.R

class BLEDeviceScannerDialogAction(val dialog: BLEDeviceScannerDialog, val actionId: Int) : Runnable {

    override fun run() {
        // Id 0 only turns Bluetooth off; any other id ends scanning and hides the progress
        // spinner.
        when (actionId) {
            0 -> {
                dialog.bluetoothEnabler.disable()
            }

            else -> {
                dialog.stopScanning()
                dialog.findViewById<ProgressBar>(R.id.progress).setGone()
            }
        }
    }
}
