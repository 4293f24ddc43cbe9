/*
 * Serializable value holding one instruction text for a definition id.
 */
package velrato.android.activity_core.domain.model.activityinstruction

import java.io.Serializable

class ActivityInstruction(
    val definitionId: Long,
    val description: String
) : Serializable
