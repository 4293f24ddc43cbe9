package velrato.android.common.domain.sync.task.foodinstance

interface ItemsDownLoadedListener<T> {
    /** Handles one downloaded batch; returns the Single that stores it. */
    fun onItemsDownloaded(items: List<T>): Any
}
