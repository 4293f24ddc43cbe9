/*
 * A strength-exercise editor panel. It inflates its own layout, injects its dependencies, then
 * wires the add-set button and the reps/time slider to a Listener that the owner supplies. The
 * owner reaches the sets container and add-set button through getters or the extension properties,
 * and sets the amount label and slider position from a timeBased flag. The listener must be
 * assigned before the user can tap add-set or move the slider.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.slider.SliderView
import velrato.android.ui.activity.presentation.screen.activity.editor.view.ActivityEditorStrengthView
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class StrengthEditorView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * These fields are filled by the injection in init; accentColor is read later in that same
     * init block.
     */
    @Inject
    lateinit var softKeyboardController: SoftKeyboardController
    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardScrollViewHelper
    @Inject
    lateinit var accentColor: AccentColor

    lateinit var listener: Listener

    init {
        // The layout must be inflated before any findViewById call below, or those calls find
        // nothing.
        View.inflate(context, R.layout.strength_editor_view, this)

        // Injection has to come before the stroke setup, which reads accentColor.
        Injector.viewComponent(this).inject(this)

        findViewById<ImageView>(R.id.add_set_button_background).setOnClickWithDefaultDelay {
            listener.onAddSetClicked()
        }
        (findViewById<ImageView>(R.id.add_set_button_background).background as RippleDrawable).getDrawable(0).apply {
            this as GradientDrawable
            // The stroke is 1dp wide in the current accent color, drawn as 3dp dashes with 3dp
            // gaps.
            this.setStroke(1.dpToPxInt(context), accentColor.currentColor(), 3.dpToPxInt(context).toFloat(), 3.dpToPxInt(context).toFloat())
        }

        findViewById<SliderView>(R.id.options_slider_view).listener = initSliderListener()
    }

    private fun initSliderListener(): SliderView.Listener = object : SliderView.Listener {
        // Drag start and stop are ignored; only the final selection is forwarded.
        override fun onDragStarted() {}

        override fun onDragStopped() {}

        override fun onOptionSelected(index: Int) {
            // The index follows the option order set in setInitialSliderType: 0 for reps, 1 for
            // time.
            listener.onSliderPositionChanged(index)
        }
    }

    fun getAddSetButton(): ConstraintLayout = findViewById(R.id.add_set_button)

    fun getSetsContainer(): ActivityEditorStrengthView = findViewById(R.id.sets_container)

    fun setAmountLabel(timeBased: Boolean) {
        findViewById<TextView>(R.id.set_amount_label).setText(if (timeBased) R.string.seconds_as_text else R.string.reps_as_text_short)
    }

    fun setInitialSliderType(timeBased: Boolean) {
        // The initial index matches that order, so a time-based exercise starts on 1.
        findViewById<SliderView>(R.id.options_slider_view).setOptions(listOf(R.string.reps_as_text_short, R.string.time), if (timeBased) 1 else 0)
    }

    interface Listener {

        fun onSetsChanged()
        fun onOptionsChanged()
        fun onAddSetClicked()
        fun onSliderPositionChanged(position: Int)
    }
}

/** [StrengthEditorView.getSetsContainer] and [StrengthEditorView.getAddSetButton], read as properties. */
val StrengthEditorView.setsContainer: ActivityEditorStrengthView
    get() = getSetsContainer()

val StrengthEditorView.addSetButton: ConstraintLayout
    get() = getAddSetButton()
