/*
 * Maps each stream row type to the delegate that builds and binds its rows, covering the four
 * StreamItem types and StreamItemMessage.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItemMessage

/**
 * Shows stream items; screens with more row types add their delegates to this table.
 */
class StreamAdapter : MultiViewTypeAdapter() {

    /**
     * Keys are the viewType values the items report, so a new item type needs an entry here. The
     * StreamItem delegates get a lambda that reads itemCount each time it is called, not once at
     * construction.
     */
    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(StreamItem.VIEW_TYPE_DEFAULT, StreamItemDefaultDelegateAdapter { itemCount })
        put(StreamItem.VIEW_TYPE_DETAIL, StreamItemDetailDelegateAdapter { itemCount })
        put(StreamItem.VIEW_TYPE_BLOCKED, StreamItemBlockedDelegateAdapter { itemCount })
        put(StreamItem.VIEW_TYPE_HIGHLIGHTED_TEXT, StreamItemHighlightedTextDelegateAdapter { itemCount })
        put(StreamItemMessage.VIEW_TYPE, StreamItemMessageDelegateAdapter())
    }
}
