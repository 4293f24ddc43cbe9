/*
 * Hosts a callout layout that shows two text values plus edit and delete controls. updatePosition
 * places it above or below an anchor point and picks a background drawable that matches where the
 * anchor sits against the screen edges. Edit and delete clicks go through CallOutClickListener to
 * the optional Listener. The size tests and placement read calloutWidth and calloutHeight; both
 * start at 0, and while they stay 0 the callout is placed as if it had no size.
 */
package velrato.android.common.presentation.progress.detail.view.graph

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.common.presentation.keyboard.GlobalLayoutDispatcher
import velrato.android.virtuagym.pro.lasalle45.R

class CallOut(
    context: Context,
    attrs: AttributeSet,
) : RelativeLayout(context, attrs) {
    /**
     * Receives the edit and delete taps; the implementation is read from listener at click time,
     * so it may be set or replaced after construction.
     */
    interface Listener {
        fun onEdit()

        fun onDelete()
    }

    var listener: Listener? = null

    /**
     * Measured size of the callout in pixels, used by the edge tests and by updatePosition to
     * offset the callout from its anchor.
     */
    var calloutHeight = 0f
    var calloutWidth = 0f

    val container: LinearLayout
    val primaryValue: TextView
    val secondaryValue: TextView
    val modifyControls: LinearLayout

    /**
     * Last point passed to updatePosition, kept so the anchor can be read back after positioning.
     */
    var anchorX: Float = 0f
    var anchorY: Float = 0f

    init {
        // Inflated with no parent and then added below, so the layout becomes the single child of
        // this RelativeLayout.
        val view = inflate(context, R.layout.callout, null)
        container = view.findViewById(R.id.callout_container) as LinearLayout
        primaryValue = view.findViewById(R.id.primary_value) as TextView
        secondaryValue = view.findViewById(R.id.secondary_value) as TextView
        modifyControls = view.findViewById(R.id.modify_controls) as LinearLayout

        addView(view)

        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this))

        view
            .findViewById<ImageView>(R.id.edit)
            .setOnClickListener(CallOutClickListener(this, PRIMARY_ACTION))
        // Any action other than PRIMARY_ACTION is treated as delete by CallOutClickListener, so
        // the literal 1 leads to onDelete.
        view
            .findViewById<ImageView>(R.id.delete)
            .setOnClickListener(CallOutClickListener(this, 1))

        val tintColor = ContextCompat.getColor(context, R.color.fg_text_secondary)
        view.findViewById<ImageView>(R.id.edit).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        view.findViewById<ImageView>(R.id.delete).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Update the absolute position and styling based on desired position and the current size
     * Also flips the callout to the left when very close to the right edge
     *
     * @param x The x coordinate of the point to anchor the callout to
     * @param y The y coordinate of the point to anchor the callout to.
     */
    fun updatePosition(
        x: Float,
        y: Float,
    ) {
        this.anchorX = x
        this.anchorY = y

        // The left test is checked first, so if the callout is wide enough for both tests to
        // match, the left placement wins. With calloutWidth 200 and content_spacing at 16 px, x =
        // 50 gives posX 50, and x = 500 gives 500 - 100 = 400, which centres the callout.
        val posX =
            when {
                isNearLeftEdge(x) -> x
                isNearRightEdge(x) -> x - calloutWidth
                else -> x - calloutWidth / 2
            }

        val padding = resources.getDimensionPixelSize(R.dimen.content_spacing).toFloat()
        // Near the top, the callout hangs below the anchor; otherwise its bottom sits padding
        // pixels above the anchor.
        val posY =
            when {
                isNearTop(y) -> padding + y
                else -> y - calloutHeight - padding
            }

        val background =
            if (isNearLeftEdge(x)) {
                if (isNearTop(y)) {
                    R.drawable.callout_left_top
                } else {
                    R.drawable.callout_left_bottom
                }
            } else if (isNearRightEdge(x)) {
                if (isNearTop(y)) {
                    R.drawable.callout_right_top
                } else {
                    R.drawable.callout_right_bottom
                }
            } else {
                if (isNearTop(y)) {
                    R.drawable.callout_middle_top
                } else {
                    R.drawable.callout_middle_bottom
                }
            }

        this.x = posX
        this.y = posY
        container.setBackgroundResource(background)
    }

    /**
     * Measured against the full display width, not the parent's width. With a width of 1080,
     * calloutWidth 200 and keyline2 at 24 px, any x above 980 - 24 = 956 counts as near the right
     * edge.
     */
    fun isNearRightEdge(x: Float): Boolean {
        val rightEdge = context.resources.displayMetrics.widthPixels - calloutWidth / 2
        return x > rightEdge - resources.getDimensionPixelSize(R.dimen.keyline2)
    }

    fun isNearLeftEdge(x: Float): Boolean {
        val leftEdge = calloutWidth / 2 + resources.getDimensionPixelSize(R.dimen.content_spacing)
        return x < leftEdge
    }

    /**
     * True when there is not room above y for the callout's height plus content_spacing.
     */
    fun isNearTop(y: Float): Boolean {
        return y < calloutHeight + resources.getDimensionPixelSize(R.dimen.content_spacing)
    }

    fun setPrimaryValue(value: String?) {
        primaryValue.text = value
    }

    fun setSecondaryValue(value: String?) {
        secondaryValue.text = value
    }

    companion object {
        const val PRIMARY_ACTION = 0
    }
}
