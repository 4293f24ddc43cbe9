/*
 * Sends each list row to one of three injected delegates by view type: header, device or Google
 * Fit. The delegates are registered, and given their listeners, only when the adapter is attached,
 * so its owner must set both listeners first.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import javax.inject.Inject

class ConnectionOverviewAdapter @Inject constructor() : MultiViewTypeAdapter() {

    @Inject
    lateinit var deviceItemDelegate: ConnectionDeviceItemDelegateAdapter

    @Inject
    lateinit var googleFitItemDelegate: ConnectionGoogleFitItemDelegateAdapter

    @Inject
    lateinit var headerItemDelegate: ConnectionHeaderItemDelegateAdapter

    /**
     * Both listeners are unset lateinit fields until the owner assigns them. Attaching before then
     * throws.
     */
    lateinit var deviceItemListener: ConnectionDeviceItemDelegateAdapter.Listener
    lateinit var googleFitItemListener: ConnectionGoogleFitItemDelegateAdapter.Listener

    init {
        setHasStableIds(false)
    }

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    /**
     * SparseArray.put replaces existing keys, so a repeated attach overwrites the same three
     * entries. Before the first attach the map is empty.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        deviceItemDelegate.listener = deviceItemListener
        googleFitItemDelegate.listener = googleFitItemListener
        delegateAdapters.put(ListItemType.HEADER, headerItemDelegate)
        delegateAdapters.put(ListItemType.DEVICE, deviceItemDelegate)
        delegateAdapters.put(ListItemType.GOOGLE_FIT, googleFitItemDelegate)
    }

    /**
     * Keys into delegateAdapters. They must stay distinct, since each one selects a single
     * delegate.
     */
    object ListItemType {
        const val HEADER = 0
        const val DEVICE = 1
        const val GOOGLE_FIT = 2
    }
}
