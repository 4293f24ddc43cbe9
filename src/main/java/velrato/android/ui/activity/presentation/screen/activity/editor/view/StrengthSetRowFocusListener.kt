/*
 * Handles focus changes for a strength set row: kind 0 drives the weight input, and any other kind
 * hands the event to StrengthSetRowView.onInputFocusChanged. When the weight input gains focus, it
 * is tinted with the row's accent color and a set-value click is reported for the row's position.
 * When it loses focus, the tint becomes transparent.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import android.content.res.ColorStateList
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import velrato.android.common.extensions.formatDecimal
import velrato.android.virtuagym.pro.lasalle45.R

class StrengthSetRowFocusListener(
    private val rowView: StrengthSetRowView,
    private val kind: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, isFocused: Boolean) {
        when (kind) {
            0 -> onSetValueFocusChanged(view, isFocused)
            else -> StrengthSetRowView.onInputFocusChanged(rowView, view, isFocused)
        }
    }

    private fun onSetValueFocusChanged(view: View, isFocused: Boolean) {
        if (isFocused) {
            ViewCompat.setBackgroundTintList(rowView.findViewById(R.id.weight_input), ColorStateList.valueOf(rowView.accentColor.getColor()))
            // The listener may be null, and then only the tint changes.
            rowView.listener?.onSetValueClicked(rowView.position)
        } else {
            ViewCompat.setBackgroundTintList(
                rowView.findViewById<AppCompatEditText>(R.id.weight_input),
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        rowView.findViewById<AppCompatEditText>(R.id.weight_input).context,
                        R.color.transparent
                    )
                )
            )

            val placeholder = rowView.findViewById<AppCompatEditText>(R.id.weight_input).text
            // Empty text fails to parse in the weight watcher and is ignored there. On blur the
            // field is refilled with the formatted zero, passing the row's weightTextWatcher to
            // setTextWithoutListener.
            if (placeholder.isNullOrEmpty()) {
                val zeroWeight = formatDecimal(0f)
                with(rowView) {
                    findViewById<AppCompatEditText>(R.id.weight_input).setTextWithoutListener(zeroWeight, weightTextWatcher)
                }
            }
        }
    }
}
