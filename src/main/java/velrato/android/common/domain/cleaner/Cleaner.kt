/*
 * Contract for clearing stored data and sync timestamps as a whole or in part, mostly as suspend
 * calls.
 */
package velrato.android.common.domain.cleaner

import velrato.android.common.domain.model.club.Club

interface Cleaner {

    fun resetSyncTimestamps()

    suspend fun clearAllData()

    suspend fun cleanClubLinkedData(clubs: List<Club>)

    suspend fun cleanUnitRelatedData()
}
