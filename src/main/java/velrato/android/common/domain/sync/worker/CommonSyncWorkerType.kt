/*
 * Pairs the IAB payment worker class with the name "iab_payment_sync" and the PAYMENT sync type.
 */
package velrato.android.common.domain.sync.worker

enum class CommonSyncWorkerType(val type: SyncWorkerManager.SyncWorkerType) {
    IAB_PAYMENT_SYNC(SyncWorkerManager.SyncWorkerType("iab_payment_sync", IABPaymentSyncWorker::class.java, SyncType.PAYMENT))
}
