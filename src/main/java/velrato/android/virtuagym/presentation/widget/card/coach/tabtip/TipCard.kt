/*
 * Shows a dismissible tip bubble: on creation it injects its dependencies, inflates its layout,
 * tints the card with the current primary color and hides itself. A caller reveals it with
 * showTip, which fills in the title and explanation and keeps the listener, and can move the
 * pointer along the card with setPointerOffsets. Injection must come before the tint, since
 * primaryColor is only set by it.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.tabtip

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.listeners.card.CardClickListener

import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class TipCard (context : Context, attrs : AttributeSet?) : RelativeLayout(context, attrs) {

    @Inject lateinit var primaryColor: PrimaryColor

    var listener : Listener? = null

    init {
        Injector.viewComponent(this).inject(this)
        LayoutInflater.from(context).inflate(R.layout.widget_tip_card, this, true)
        // The color is read once, at construction.
        findViewById<ConstraintLayout>(R.id.card).backgroundTintList = ColorStateList
                .valueOf(primaryColor.currentColor())
        findViewById<ImageButton>(R.id.close_icon).setOnClickListener(CardClickListener(this))
        // The card starts hidden, and only showTip makes it visible.
        visibility = GONE
    }

    fun showTip(title : String, explanation: String, listener: Listener) {
        visibility = VISIBLE
        findViewById<TextView>(R.id.card_title).text = title
        findViewById<TextView>(R.id.card_explanation).text = explanation
        this.listener = listener
    }

    /**
     * Zero widths with weights make the two spaces share the row in proportion; for offsetLeft 3
     * and offsetRight 5, the right space gets weight 2 and the left space also gets weight 2.
     */
    fun setPointerOffsets(offsetLeft: Int, offsetRight: Int) {
        val spaceRight = findViewById<Space>(R.id.pointer_space_right)
        val leftParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (offsetRight - offsetLeft).toFloat())
        spaceRight.layoutParams = leftParams

        val spaceLeft = findViewById<Space>(R.id.pointer_space_left)
        val rightParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (offsetLeft-1).toFloat())
        spaceLeft.layoutParams = rightParams
    }

    interface Listener {
        fun onTipClicked()
    }

}
