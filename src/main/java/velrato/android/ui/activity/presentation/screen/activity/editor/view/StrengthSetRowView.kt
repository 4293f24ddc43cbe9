/*
 * Shows one strength-training set as an editable row with a numbered set value field, an optional
 * weight field, a rest duration and a remove icon. Every user action is reported through Listener
 * together with the row's position. The constructor injects dependencies, inflates one of two
 * layouts depending on showWeights, wires click, focus, text and keyboard-next handlers, and
 * finally calls bindSet to fill the views from sets. Typed set values are clamped to a range that
 * depends on the set type before they are reported. Keyboard display waits keyboardFocusDelay in a
 * coroutine on the injected lifecycle.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.disableTextSelection
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setOnNextAction
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.color.ColorConverter
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_activity_editor_strength_set_weight.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The constructor takes the row's data, so the view cannot be built from XML; bindSet can later
 * rebind the same row to another index of sets.
 */
@SuppressLint("ViewConstructor")
class StrengthSetRowView(
    context: Context,
    var position: Int,
    private val sets: List<StrengthSet>,
    val showWeights: Boolean,
    val listener: Listener?
) : FrameLayout(context) {

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    @Inject
    lateinit var lifecycle: Lifecycle

    /**
     * Assigned only in bindSet. The range getters and the clamping watcher read it, so it is
     * usable once init reaches its closing bindSet call.
     */
    internal lateinit var set: StrengthSet
    /**
     * Kept so setTextWithoutListener can detach the clamping watcher; it stays null until
     * initSetValueInput registers it.
     */
    private var setValueTextWatcher: TextWatcher? = null
    /**
     * Stays null when showWeights is false, because no weight field is inflated then.
     */
    internal var weightTextWatcher: TextWatcher? = null
    /**
     * Delay in milliseconds before a field is focused and the soft keyboard is requested.
     */
    internal var keyboardFocusDelay = 200L

    init {
        // Must run first, because accentColor is read further down while the inputs are wired.
        InjectorActivityUI.viewComponent(this).injectStrengthSetRowView(this)

        // Both layouts provide the set value, rest and close views; only the weight layout adds
        // weight_input, its background and weight_unit.
        if (showWeights) {
            inflate(R.layout.widget_activity_editor_strength_set_weight, true)

            initSetValueInput()

            weight_input.disableTextSelection()
            weight_input_background.setOnClickWithDefaultDelay {
                listener?.onSetValueClicked(position)
                showKeyboardForWeightInput()
            }
            weight_input.setOnClickWithDefaultDelay(StrengthSetRowViewInitWeightInputClickListenersClosure2(this))

            // Text selection
            weight_input.highlightColor = ColorConverter.withAlpha(accentColor.getColor(), 20)
            // The focused weight field gets the accent tint and the unfocused one a transparent
            // tint, mirroring StrengthSetRowFocusListener.
            weight_input.setOnFocusChangeListener { _, hasFocus ->
                val tint = if (hasFocus) accentColor.getColor() else ContextCompat.getColor(context, R.color.transparent)
                ViewCompat.setBackgroundTintList(weight_input, ColorStateList.valueOf(tint))
            }
            val weightWatcher = StrengthSetRowViewInitWeightInputTextChangeListenerInlinedDoAfterTextChangedClosure(this)
            weight_input.addTextChangedListener(weightWatcher)
            // Stored so bindSet can replace the weight text while this watcher is detached.
            weightTextWatcher = weightWatcher
            weight_input.setOnNextAction {
                listener?.onKeyboardNext(position)
            }
        } else {
            inflate(R.layout.widget_activity_editor_strength_set, true)

            initSetValueInput()
        }

        rest_value_input_background.setOnClickWithDefaultDelay {
            listener?.onRestValueClicked(position)
        }

        close_icon.setOnClickListener(MultiViewClickListener())

        // Binding last means the watchers already exist, and bindSet detaches them, so the initial
        // data raises no onSetValueChanged.
        bindSet(position)
    }

    interface Listener {
        fun onSetValueChanged(position: Int, newSetValue: Int)
        fun onSetValueClicked(position: Int)
        fun onKeyboardNext(position: Int)
        fun onRestValueClicked(position: Int)
        fun onSetValueFocused(position: Int)
        fun onRemoveClicked(position: Int)
        fun onWeightChanged(position: Int, newWeight: Weight)
    }

    /**
     * REPS sets accept at most 225 and every other set type at most 900.
     */
    private val setMaxValue: Int
        get() = if (set.setType == SetType.REPS) 225 else 900

    /**
     * Both branches give 1, so the lower bound is 1 for every set type.
     */
    private val setMinValue: Int
        get() = when (set.setType) {
            SetType.REPS -> 1
            else -> 1
        }

    /**
     * Detaches the given watcher, replaces the whole text, then reattaches it, so programmatic
     * text raises no callback from that watcher. With a null watcher nothing is detached and any
     * attached watcher still fires.
     */
    fun AppCompatEditText.setTextWithoutListener(s: String, listener: TextWatcher?) {
        if (listener != null) {
            this.removeTextChangedListener(listener)
        }
        val editable = editableText
        editable.replace(ZERO, editable.length, s)
        if (listener != null) {
            this.addTextChangedListener(listener)
        }
    }

    /**
     * After the delay the safe call skips the request if the weight view cannot be found; the
     * coroutine belongs to the injected lifecycle's scope.
     */
    private fun showKeyboardForWeightInput() {
        lifecycle.coroutineScope.launch {
            delay(keyboardFocusDelay)
            weight_input?.let { softKeyboardController.showKeyboardDeferred(it) }
        }
    }

    private inner class StrengthSetRowFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                ViewCompat.setBackgroundTintList(set_value_input, ColorStateList.valueOf(accentColor.getColor()))
                listener?.onSetValueFocused(position)
            } else {
                ViewCompat.setBackgroundTintList(set_value_input, ColorStateList.valueOf(ContextCompat.getColor(set_value_input.context, R.color.transparent)))
                // Leaving the field empty restores the minimum, "1", with the watcher detached, so
                // the listener is not told about the restored value.
                if (set_value_input.text.isNullOrEmpty()) {
                    set_value_input.setTextWithoutListener(setMinValue.toString(), setValueTextWatcher)
                }
            }
        }
    }

    private inner class MultiViewClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onRemoveClicked(position)
        }
    }

    private fun initSetValueInput() {
        set_value_input.disableTextSelection()

        set_value_input_background.setOnClickWithDefaultDelay {
            listener?.onSetValueClicked(position)
            showKeyboardForSetValueInput()
        }

        set_value_input.setOnClickWithDefaultDelay {
            listener?.onSetValueClicked(position)
        }

        // Text selection
        set_value_input.highlightColor = ColorConverter.withAlpha(accentColor.getColor(), 20)
        set_value_input.setOnFocusChangeListener(StrengthSetRowFocusListener())
        // For a REPS set, typing 300 rewrites the text to "225" and reports 225, and typing 0
        // rewrites it to "1" and reports 1. Empty or non-numeric text throws
        // NumberFormatException, which is swallowed, so nothing is reported. The rewrite detaches
        // this same watcher, which prevents it from re-entering.
        setValueTextWatcher = set_value_input.addTextChangedListener(
            afterTextChanged = {
                it?.let {
                    try {
                        var newValue = it.toString().toInt()
                        val min = setMinValue
                        val max = setMaxValue
                        if (newValue > max) {
                            set_value_input.setTextWithoutListener(max.toString(), setValueTextWatcher)
                            newValue = max
                        } else if (newValue < min) {
                            set_value_input.setTextWithoutListener(min.toString(), setValueTextWatcher)
                            newValue = min
                        }
                        listener?.onSetValueChanged(position, newValue)
                    } catch (ignored: NumberFormatException) {}
                }
            }
        )
        // With a weight field, Next moves the keyboard to the weight input. Otherwise the parent
        // receives onKeyboardNext.
        set_value_input.setOnNextAction {
            if (showWeights) {
                showKeyboardForWeightInput()
            } else listener?.onKeyboardNext(position)
        }
    }

    private fun showKeyboardForSetValueInput() {
        lifecycle.coroutineScope.launch {
            delay(keyboardFocusDelay)
            set_value_input?.requestFocus()
            set_value_input?.selectAll()
            // Unlike the weight path, this path focuses the field and selects all of its text
            // first, so typing overwrites the current value.
            softKeyboardController.showKeyboardDeferred(set_value_input)
        }
    }

    /**
     * Position must be a valid index into sets, or sets[position] throws. The displayed number is
     * one-based, so position 0 shows "1". The remove icon is hidden when sets holds a single
     * entry.
     */
    fun bindSet(position: Int) {
        this.position = position
        this.set = sets[position]

        // Set number
        set_number.text = (this.position + 1).toString()

        // Set value input
        set_value_input.setTextWithoutListener(set.reps.toString(), setValueTextWatcher)
        // After a rebind a focused field keeps its whole value selected, ready to be overwritten.
        if (set_value_input.hasFocus()) set_value_input.selectAll()

        if (showWeights) {
            weight_input.setTextWithoutListener(set.weight.getFormattedValue(), weightTextWatcher)
            if (weight_input.hasFocus()) weight_input.selectAll()
            weight_unit.text = resources.getString(set.weight.unit.nameResId)
        }

        // The remove icon
        if (sets.size == 1) close_icon.setGone()
        else close_icon.setVisible()

        // Rest value
        rest_value.text = resources.getString(R.string.rest_as_unit, set.duration)
    }

    /**
     * ZERO is the start offset for the full-text replace. onInputFocusChanged creates a fresh
     * StrengthSetRowFocusListener for the given row and runs its focus logic.
     */
    companion object {
        private const val ZERO = 0

        /** The set value field's focus handling, for StrengthSetRowFocusListener. */
        fun onInputFocusChanged(row: StrengthSetRowView, view: View, hasFocus: Boolean) =
            row.StrengthSetRowFocusListener().onFocusChange(view, hasFocus)
    }
}
