package velrato.android.common.presentation.adapter

/**
 * An object with a recyclerview viewtype, used by [MultiViewTypeAdapter].
 */
interface ListItem {
    val viewType: Int
    /**
     * Defaults to 0, so items that don't override it share one id while the adapter uses stable
     * ids.
     */
    val stableId: Long
        get() = 0L
}
