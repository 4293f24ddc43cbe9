/*
 * Renders the group detail list using every delegate of a StreamAdapter, plus a group header
 * delegate under view type 0.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamAdapter

class GroupDetailAdapter : MultiViewTypeAdapter() {

    val streamAdapter: StreamAdapter = StreamAdapter()

    /**
     * Rebuilt on every read: key 0 of the stream adapter's delegate array is set, replacing any
     * delegate held there.
     */
    override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter> get() {
        val adapters = streamAdapter.delegateAdapters
        adapters.put(0, GroupDetailHeaderItemDelegateAdapter())
        return adapters
    }
}
