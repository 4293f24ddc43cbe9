/*
 * Shows a bottom sheet for picking a rest time. It displays the current `seconds` value as M:SS
 * and wires its forward, backward, OK and apply-to-all controls to `RestSelectionClickListener`
 * instances tagged 0 to 3. The host context is taken as the `Listener` in `onAttach`, so the
 * hosting activity must implement `Listener`. Callers set `seconds` and `applyToAllVisible` before
 * the view is created, because `onViewCreated` reads both only once.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import velrato.android.common.extensions.setRepeatingClickListener
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import okhttp3.internal.format

class ActivityRestSelectionBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Read only in `onViewCreated`. When true, the apply-to-all button is made visible; changing
     * it afterwards does not update the view already shown.
     */
    var applyToAllVisible: Boolean = false
    /**
     * Rest length in seconds shown by the timer. `formatTime` splits it into minutes and remaining
     * seconds.
     */
    var seconds: Int = defaultSeconds
    var listener: Listener? = null

    companion object {
        const val defaultSeconds: Int = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement `Listener` makes this cast throw `ClassCastException`
        // during attach.
        listener = context as Listener

    }

    /**
     * Builds the dialog with the same style that `getTheme` returns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_activity_rest_selection_bottom_sheet, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Injector.fragmentComponent(this).inject(this)
        if (listener == null) {
            Logger.debug("fragment was GC'ed")
            dismissAllowingStateLoss() // fragment was GC'ed - dismiss immediately
            return
        }

        // Each control gets a `RestSelectionClickListener` with its own code: 0 for forward, 1 for
        // backward, 2 for OK and 3 for apply to all.
        requireView().findViewById<BrandAwareImageView>(R.id.arrow_forward).setOnClickListener(
            RestSelectionClickListener(
                this@ActivityRestSelectionBottomSheetFragment, 0
            )
        )
        // Each repeat fires a long-press haptic pulse and then `callOnClick`, which runs the
        // view's registered `OnClickListener`. Holding the arrow therefore goes through the same
        // click path as a tap.
        requireView().findViewById<View>(R.id.arrow_forward).setRepeatingClickListener({
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_forward).isHapticFeedbackEnabled = true
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_forward).performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS
            )
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_forward).callOnClick()
        }, intervalMillis = 120, accelerate = true)

        requireView().findViewById<BrandAwareImageView>(R.id.arrow_backward).setOnClickListener(
            RestSelectionClickListener(
                this@ActivityRestSelectionBottomSheetFragment, 1
            )
        )
        requireView().findViewById<View>(R.id.arrow_backward).setRepeatingClickListener({
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_backward).isHapticFeedbackEnabled = true
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_backward).performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS
            )
            requireView().findViewById<BrandAwareImageView>(R.id.arrow_backward).callOnClick()
        }, intervalMillis = 120, accelerate = true)

        requireView().findViewById<BrandAwareRoundedButton>(R.id.ok_button).setOnClickListener(
            RestSelectionClickListener(
                this@ActivityRestSelectionBottomSheetFragment, 2
            )
        )
        requireView().findViewById<BrandAwareTextView>(R.id.apply_to_all_text_button).setOnClickListener(
            RestSelectionClickListener(
                this@ActivityRestSelectionBottomSheetFragment, 3
            )
        )

        // The timer text is filled once here from `seconds`; for example, 125 shows as 2:05.
        requireView().findViewById<TextView>(R.id.timer).text = formatTime()

        // When false, nothing is called, so the button keeps whatever visibility the layout gives
        // it.
        if (applyToAllVisible) {
            requireView().findViewById<View>(R.id.apply_to_all_text_button).apply {
                setVisible()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * transforms seconds in format MM:SS
     */
    fun formatTime(): CharSequence {
        val minutes = seconds / 60
        // This local shadows the `seconds` property, so the string below uses the remainder, not
        // the total.
        val seconds = seconds % 60

        // Only seconds are zero-padded to two digits; minutes are printed as they are, so 600
        // seconds becomes 10:00 and 59 becomes 0:59.
        return "$minutes:${format("%02d", seconds)}"
    }

    interface Listener {
        fun onRestIncremented(seconds: Int)
        fun onRestDecremented(seconds: Int)
    }
}
