/*
 * Clickable text span that hands each tap to its OnClickListener; since updateDrawState skips the
 * base call, the span neither underlines nor recolors its text.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickSpan(val listener: OnClickListener): ClickableSpan() {

    interface OnClickListener {
        fun onSpanClicked()
    }

    override fun onClick(widget: View) {
        listener.onSpanClicked()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    companion object {
    }
}
