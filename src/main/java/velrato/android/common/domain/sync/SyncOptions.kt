/*
 * Anything naming a sync whose timestamp is stored under its key.
 */
package velrato.android.common.domain.sync

interface SyncOptions {
    val key: String
}
