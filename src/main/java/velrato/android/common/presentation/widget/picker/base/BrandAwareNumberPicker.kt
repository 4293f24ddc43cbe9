/*
 * Base class for number pickers that take the app's accent color and expose their inner text
 * field. On construction it gets its dependencies from the view component, paints the selection
 * divider with the current accent color and gives the inner EditText its own ID. Every access to
 * that EditText goes through reflection on NumberPicker's private fields, so each method that
 * touches it wraps the work in try/catch and either logs or ignores a failure. setFormatter also
 * records the formatter and reshapes the text field.
 */
package velrato.android.common.presentation.widget.picker.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.keyboard.SimpleEditorActionListener
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.logging.Logger
import java.util.Random
import javax.inject.Inject

abstract class BrandAwareNumberPicker(context: Context?, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    /**
     * Last formatter passed to setFormatter, so callers can read it back; null until setFormatter
     * is first called.
     */
    var textFormatter: Formatter? = null

    /**
     * Filled by the injector in init and read once there to color the divider.
     */
    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Also filled in init; used only by hideKeyboard.
     */
    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    init {
        // Must run first: both lateinit fields are unset until this call, and reading accentColor
        // before it would throw.
        CommonInjector.getViewComponent(this).injectBrandAwareNumberPicker(this)

        setDividerColor(accentColor.currentColor())

        // Give the inner EditText a random ID, since by default all number pickers share the same ID.
        try {
            // Any failure, such as the private field being absent, is swallowed and the EditText
            // keeps its default ID.
            getEditText().id = Random().nextInt()
        } catch (e: Exception) {
        }
    }

    private fun getEditText(): EditText {
        // Looks up NumberPicker's private mInputText field by name; if it does not exist this
        // throws, which is why every caller catches exceptions.
        val inputText = NumberPicker::class.java.getDeclaredField("mInputText")
        inputText.isAccessible = true

        return inputText.get(this) as EditText
    }

    private fun setDividerColor(newColor: Int) {
        val dividerDrawable = ColorDrawable(newColor)
        val pickerFields = NumberPicker::class.java.declaredFields
        // Scans the fields instead of calling getDeclaredField, so a missing mSelectionDivider
        // leaves the default divider without throwing; break stops at the first match.
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    pf.set(this, dividerDrawable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                break
            }
        }
    }

    fun hideKeyboard() {
        try {
            // Hands the inner EditText to the controller's deferred call; reflection or controller
            // errors are logged, not thrown.
            softKeyboardController.showKeyboardExplicitlyDeferred(getEditText())
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun setFormatter(formatter: Formatter) {
        // super runs first so the picker uses the formatter even if the EditText changes below
        // fail, which are silently ignored.
        super.setFormatter(formatter)
        textFormatter = formatter

        try {
            val editText = getEditText()
            editText.filters = arrayOfNulls<InputFilter>(0) // Clear the default input filters
            editText.setPadding(0, 50, 0, 50) // Add some spacing on top/bottom of the text
        } catch (e: Exception) {
        }
    }

    fun setKeyboardActionListener(listener: SimpleEditorActionListener) {
        try {
            val editText = getEditText()
            // This and setNextFocusOn both write imeOptions, so whichever is called last decides
            // the IME action.
            editText.imeOptions = listener.action.id
            editText.setOnEditorActionListener(listener)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun setNextFocusOn(inputId: Int) {
        try {
            val editText = getEditText()
            editText.imeOptions = EditorInfo.IME_ACTION_NEXT
            // Sets the view that forward focus moves to from the text field; failures are ignored.
            editText.nextFocusForwardId = inputId
        } catch (e: Exception) {
        }
    }

}
