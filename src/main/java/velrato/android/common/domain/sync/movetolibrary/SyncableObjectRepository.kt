package velrato.android.common.domain.sync.movetolibrary

import velrato.android.common.VelratoAppBase

/**
 * Local store of a syncable type; the sync timestamp is kept in the prefs under the class name.
 */
abstract class SyncableObjectRepository<Syncable : SyncableObject> {

    abstract suspend fun findUnsynced(): List<Syncable>

    abstract suspend fun findUpdated(): List<Syncable>

    open suspend fun findPending(): List<Syncable> = listOf()

    open fun getLastLocalId(date: Long?): Long = 0

    open fun deleteLocal(maxPurgedLocalId: Long, date: Long?) {}

    /** Clears the local items that a finished sync started at [timestamp] leaves stale; a store that keeps them clears none. */
    open fun clearBefore(timestamp: Long) {}

    open fun getLastSyncTimestamp(trainerId: Long? = null): Long =
            VelratoAppBase.prefs.getLong(javaClass.name + ".last_sync", 0L)

    open fun setLastSyncTimestamp(timestamp: Long, trainerId: Long? = null) {
        VelratoAppBase.prefs.putLong(javaClass.name + ".last_sync", timestamp)
    }
}
