/*
 * Shows a confirmation bottom sheet with a title, a subtitle and two buttons, and reports clicks
 * to a Listener. The caller must call setup() before the view is created. The values are kept only
 * in lateinit fields and are not saved to a Bundle, so a fragment the system recreates without
 * setup() finds the listener unset in onViewCreated and dismisses itself. The dialog comes from
 * CustomBottomSheetDialog with the confirmation configurator, which opens it fully expanded.
 */
package velrato.android.common.presentation.widget.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getFragmentComponent
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R

class BottomSheetConfirmationFragment : BottomSheetDialogFragment() {

    /**
     * These are filled only by setup(). Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var subtitle: String
    lateinit var positiveButtonText: String
    lateinit var negativeButtonText: String

    /**
     * Assigned in onViewCreated and valid only while the view exists.
     */
    lateinit var positiveButton: BrandAwareRaisedButton
    lateinit var negativeButton: BrandAwareFlatButton

    /**
     * Doubles as the marker that setup() ran, because setup() assigns it together with all four
     * strings.
     */
    lateinit var listener: Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext())
        // Expands the sheet to the content's measured height as soon as it is shown.
        dialog.setOnShowListener(BottomSheetBehaviorConfigurator.confirmationSetup)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_confirmation_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the listener is checked, because setup() sets every field in one call.
        if (!::listener.isInitialized) {
            Logger.debug("setup() was not called or fragment was GC'ed")
            // Allows state loss because this may run after the host's state has been saved, for
            // example when it is restored.
            dismissAllowingStateLoss()
            return
        }

        // Injection runs after the check, so a fragment that dismisses itself is never injected.
        CommonInjector.getFragmentComponent(this).injectBottomSheetConfirmationFragment(this)

        requireView().findViewById<TextView>(R.id.bottom_sheet_title).apply {
            text = title
        }

        requireView().findViewById<TextView>(R.id.bottom_sheet_subtitle).apply {
            text = subtitle
        }

        positiveButton = view.findViewById(R.id.positive_button)
        negativeButton = view.findViewById(R.id.negative_button)

        positiveButton.apply {
            text = positiveButtonText
            setVisible()
            // Clicks are only forwarded. The fragment does not dismiss itself, so the listener
            // must close the sheet if it needs to.
            setOnClickWithDefaultDelay {
                listener.onPositiveClick()
            }
        }

        negativeButton.apply {
            text = negativeButtonText
            setVisible()
            setOnClickWithDefaultDelay {
                listener.onNegativeClick()
            }
        }
    }

    /**
     * Call this before the fragment is shown. Calling it again before the view is created replaces
     * every value.
     */
    fun setup(title: String, subtitle: String, positiveButtonText: String, negativeButtonText: String, listener: Listener) {
        this.listener = listener
        this.title = title
        this.subtitle = subtitle
        this.positiveButtonText = positiveButtonText
        this.negativeButtonText = negativeButtonText
    }

    interface Listener {
        fun onPositiveClick()
        fun onNegativeClick()
    }
}
