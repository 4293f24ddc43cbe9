package velrato.android.common.domain.sync.movetolibrary

import velrato.android.networking.api.pagination.PaginationMetaJsonModel

/**
 * Base implementation for sync tasks.
 *
 * It handles sending unsynced and updated items and fetching the remote items page by page.
 */
internal abstract class SyncTask<Syncable : SyncableObject> {
    abstract val repository: SyncableObjectRepository<Syncable>

    abstract fun isSyncAllowed(): Boolean

    abstract suspend fun fetchPage(page: Int = 1)

    abstract suspend fun sendUnsyncedItem(item: Syncable)
    abstract suspend fun sendUpdatedItem(item: Syncable)

    open suspend fun fetchNextPage(paginationMeta: PaginationMetaJsonModel, timeBeforeRequest: Long) {
        // Another page exists while the items covered so far are fewer than the total, e.g. page 2
        // with 50 per page covers 100 of 120 results, so page 3 is fetched.
        if (paginationMeta.page * paginationMeta.per_page < paginationMeta.total_results) {
            fetchPage(paginationMeta.page + 1)
        } else {
            // Only after the last page arrives are local items older than the request time
            // cleared, so items the server no longer returns are dropped.
            clearLocal(timeBeforeRequest)
        }
    }

    open fun clearLocal(timeBeforeRequest: Long) {
        repository.clearBefore(timeBeforeRequest)
    }

    /**
     * Entrypoint for the sync task. This will send any unsynced items (if allowed) and updated items,
     * and then fetch the first page.
     */
    suspend fun sync() {
        // Unsynced items are sent only when allowed, but updated items are always sent and the
        // first page always fetched.
        if (isSyncAllowed()) {
            sendUnsynced()
        }

        sendUpdated()
        // Sending runs before fetching so the remote pages already include local changes.
        fetchPage()
    }

    private suspend fun sendUnsynced() {
        val unsynced = repository.getUnsynced()

        for (item in unsynced) {
            sendUnsyncedItem(item)
        }
    }

    open suspend fun sendUpdated() {
        val updated = repository.getUpdated()

        for (item in updated) {
            sendUpdatedItem(item)
        }
    }
}
