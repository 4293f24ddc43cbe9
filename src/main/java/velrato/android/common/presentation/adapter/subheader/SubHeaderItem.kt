package velrato.android.common.presentation.adapter.subheader

import velrato.android.common.presentation.adapter.ListItem

/**
 * The [ListItem] equivalent of Section Headers, used in lists with heterogeneous content.
 */
class SubHeaderItem(
    val ordinal: Int,
    val titleResId: Int
) : ListItem {

    /**
     * Counts down from the top of the Long range, so header ids stay distinct from small positive
     * ids of other items. For example, ordinal 2 gives Long.MAX_VALUE - 2.
     */
    override val stableId: Long
        get() = Long.MAX_VALUE - ordinal

    /**
     * Must match the key this item's delegate is registered under in delegateAdapters.
     */
    override val viewType: Int
        get() = 1
}
