/*
 * Extends the stream list's view types with two profile-specific ones, so a single RecyclerView
 * can show a profile header, stats and stream items.
 */
package velrato.android.virtuagym.presentation.screen.profile.view

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.UserProfileHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.profile.view.stats.view.UserProfileStatsItemDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.view.adapter.StreamAdapter

class UserProfileAdapter : MultiViewTypeAdapter() {
    val streamAdapter = StreamAdapter()

    /**
     * Each read takes streamAdapter's delegates and puts the header at key 0 and the stats at key
     * 1. SparseArray.put replaces any stream delegate already stored under those keys.
     */
    override val delegateAdapters: SparseArray<ViewTypeDelegateAdapter> get() {
        val delegates = streamAdapter.delegateAdapters
        delegates.put(0, UserProfileHeaderItemDelegateAdapter())
        delegates.put(1, UserProfileStatsItemDelegateAdapter())
        return delegates
    }
}
