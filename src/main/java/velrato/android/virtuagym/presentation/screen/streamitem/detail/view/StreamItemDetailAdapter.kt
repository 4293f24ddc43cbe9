/*
 * Drives the detail list by reusing the view-type delegates of a StreamAdapter and registering a
 * comment-item delegate beside them, so stream rows and comment rows share one map. Like and
 * unlike taps on comment rows are reported to the Listener passed in.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.view

import android.util.SparseArray

import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.StreamItemDetailCommentItem
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamAdapter

class StreamItemDetailAdapter(val listener: StreamItemDetailAdapter.Listener) : MultiViewTypeAdapter() {

    /**
     * Implemented by the activity, which turns these taps into like or unlike requests.
     */
    interface Listener {
        fun onLikeClicked(item: StreamItemDetailCommentItem)
        fun onUnlikeClicked(item: StreamItemDetailCommentItem)
    }

    val streamAdapter = StreamAdapter()

    /**
     * Each read writes into streamAdapter's own SparseArray, replacing key 0 with a new comment
     * delegate.
     */
    override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter>
        get() = streamAdapter.delegateAdapters.apply {
            // Comment items are registered under view type 0
            put(0, StreamItemDetailCommentItemDelegateAdapter(listener))
        }
}
