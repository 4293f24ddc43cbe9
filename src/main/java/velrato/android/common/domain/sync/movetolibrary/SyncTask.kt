package velrato.android.common.domain.sync.movetolibrary

import velrato.android.networking.api.pagination.PaginationMetaJsonModel

/**
 * Base implementation for sync tasks.
 *
 * It handles sending unsynced and updated items and fetching the remote items page by page.
 */
abstract class SyncTask<Syncable : SyncableObject> {
    abstract val repository: SyncableObjectRepository<Syncable>

    open fun isEnabled(): Boolean = true

    abstract suspend fun getRemoteChanges(page: Int = 1)

    abstract suspend fun sendPostRequest(item: Syncable)
    abstract suspend fun sendPutRequest(item: Syncable)

    open suspend fun handleApiResults(paginationMeta: PaginationMetaJsonModel, timeBeforeRequest: Long) {
        // Another page exists while the items covered so far are fewer than the total, e.g. page 2
        // with 50 per page covers 100 of 120 results, so page 3 is fetched.
        if (paginationMeta.page * paginationMeta.per_page < paginationMeta.total_results) {
            getRemoteChanges(paginationMeta.page + 1)
        } else {
            // Only after the last page arrives are local items older than the request time
            // cleared, so items the server no longer returns are dropped.
            clearLocal(timeBeforeRequest)
            setLastSyncTimestamp(timeBeforeRequest)
        }
    }

    open fun setLastSyncTimestamp(timestamp: Long) = repository.setLastSyncTimestamp(timestamp)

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
        if (isEnabled()) {
            sendUnsynced()
        }

        sendUpdated()
        // Sending runs before fetching so the remote pages already include local changes.
        getRemoteChanges()
    }

    private suspend fun sendUnsynced() {
        val unsynced = repository.findUnsynced()

        for (item in unsynced) {
            sendPostRequest(item)
        }
    }

    open suspend fun sendUpdated() {
        val updated = repository.findUpdated()

        for (item in updated) {
            sendPutRequest(item)
        }
    }
}
