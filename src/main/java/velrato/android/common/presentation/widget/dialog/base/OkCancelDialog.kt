package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.widget.Button
import velrato.android.virtuagym.pro.lasalle45.R

abstract class OkCancelDialog(context: Context) : BrandAwareBaseDialog(context) {
	lateinit var positiveButton: Button
	lateinit var negativeButton: Button
	open var listener: Listener? = null
	var positiveText: String? = null
	var negativeText: String? = null

	interface Listener {
		fun onOkClicked(dialog: Dialog?)

		fun onCancelClicked(dialog: Dialog?)
	}

	/**
	 * Replaces the base frame with one that holds OK and Cancel buttons.
	 */
	override val layoutId: Int = R.layout.dialog_ok_cancel

	/**
	 * The buttons are looked up here because this runs after the content view is set; before that,
	 * positiveButton and negativeButton are uninitialized.
	 */
	override fun applyTitleVisibility() {
		// step to our base class
		super.applyTitleVisibility()

		// search inner views here now that the layout is set
		positiveButton = findViewById(R.id.button_ok)
		negativeButton = findViewById(R.id.button_cancel)
		updateButtonColors()

		// Set the button texts if they are passed in
		if (!positiveText.isNullOrEmpty()) {
			positiveButton.text = positiveText
		}

		if (!negativeText.isNullOrEmpty()) {
			negativeButton.text = negativeText
		}

		// ok button listener
		setupClickListeners()

		// cancel is always the same
		negativeButton.setOnClickListener(OkCancelClickListener(this, CANCEL))
	}

	/**
	 * Both buttons use the brand accent color.
	 */
	open fun updateButtonColors() {
		// set brand color to the buttons
		val accentColor: Int = accentColor.getColor()
		positiveButton.setTextColor(accentColor)
		negativeButton.setTextColor(accentColor)
	}

	/**
	 * Subclasses can override this to change how the OK button is handled.
	 */
	open fun setupClickListeners() {
		// ok clicked forwarding
		positiveButton.setOnClickListener(OkCancelClickListener(this, OK))
	}

	companion object {
		/**
		 * CANCEL must match OkCancelClickListener.CANCEL, which decides how clicks are routed.
		 */
		private const val CANCEL = 0
		private const val OK = 1
	}
}
