/*
 * Writes coach clients to the local database and copies the chosen client into preferences. Saving
 * clears the dirty flag and then updates the row through an UpdateCoachClient operation. Replacing
 * runs ReplaceCoachClients, as a suspend call for a list or as an Rx Single for one client, and
 * passes storeSelectedCoachClient as its callback. The preference keys come from
 * CoachClientRepository, which reads the selected ids back, so both classes must agree on the keys
 * and how values are encoded.
 */
package velrato.android.coaching.domain.db.client

import velrato.android.coaching.domain.db.client.operation.ReplaceCoachClients
import velrato.android.coaching.domain.db.client.operation.UpdateCoachClient
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.logging.Logger

import javax.inject.Inject

import rx.Single

class CoachClientDataMapper @Inject constructor() : DataMapper() {

    @Inject
    lateinit var mapper: CoachClientMapper

    /**
     * Stores the client as the server now holds it (no longer dirty), updating its row.
     */
    fun saveCoachClient(coachClient: CoachClient): Single<Int> {
        // The flag is set on the caller's object before the update runs, so it stays cleared even
        // if the update later fails.
        coachClient.isDirty = false

        return updateCoachClient(coachClient)
    }

    suspend fun replaceCoachClients(coachClients: List<CoachClient>) =
        ReplaceCoachClients(coachClients, mapper, { storeSelectedCoachClient(it) }).execute()

    fun replaceCoachClient(coachClient: CoachClient): Single<Int> {
        // Wraps the single client in a one-element list so it goes through the same replace
        // operation as the list overload.
        return ReplaceCoachClients(listOf(coachClient), mapper, { storeSelectedCoachClient(it) }).toSingle()
    }

    fun updateCoachClient(coachClient: CoachClient): Single<Int> {
        return UpdateCoachClient(coachClient, mapper).toSingle()
    }

    fun storeSelectedCoachClient(selectedCoachClient: CoachClient) {
        Logger.debug("Update selected coach client : local member id : ${selectedCoachClient.localId}")
        Logger.debug("Update selected coach client : remote member id: ${selectedCoachClient.memberId}")

        // Kotlin's apply scope function makes each put call directly on prefs. Ids are stored as
        // Int, so each Long is narrowed with toInt and a null id becomes 0. That is the same
        // default CoachClientRepository reads back when no key exists.
        VelratoAppBase.prefs.apply {
            putInt(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_USER_ID, (selectedCoachClient.userId ?: 0).toInt())
            putInt(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_LOCAL_MEMBER_ID, (selectedCoachClient.localId ?: 0).toInt())
            putInt(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_MEMBER_ID, (selectedCoachClient.memberId ?: 0).toInt())
            putString(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_PICTURE, selectedCoachClient.picture)
            putString(
                CoachClientRepository.PREF_SELECTED_COACH_CLIENT_NAME,
                "${selectedCoachClient.firstName} ${selectedCoachClient.lastName}"
            )
            putFloat(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_LENGTH, selectedCoachClient.length)
            putFloat(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_WEIGHT, selectedCoachClient.weight)
            putString(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_BIRTHDAY, selectedCoachClient.birthday)
            putBoolean(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_IS_PENDING, selectedCoachClient.isPending)
            putBoolean(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_IS_PRO, selectedCoachClient.isPro)
            putInt(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_MAX_HEART_RATE, selectedCoachClient.maxHeartRate ?: 0)
            // Gender is always written, as null when absent, so no earlier selection's gender
            // stays in preferences.
            putString(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_GENDER, selectedCoachClient.gender?.initial)
        }
    }

    suspend fun deleteAll(): Int = object : AsyncDatabaseTransaction() {
        // No selection is passed, so the delete is not limited to one club's rows.
        override fun executeTransaction(): Int = database.delete("coach_client", null, null)
    }.execute()
}
