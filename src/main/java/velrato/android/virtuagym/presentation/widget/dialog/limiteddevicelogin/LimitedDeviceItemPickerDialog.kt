/*
 * Cancel dialog that lists the devices a limited-device login may swap out. setupContentViews
 * shows the message, then gives the RecyclerView a vertical LinearLayoutManager and a
 * LimitedDeviceItemAdapter. It then submits installsAvailableForSwap from the given list model,
 * and each tap is passed to the caller's OnListItemClickedListener.
 */
package velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel
import velrato.android.common.domain.api.access.limiteddevice.LimitedDeviceListJsonModel
import velrato.android.common.presentation.widget.dialog.base.CancelDialog
import velrato.android.virtuagym.pro.lasalle45.R

class LimitedDeviceItemPickerDialog(
    context: Context,
    private val message: String,
    private val limitedDeviceList: LimitedDeviceListJsonModel,
    private val itemClickListener: OnListItemClickedListener
) : CancelDialog(context) {

    /**
     * Called with the tapped device entry; the adapter calls it from each row's click listener.
     */
    interface OnListItemClickedListener {
        fun onItemClicked(item: InstallAvailableForSwapJsonModel)
    }
    private lateinit var adapter: LimitedDeviceItemAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_limited_login_device_picker
    }

    override fun setupContentViews() {
        findViewById<TextView>(R.id.status_message).text = message
        val mLayoutManager = LinearLayoutManager(context)
        val deviceScannerList = findViewById<RecyclerView>(R.id.device_scanner_list)
        with(deviceScannerList) {
            layoutManager = mLayoutManager
            adapter = LimitedDeviceItemAdapter(itemClickListener).also {
                // Inside with, a bare adapter names the RecyclerView property, so the qualified
                // this@ form is needed to store the same instance in the dialog's field for the
                // submitList call below.
                this@LimitedDeviceItemPickerDialog.adapter = it
            }
        }
        adapter.submitList(limitedDeviceList.installsAvailableForSwap)
    }
}
