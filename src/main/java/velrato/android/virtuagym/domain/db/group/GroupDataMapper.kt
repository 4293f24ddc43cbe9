package velrato.android.virtuagym.domain.db.group

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.domain.db.group.operation.DeleteAllGroups
import velrato.android.virtuagym.domain.db.group.operation.ReplaceGroups
import javax.inject.Inject

class GroupDataMapper @Inject constructor() : DataMapper() {

    suspend fun deleteAllGroups(): Int = DeleteAllGroups().execute()

    /** Stores the groups, replacing rows with the same group id; returns the number stored. */
    suspend fun replaceGroups(groups: List<Group>): Int = ReplaceGroups(groups).execute()
}
