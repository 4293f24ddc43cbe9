package velrato.android.common.domain.sync.worker

/**
 * Name of the unique work a sync is enqueued under: syncs of one type replace or wait for each other.
 */
enum class SyncType(val type: String) {
    DEFAULT("sync"),
    PAYMENT("payment_sync")
}
