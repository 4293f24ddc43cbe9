/*
 * Configures a bottom sheet dialog when it is first shown so that it opens fully expanded at its
 * measured height. It is registered as the dialog's show listener, and the companion holds
 * ready-made instances for the confirmation, calendar and actions sheets. The mode passed to the
 * constructor only selects a `when` branch, and modes 0, 1 and every other value apply the same
 * steps.
 */
package velrato.android.common.presentation.widget.bottomsheet

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Expands the bottom sheet to its measured height once the dialog is shown.
 */
class BottomSheetBehaviorConfigurator(
    val mode: Int
) : DialogInterface.OnShowListener {

    /**
     * Casts to BottomSheetDialog, so any other dialog type throws ClassCastException. The `!!`
     * throws if the dialog has no design_bottom_sheet frame. measuredHeight is read at show time,
     * once the sheet has been measured.
     */
    override fun onShow(dialogInterface: DialogInterface) {

        when (mode) {
            0 -> {
                (dialogInterface as BottomSheetDialog).let { dialog ->
                    dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet).let { behavior ->
                            behavior.skipCollapsed = true
                            // A peek height equal to the full measured height makes the collapsed
                            // position the same as the expanded one, so the sheet cannot rest
                            // part-way open.
                            behavior.setPeekHeight(bottomSheet.measuredHeight)
                            // Requests the expanded state directly instead of letting the sheet
                            // open at its peek.
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                }
            }
            1 -> {
                (dialogInterface as BottomSheetDialog).let { dialog ->
                    dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet).let { behavior ->
                            behavior.skipCollapsed = true
                            behavior.setPeekHeight(bottomSheet.measuredHeight)
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                }
            }
            else -> {
                (dialogInterface as BottomSheetDialog).let { dialog ->
                    dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet).let { behavior ->
                            behavior.skipCollapsed = true
                            behavior.setPeekHeight(bottomSheet.measuredHeight)
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener holds no state except the immutable mode, so one shared instance can serve any
     * number of dialogs.
     */
    companion object {
        val confirmationSetup = BottomSheetBehaviorConfigurator(0)
        val calendarSetup = BottomSheetBehaviorConfigurator(1)
        val actionsSetup = BottomSheetBehaviorConfigurator(2)

        /** The actions setup, under the name the calendar actions sheet uses. */
        val onShowListener get() = actionsSetup
    }
}
