/*
 * Writes each coach client into coach_client and stores the resulting row id back on the client.
 * After a successful write it reads the selected client's ids from preferences and calls
 * onUpdateSelectedCoachClient when the written client matches, so callers can refresh their copy
 * of the selected client.
 */
package velrato.android.coaching.domain.db.client.operation

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class ReplaceCoachClients(
    coachClients: List<CoachClient>,
    val mapper: Mapper.ContentValuesMapper<CoachClient>,
    val onUpdateSelectedCoachClient: (CoachClient) -> Unit
) : AsyncDatabaseListTransaction<CoachClient>(coachClients) {

    override fun measureItem(item: CoachClient): Int {
        // The update is tried only when localId is set. If it changes no row, for example because
        // that row was removed, the code falls back to replace, which inserts a new row.
        // SQLiteDatabase.replace returns the new row id or -1 on error, so localMemberId is
        // positive only after a write.
        val localMemberId = if (item.localId != null && database.update(
                "coach_client",
                mapper.toContentValues(item),
                entityIdSelection("_id", item.localId),
                longArgs(item.localId)
            ) > 0
        ) {
            item.localId!!
        } else {
            database.replace(
                "coach_client",
                null,
                mapper.toContentValues(item)
            )
        }

        if (localMemberId > 0) {
            item.updateLocalId(localMemberId)

            val newClientSelected = item.memberId
            val oldClientSelected = item.localId

            // The stored client counts as selected when either its member id or its local id matches the preferences.
            val selectedMemberId = VelratoAppBase.prefs.getInt("selected_coach_client.member_id", -1)
            val selectedLocalMemberId = VelratoAppBase.prefs.getInt("selected_coach_client.local_member_id", -1)

            if ((newClientSelected != null && newClientSelected == selectedMemberId.toLong()) || (oldClientSelected != null && oldClientSelected == selectedLocalMemberId.toLong())) {
                onUpdateSelectedCoachClient(item)
            }
        }

        // Each client counts as 1 when written and 0 when the replace returned -1.
        return if (localMemberId > 0) 1 else 0
    }
}
