/*
 * Base for dialogs with one button. After the base onCreate has built the layout, it wires the
 * button to a DispatchingClickListener, sets the button's label from buttonTextResId and tints its
 * text with the accent colour.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.brightcove.player.mediacontroller.buttons.DispatchingClickListener
import com.google.android.material.button.MaterialButton
import velrato.android.virtuagym.pro.lasalle45.R

abstract class SingleButtonDialog(context: Context) : BrandAwareBaseDialog(context) {
	override val layoutId: Int = R.layout.dialog_base_single_button

	open fun updateButtonColor() {
		val button: MaterialButton = findViewById(R.id.button)
		button.setTextColor(accentColor.getColor())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Has to run first, because the button exists and accentColor is injected only after the
		// base onCreate.
		super.onCreate(savedInstanceState)

		val button: MaterialButton = findViewById(R.id.button)
		button.setOnClickListener(DispatchingClickListener(this))
		button.setText(buttonTextResId)

		updateButtonColor()
	}

	abstract fun onButtonClicked(dialog: Dialog)

	@get:StringRes
	abstract val buttonTextResId: Int
}
