/*
 * Tells ListAdapter how to match device entries between an old and a new list while diffing; both
 * callbacks compare only installId.
 */
package velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin

import androidx.recyclerview.widget.DiffUtil

import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel

class LimitedDeviceItemDiffCallback : DiffUtil.ItemCallback<InstallAvailableForSwapJsonModel>() {

    override fun areItemsTheSame(
        oldItem: InstallAvailableForSwapJsonModel,
        newItem: InstallAvailableForSwapJsonModel
    ): Boolean {
        // Equal installId means the entry is the same device, so its row is kept or moved rather
        // than removed and added again.
        return oldItem.installId == newItem.installId
    }

    override fun areContentsTheSame(
        oldItem: InstallAvailableForSwapJsonModel,
        newItem: InstallAvailableForSwapJsonModel
    ): Boolean {
        return oldItem.installId == newItem.installId
    }
}
