/*
 * Builds a card with a left and a right button, each a CardView with its own label, and both
 * labels coloured with the injected accent colour. The single constructor inflates the layout,
 * injects accentColor and only then colours the labels, since accentColor is lateinit and unset
 * before injection. Click listeners, label texts and the highlight are applied afterwards by
 * callers, and each setter finds its views by id on every call.
 */
package velrato.android.common.presentation.widget.card.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

/**
 * Has only a Context constructor, so it can be created from code but not inflated from XML, which
 * needs an AttributeSet constructor.
 */
class DoubleButtonActionCard : RelativeLayout {

    @Inject
    lateinit var accentColor: AccentColor

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(
                R.layout.widget_double_button_action_card,
                this,
              true
        )
        CommonInjector.getViewComponent(this).injectDoubleButtonActionCard(this)
        // Both labels start in the accent colour; highlightLeftButton later overrides the left
        // one.
        setLeftButtonTextColor(accentColor.currentColor())
        setRightButtonTextColor(accentColor.currentColor())
    }

    private fun setLeftButtonTextColor(colorId: Int) {
        findViewById<TextView>(R.id.bottom_left_action_button_text).setTextColor(colorId)
    }

    private fun setRightButtonTextColor(colorId: Int) {
        findViewById<TextView>(R.id.bottom_right_action_button_text).setTextColor(colorId)
    }

    /**
     * Highlighting inverts the left button, with a white label on an accent-coloured background;
     * nothing here undoes it, and the right button keeps its accent label.
     */
    fun highlightLeftButton() {
        setLeftButtonTextColor(resources.getColor(com.brightcove.player.R.color.white))
        findViewById<CardView>(R.id.bottom_left_action_button).setCardBackgroundColor(accentColor.currentColor())
    }

    /**
     * The listener goes through setOnClickWithDefaultDelay, and clickable is then set to true
     * explicitly so the button reacts to taps.
     */
    fun setLeftButtonClickListener(listener: (View) -> Unit) {
        findViewById<CardView>(R.id.bottom_left_action_button).setOnClickWithDefaultDelay(listener)
        findViewById<CardView>(R.id.bottom_left_action_button).isClickable = true
    }

    fun setLeftButtonText(@StringRes textId: Int) {
        findViewById<TextView>(R.id.bottom_left_action_button_text).setText(textId)
    }

    /**
     * Same as the left button: delayed click wrapper first, then clickability switched on.
     */
    fun setRightButtonClickListener(listener: (View) -> Unit) {
        findViewById<CardView>(R.id.bottom_right_action_button).setOnClickWithDefaultDelay(listener)
        findViewById<CardView>(R.id.bottom_right_action_button).isClickable = true
    }

    fun setRightButtonText(@StringRes textId: Int) {
        findViewById<TextView>(R.id.bottom_right_action_button_text).setText(textId)
    }
}
