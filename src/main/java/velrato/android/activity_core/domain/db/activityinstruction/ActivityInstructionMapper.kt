/*
 * Turns one cursor row of the instructions table into an ActivityInstruction built from its
 * definition id and its description.
 */
package velrato.android.activity_core.domain.db.activityinstruction

import android.database.Cursor
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper

object ActivityInstructionMapper : Mapper(), Mapper.CursorMapper<ActivityInstruction> {

    override fun fromCursor(cursor: Cursor): ActivityInstruction {
        val activityDefinitionId = CursorHelper.getLong(cursor, ActivityInstructionTable.COLUMN_ACTIVITY_DEFINITION_ID)
        // The !! throws NullPointerException if the description reads as null. The table declares
        // this column NOT NULL.
        val description = CursorHelper.getString(cursor, ActivityInstructionTable.COLUMN_DESCRIPTION)!!
        return ActivityInstruction(activityDefinitionId, description)
    }
}
