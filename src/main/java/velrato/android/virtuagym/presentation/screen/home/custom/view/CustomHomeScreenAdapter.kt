/*
 * Builds the custom home screen list adapter by registering three delegate adapters, for header,
 * tile and banner, each under its own view-type key. The tile delegate gets the listener passed to
 * the constructor.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

class CustomHomeScreenAdapter(tileListener: CustomHomeScreenItemTileDelegateAdapter.Listener) : MultiViewTypeAdapter() {

    override var delegateAdapters: SparseArray<ViewTypeDelegateAdapter> = SparseArray()

    init {
        setHasStableIds(false)
        // View types: header, tile, banner
        delegateAdapters.put(Int.MAX_VALUE, CustomHomeScreenItemHeaderDelegateAdapter())
        // View type keys count down from Int.MAX_VALUE and must stay unique.
        delegateAdapters.put(Int.MAX_VALUE - 1, CustomHomeScreenItemTileDelegateAdapter(tileListener))
        // The banner rows use Int.MAX_VALUE - 2, the third key counting down.
        delegateAdapters.put(Int.MAX_VALUE - 2, CustomHomeScreenItemBannerDelegateAdapter())
    }
}
