package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view

import android.net.Uri

/**
 * Opens the update's app link when its highlighted text is tapped.
 */
class HighlightedTextListener(private val holder: StreamItemBaseViewHolder, private val link: String) : ClickSpan.OnClickListener {
    override fun onSpanClicked() {
        holder.deeplinkHandler.handleDeepLink(Uri.parse(link), null)
    }
}
