/*
 * Shows the confirm button of a filter bottom sheet when its dialog appears, for either of two
 * fragment types. Each constructor records which type it got as a numeric kind next to the owner.
 * onShow branches on that kind and casts the owner back.
 */
package velrato.android.common.presentation.screen.equipmentfilter.view

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import velrato.android.common.extensions.attachToBottomSheet
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment

class DialogShowListener : DialogInterface.OnShowListener {

    /**
     * 0 marks a FilterEquipmentBottomSheetFragment owner and 1 a BottomSheetFilterOptionFragment.
     * The casts in onShow rely on each constructor setting both fields together.
     */
    private val kind: Int
    private val owner: Any

    constructor(fragment: FilterEquipmentBottomSheetFragment) {
        kind = 0
        owner = fragment
    }

    constructor(fragment: BottomSheetFilterOptionFragment) {
        kind = 1
        owner = fragment
    }

    override fun onShow(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                // The shown dialog must be a BottomSheetDialog. The button goes to
                // attachToBottomSheet, is wired to save the presenter's selection, and only then
                // is made visible.
                with(owner as FilterEquipmentBottomSheetFragment) {
                    (dialog as BottomSheetDialog).attachToBottomSheet(positiveButton)
                    positiveButton.setOnClickWithDefaultDelay {
                        presenter.saveSelection()
                    }
                    positiveButton.setVisible()
                }
            }
            else -> BottomSheetFilterOptionFragment.initPositiveButton(owner as BottomSheetFilterOptionFragment, dialog)
        }
    }
}
