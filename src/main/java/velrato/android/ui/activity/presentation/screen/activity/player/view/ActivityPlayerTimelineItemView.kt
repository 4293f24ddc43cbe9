/*
 * Row container for one timeline entry, laid out horizontally at wrap-content size with an end
 * margin of keyline1. setHighlighted swaps between the highlighted and the plain outline drawable.
 * It also sets the look of each ActivityPlayerTimelineItemImage child. When highlighted, the child
 * at the given position becomes current and the others pending; otherwise every image child is
 * pending.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.view

import android.content.Context
import android.widget.LinearLayout
import androidx.core.view.children
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityPlayerTimelineItemView(context: Context, private val itemListener: ActivityPlayerTimelineView.ItemListener) : LinearLayout(context) {

    init {
        orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.keyline1)
        setLayoutParams(layoutParams)
    }

    private fun setChildSelected(currentActivityPositionInSet: Int) {
        // Indices count all children, so a non-image child still takes a position. If the position
        // matches no image child, every image is marked pending.
        children.forEachIndexed { index, view ->
            if(view is ActivityPlayerTimelineItemImage) {
                if(index == currentActivityPositionInSet) {
                    view.markCurrent()
                }
                else {
                    view.markPending()
                }
            }
        }
    }

    /**
     * currentActivityPositionInSet is only used when isHighlighted is true.
     */
    fun setHighlighted(isHighlighted: Boolean, currentActivityPositionInSet: Int) {
        if(isHighlighted) {
            setBackground(context.getDrawable(R.drawable.player_timeline_item_outline_highlighted))
            setChildSelected(currentActivityPositionInSet)
        }
        else {
            setBackground(context.getDrawable(R.drawable.player_timeline_item_outline))
            children.forEach {
                if(it is ActivityPlayerTimelineItemImage) {
                    it.markPending()
                }
            }
        }
    }


}
