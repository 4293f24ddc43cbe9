/*
 * Builds a clickable card row with a text label and a chevron, inflated from its own layout and
 * coloured with the injected accent colour. Both constructors run initView, which inflates the
 * layout into this view, injects accentColor and then paints the label. The setters afterwards
 * look the child views up by id on each call.
 */
package velrato.android.common.presentation.widget.card.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ActionCard : ConstraintLayout {

    /**
     * Filled by injectActionCard in initView; reading it before that call throws because it is
     * lateinit.
     */
    @Inject
    lateinit var accentColor: AccentColor

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    fun hideChevron() {
        findViewById<BrandAwareImageView>(R.id.chevron).setGone()
    }

    /**
     * The order matters: the layout must be inflated before findViewById can find the label, and
     * injection must happen before accentColor is read.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_action_card, this, true)
        CommonInjector.getViewComponent(this).injectActionCard(this)

        setTextColor(accentColor.currentColor())
    }

    /**
     * The listener goes through setOnClickWithDefaultDelay, and clickability is then set
     * explicitly so the card reacts to taps.
     */
    fun setCardClickListener(listener: (View) -> Unit) {
        findViewById<CardView>(R.id.bottom_action_button).setOnClickWithDefaultDelay(listener)
        findViewById<CardView>(R.id.bottom_action_button).isClickable = true
    }

    fun setText(@StringRes textId: Int) {
        findViewById<TextView>(R.id.bottom_action_button_text).setText(textId)
    }

    /**
     * Despite its name, colorId is passed straight to setTextColor, so it must be a resolved
     * colour value, not a resource id.
     */
    fun setTextColor(colorId: Int) {
        findViewById<TextView>(R.id.bottom_action_button_text).setTextColor(colorId)
    }

    /**
     * Takes a Gravity value, which is applied to the label as is.
     */
    fun setTextGravityAlignment(gravitiyAlignment: Int) {
        findViewById<TextView>(R.id.bottom_action_button_text).gravity = gravitiyAlignment
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.bottom_action_button_text).text = text
    }
}
