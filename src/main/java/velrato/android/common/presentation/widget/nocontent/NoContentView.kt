/*
 * An empty-state panel, hidden on creation, that shows an optional image, message and action
 * button. The setContent methods hide any part whose value is null (or, for the button, empty), so
 * only what the caller passes is shown. No method here makes the panel itself visible; callers
 * change its visibility. tintImage is the only reader of the injected PrimaryColor.
 */
package velrato.android.common.presentation.widget.nocontent

import android.content.Context
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setGone
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_no_content.view.*
import javax.inject.Inject

class NoContentView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    init {
        inflate(context, R.layout.widget_no_content, this)
        visibility = View.GONE
        if (!isInEditMode) {
            // Injection is skipped in the layout editor, so primaryColor stays uninitialised there
            // and tintImage would throw.
            CommonInjector.getViewComponent(this).injectNoContentView(this)
        }
    }

    private fun setImageView(@DrawableRes drawableResId: Int?) {
        // A null resource hides the image instead of leaving a previous image showing.
        if (drawableResId != null) {
            image.setVisible()
            image.setImageResource(drawableResId)
        } else {
            image.setGone()
        }
    }

    private fun setTextView(noContentText: Int?) {
        if (noContentText != null) {
            text.setVisible()
            text.setText(noContentText)
        } else {
            text.setGone()
        }
    }

    fun tintImage() {
        image.setColorFilter(primaryColor.currentColor())
    }

    fun setContentRes(@DrawableRes drawableRes: Int?, @StringRes stringRes: Int?) {
        setImageView(drawableRes)
        setTextView(stringRes)
    }

    fun setContentText(@DrawableRes drawableRes: Int?, text: String?) {
        setImageView(drawableRes)
        // This call resolves to the String? overload at the end of the class, not the resource-id
        // one.
        setTextView(text)
    }

    /**
     * Sets an action at the end of a NoContentView.
     * If no buttonText is given, then no button will be shown.
     */
    fun setContentAndAction(@DrawableRes drawableRes: Int?, text: String?, buttonText: String?, action: () -> Unit) {
        setImageView(drawableRes)
        setTextView(text)

        // Both null and "" count as no button: the button and its label are hidden and the action
        // is never attached.
        if (!buttonText.isNullOrEmpty()) {
            no_content_button.setVisible()
            no_content_button_text.setVisible()

            no_content_button_text.setText(buttonText)
            no_content_button.setOnClickWithDefaultDelay { action() }
        } else {
            no_content_button.setGone()
            no_content_button_text.setGone()
        }
    }

    /**
     * Change the size of the image
     */
    fun setImageSize(height: Int, width: Int) {
        // This reuses the params the image got from inflation. The values are raw pixels or
        // constants such as MATCH_PARENT. Reassigning the params requests a new layout.
        val layoutParams = image.layoutParams
        layoutParams.height = height
        layoutParams.width = width
        image.layoutParams = layoutParams
    }

    /**
     * Change the text shown when there is no content
     */
    fun setText(resId: Int) {
        // Unlike setContentRes, this does not change the text's visibility, so text hidden earlier
        // by a null stays hidden.
        text.setText(resId)
    }

    fun setText(newText: String) {
        text.text = newText
    }

    private fun setTextView(noContentText: String?) {
        if (noContentText != null) {
            text.setVisible()
            text.text = noContentText
        } else {
            text.setGone()
        }
    }
}
